import static org.junit.Assert.*;

import org.junit.Test;

public class LaunchTest {

	@Test
	public void splashLeadsToTheMainMenuOnTheFullScreenCanvas() throws Exception {
		SuperSoldierMIDlet midlet = MidletHarness.start();
		assertEquals(1, midlet.state);
		assertSame(midlet.gameCanvas, MidletHarness.current());
		assertTrue(MidletHarness.display().isFullScreenMode());
	}
}
