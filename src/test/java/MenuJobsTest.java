/*
 * Drives the one running MIDlet with simulated key presses and checks which screen state it
 * reaches. Every test starts at the main menu (state 1) and leaves the MIDlet back there or in a
 * state that start() accepts. Settings and scores persist in shared state, so tests restore or
 * overwrite what they change.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

/** Jobs 1 to 6 and 8: the screens that open from the main menu. */
public class MenuJobsTest extends MidletHarness {

	SuperSoldierMIDlet midlet;

	@Before
	public void atMainMenu() throws Exception {
		midlet = start();
	}

	@Test
	public void launchLeadsFromTheSplashToTheMainMenuFullScreen() throws Exception {
		assertEquals(1, midlet.state);
		assertSame(midlet.gameCanvas, current());
		assertTrue(display().isFullScreenMode());
	}

	@Test
	public void mainMenuWrapsBothWaysAndFireOpensTheItem() throws Exception {
		// From item 1, two UPs wrap past item 0 to item 5, the last of six items. One DOWN then
		// wraps back to 0.
		highlight(midlet.mainMenu, 1);
		key(UP);
		key(UP);
		assertEquals(5, get(midlet.mainMenu, "selectedIndex"));
		key(DOWN);
		assertEquals(0, get(midlet.mainMenu, "selectedIndex"));
		key(FIRE);
		assertEquals(2, midlet.state);
		key(SOFT_LEFT);
		assertEquals(1, midlet.state);
	}

	@Test
	public void settingsToggleStoreAndCopyIntoGameLogicOnBack() throws Exception {
		// Each flag is toggled twice across the test, so the stored settings end as they began and
		// later tests see the same values.
		boolean autoFire = Settings.isFlagSet(0), sound = Settings.isFlagSet(1);
		menu(1);
		assertEquals(3, midlet.state);
		key(FIRE);
		assertEquals(!autoFire, Settings.isFlagSet(0));
		key(DOWN);
		key(FIRE);
		assertEquals(!sound, Settings.isFlagSet(1));
		// The third item leaves settings. Only then are the flags copied into GameLogic, which the
		// asserts below check.
		key(DOWN);
		key(FIRE);
		assertEquals(1, midlet.state);
		assertEquals(!autoFire, GameLogic.autoFireOn);
		assertEquals(!sound, GameLogic.soundOn);
		menu(1);
		key(FIRE);
		key(DOWN);
		key(FIRE);
		key(DOWN);
		key(FIRE);
		assertEquals(autoFire, GameLogic.autoFireOn);
		assertEquals(sound, GameLogic.soundOn);
	}

	@Test
	public void scoresListTheStoredTableAndAnyKeyReturns() throws Exception {
		GameLogic.score = 8500;
		GameLogic.recordScore();
		// Clearing the entry makes the wait below pass only after the scores screen has loaded the
		// stored table again.
		GameLogic.missionScores[0] = 0;
		menu(2);
		assertEquals(7, midlet.state);
		assertTrue(waitFor(() -> GameLogic.missionScores[0] >= 8500, 2000));
		key(Canvas.KEY_NUM5);
		assertEquals(1, midlet.state);
	}

	@Test
	public void helpShowsTheFormAndBackReturnsToTheCanvas() throws Exception {
		menu(3);
		assertTrue(current() instanceof HelpScreen);
		// The switch back to the canvas may not happen at once, so the next line polls for it.
		display().commandAction(new Command("Back", Command.BACK, 1), current());
		assertTrue(waitFor(() -> current() == midlet.gameCanvas, 2000));
		assertEquals(1, midlet.state);
	}

	@Test
	public void creditsShowAndAnyKeyReturns() throws Exception {
		menu(4);
		assertEquals(6, midlet.state);
		// UP works here because the credits screen returns to the menu on any key.
		key(UP);
		assertEquals(1, midlet.state);
	}

	@Test
	public void missionSelectWrapsReturnsOnSoftKeyAndLoadsTheFirstLevel() throws Exception {
		menu(0);
		assertEquals(2, midlet.state);
		int best = Settings.getBestLevel();
		assertEquals(best + 1, get(midlet.missionScreen, "selectedMission"));
		key(DOWN);
		assertEquals(best == 3 ? 4 : 1, get(midlet.missionScreen, "selectedMission"));
		key(SOFT_LEFT);
		assertEquals(1, midlet.state);
		play(1);
		// Mission 1 is loaded as level index 0. quitToMenu returns the MIDlet to the main menu for
		// the next test.
		assertEquals(0, LevelLoader.getLevel());
		quitToMenu();
	}
}
