import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs SuperSoldierMIDlet in MicroEmulator, headless and in-process, started once per test run,
 * and sends it key presses the way the device does.
 */
class MidletHarness {

	static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6;

	static SuperSoldierMIDlet midlet;

	/** Starts the MIDlet if it is not running and returns it once the main menu shows. */
	static synchronized SuperSoldierMIDlet start() throws Exception {
		if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
			if (MIDletBridge.getMicroEmulator() == null) {
				Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SuperSoldierMIDlet"});
			} else {
				// a phone starts the MIDlet again in a fresh VM, where this flag is false
				set(SuperSoldierMIDlet.class, "resumed", Boolean.FALSE);
				((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
			}
			waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof SuperSoldierMIDlet
					&& MIDletBridge.getCurrentMIDlet() != midlet, 5000);
			midlet = (SuperSoldierMIDlet) MIDletBridge.getCurrentMIDlet();
		}
		assertTrue("main menu", waitFor(() -> midlet.state == 1, 7000));
		return midlet;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static void press(int code) throws Exception {
		display().keyPressed(code);
		Thread.sleep(100);
	}

	static void release(int code) throws Exception {
		display().keyReleased(code);
		Thread.sleep(100);
	}

	/** Holds a key over one game tick. */
	static void key(int code) throws Exception {
		press(code);
		Thread.sleep(100);
		release(code);
	}

	/** Moves a menu's highlight down to item. */
	static void highlight(Object menu, int item) throws Exception {
		for (int i = 0; i < 6 && (Integer) get(menu, "selectedIndex") != item; i++) {
			key(DOWN);
		}
	}

	/** Opens the main menu's item. */
	static void menu(int item) throws Exception {
		highlight(midlet.mainMenu, item);
		key(FIRE);
	}

	/** Starts a mission from the main menu and waits until its intro has run. */
	static void play(int mission) throws Exception {
		menu(0);
		assertTrue("mission select", waitFor(() -> midlet.state == 2, 2000));
		for (int i = 0; i < 5 && (Integer) get(midlet.missionScreen, "selectedMission") != mission; i++) {
			key(DOWN);
		}
		key(FIRE);
		assertTrue("level loaded", waitFor(() -> midlet.state == 8 && GameScreen.transitionTimer < 74, 3000));
		assertTrue("intro ends", waitFor(() -> GameScreen.transitionTimer == 0, 12000));
		ticks(3); // the spawns due at the start
	}

	static boolean ticks(int n) throws Exception {
		int end = GameLogic.elapsed + n;
		return waitFor(() -> GameLogic.elapsed >= end, n * 200);
	}

	/** Leaves a game through the pause menu's Exit Game. */
	static void quitToMenu() throws Exception {
		if (midlet.state == 8) {
			key(SOFT_LEFT);
		}
		if (midlet.state == 4) {
			highlight(midlet.pauseMenu, 3);
			key(FIRE);
		}
		assertTrue("main menu", waitFor(() -> midlet.state == 1, 12000));
	}

	static Object get(Object owner, String name) throws Exception {
		Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}

	static void set(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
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

	private static void assertTrue(String what, boolean holds) {
		org.junit.Assert.assertTrue(what, holds);
	}
}
