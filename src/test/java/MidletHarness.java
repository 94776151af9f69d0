import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts SuperSoldierMIDlet once per test run in MicroEmulator, headless and in-process, and
 * sends it key presses the way the device does.
 */
class MidletHarness {

	static SuperSoldierMIDlet midlet;

	/** Starts the MIDlet when it is not running and waits until the splash has led to the main menu. */
	static synchronized SuperSoldierMIDlet start() throws Exception {
		if (midlet == null) {
			System.setProperty("java.awt.headless", "true");
			if (MIDletBridge.getMicroEmulator() == null) {
				Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SuperSoldierMIDlet"});
			} else {
				((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
			}
			waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof SuperSoldierMIDlet, 5000);
			midlet = (SuperSoldierMIDlet) MIDletBridge.getCurrentMIDlet();
		}
		waitFor(() -> midlet.state == 1, 8000);
		return midlet;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Presses and releases a key. */
	static void key(int code) throws Exception {
		display().keyPressed(code);
		display().keyReleased(code);
		Thread.sleep(50);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static boolean waitFor(Condition condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}
}
