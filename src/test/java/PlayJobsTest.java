/*
 * Plays missions started from the main menu of a running MIDlet, one scenario per test. The before
 * hook starts the MIDlet and turns flag 0 on if it is off. Each test calls play, moves the soldier
 * by setting GameLogic positions or pressing keys, then waits on game fields. The after hook quits
 * to the menu, so every test begins there. GameLogic's fields are static and outlive a test, so a
 * test that changes one, such as autoFireOn, sets it back.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 9 to 17: a mission played from the main menu. */
public class PlayJobsTest extends MidletHarness {

	/**
	 * The running MIDlet, replaced before each test; tests read its state number, screens and
	 * canvas.
	 */
	SuperSoldierMIDlet midlet;

	@Before
	public void atMainMenu() throws Exception {
		midlet = start();
		// Set only when off, so a flag that is already on is left untouched.
		if (!Settings.isFlagSet(0)) {
			Settings.setFlag(true, 0); // Auto Fire on, as a new phone has it
		}
	}

	@After
	public void backToMenu() throws Exception {
		// Quitting after every test lets the next one start from the main menu, whatever screen
		// this one ended on.
		quitToMenu();
	}

	/** The first active enemy slot of this kind, or -1. */
	static int slot(int kind) throws Exception {
		boolean[] active = (boolean[]) get(EnemyManager.class, "slotActive");
		byte[] kinds = (byte[]) get(EnemyManager.class, "slotKind");
		// Scans the 12 slots in order and returns the lowest match; if slots 3 and 7 both hold
		// active kind 2 enemies, slot(2) gives 3.
		for (int s = 0; s < 12; s++) {
			if (active[s] && kinds[s] == kind) {
				return s;
			}
		}
		return -1;
	}

	/**
	 * Read afresh on each call, so a moving enemy is followed tick by tick.
	 */
	static int slotX(int s) throws Exception {
		return ((int[]) get(EnemyManager.class, "slotX"))[s];
	}

	static int slotY(int s) throws Exception {
		return ((int[]) get(EnemyManager.class, "slotY"))[s];
	}

	@Test
	public void levelStartsAfterTheIntroWallsBlockAndGoingUpScrolls() throws Exception {
		play(1);
		// After play(1) the soldier stands at x 83; 20 ticks of holding right must not carry it
		// past 119.
		assertEquals(83, GameLogic.getPlayerX());
		press(RIGHT);
		ticks(20);
		release(RIGHT);
		assertTrue(GameLogic.getPlayerX() <= 119); // the wall at the right of the start
		press(UP);
		ticks(20);
		release(UP);
		// Holding up ends at y 108 with a scroll offset above 0, so the view moved as well as the
		// soldier.
		assertEquals(108, GameLogic.getPlayerY());
		assertTrue(GameLogic.getScrollOffset() > 0);
	}

	@Test
	public void autoFireShotsKillAWalkerAndHashFiresABurstWhenItIsOff() throws Exception {
		play(1);
		int walker = slot(2);
		assertTrue(walker >= 0);
		int score = GameLogic.score;
		// Each tick puts the soldier 35 below the walker; the loop stops at the first score change
		// or after 30 ticks, and the kill must add at least 100.
		for (int i = 0; i < 30 && GameLogic.score == score; i++) {
			GameLogic.setPlayerX(slotX(walker));
			GameLogic.setPlayerY(slotY(walker) + 35);
			ticks(1);
		}
		assertTrue(GameLogic.score >= score + 100);
		GameLogic.autoFireOn = false;
		// With auto fire off, waits for the gun to stop and placedCount to reach 0; five further
		// ticks must place nothing before # is pressed.
		assertTrue(waitFor(() -> !midlet.gameCanvas.gunFiring && GameLogic.placedCount == 0, 3000));
		ticks(5);
		assertEquals(0, GameLogic.placedCount);
		key(Canvas.KEY_POUND);
		assertTrue(waitFor(() -> GameLogic.placedCount > 0, 1000));
		// Restores auto fire, since the static field outlives this test.
		GameLogic.autoFireOn = true;
	}

	@Test
	public void grenadeKillsAGunnerDynamiteIsThrownAndNoneLeftThrowsNothing() throws Exception {
		play(1);
		int gunner = slot(5);
		int score = GameLogic.score;
		// Puts the soldier 5 left of and 80 below the gunner before key 1 throws; the kill must
		// add at least 125 within the 4000 bound.
		GameLogic.setPlayerX(slotX(gunner) - 5);
		GameLogic.setPlayerY(slotY(gunner) + 80);
		key(Canvas.KEY_NUM1);
		assertEquals(5, GameLogic.grenades);
		assertTrue(waitFor(() -> GameLogic.score >= score + 125, 4000));
		ticks(6);
		key(Canvas.KEY_NUM7);
		assertEquals(1, GameLogic.dynamite);
		ticks(6);
		// With no grenades, key 3 must leave the count at 0 and the throw state at 0.
		GameLogic.grenades = 0;
		key(Canvas.KEY_NUM3);
		assertEquals(0, GameLogic.grenades);
		assertEquals(0, GameLogic.getThrowState());
	}

	@Test
	public void spawnedEnemiesShootAndHitsCostShieldFirst() throws Exception {
		play(1);
		assertTrue(slot(2) >= 0);
		int gunner = slot(5);
		assertTrue(gunner >= 0);
		// 50 below the gunner, the shield must fall first, and the shield's loss must exceed
		// health's, showing hits take the shield before health.
		GameLogic.setPlayerX(slotX(gunner) - 5);
		GameLogic.setPlayerY(slotY(gunner) + 50);
		assertTrue(waitFor(() -> GameLogic.shield < 100, 3000));
		assertTrue(100 - GameLogic.shield > 100 - GameLogic.health);
	}

	@Test
	public void walkingOntoAGrenadePickupAddsSixAndScores() throws Exception {
		play(1);
		int score = GameLogic.score;
		// Stepping on 83,42 must raise the grenade count to 12 and add at least 66 to the score.
		GameLogic.setPlayerX(83);
		GameLogic.setPlayerY(42);
		assertTrue(waitFor(() -> GameLogic.grenades == 12, 1000));
		assertTrue(GameLogic.score >= score + 66);
	}

	@Test
	public void deathRespawnsAtTheCheckpointAndGameOverEntersTheScore() throws Exception {
		play(1);
		// Scrolled to 400, a death must drop lives to 1; the respawn then sets the view back to
		// 352 and the soldier to x 83.
		GameLogic.setScrollOffset(400);
		GameLogic.health = -1;
		assertTrue(waitFor(() -> GameLogic.lives == 1, 1000));
		assertTrue(waitFor(() -> GameLogic.respawnTimer == 0, 6000));
		assertEquals(352, GameLogic.getScrollOffset());
		assertEquals(83, GameLogic.getPlayerX());
		// With no lives left, the next death makes lives negative, and the game must return to
		// state 1 with 777777 in the mission table.
		GameLogic.lives = 0;
		GameLogic.score = 777777;
		GameLogic.health = -1;
		assertTrue(waitFor(() -> GameLogic.lives < 0 && GameLogic.respawnTimer < 60, 6000));
		assertTrue(waitFor(() -> midlet.state == 1, 8000));
		assertTrue(java.util.Arrays.stream(GameLogic.missionScores).anyMatch(s -> s == 777777));
	}

	@Test
	public void reachingTheTopCompletesTheLevelAndTheMissionStoresTheBestLevel() throws Exception {
		play(1);
		// The first wait catches the transition while still on level 1, the second the switch to
		// level 2.
		GameLogic.setPlayerY(2);
		assertTrue(waitFor(() -> GameScreen.transitionTimer > 0 && LevelLoader.getLevel() == 1, 1000));
		GameLogic.setPlayerY(2);
		assertTrue(waitFor(() -> LevelLoader.getLevel() == 2, 1000));
		assertTrue(Settings.getBestLevel() >= 1);
		quitToMenu();
		menu(0);
		assertTrue((Integer) get(midlet.missionScreen, "selectedMission") >= 2);
		key(SOFT_LEFT);
	}

	@Test
	public void theLastLevelShowsTheHostagesAndPlaysTheEnding() throws Exception {
		// Best level 3 lets mission 4 be played; it starts at level 7, and two climbs reach level
		// 9.
		Settings.saveBestLevel(3);
		play(4);
		assertEquals(7, LevelLoader.getLevel());
		GameLogic.setPlayerY(2);
		assertTrue(waitFor(() -> LevelLoader.getLevel() == 8, 1000));
		GameLogic.setPlayerY(2);
		assertTrue(waitFor(() -> LevelLoader.getLevel() == 9, 1000));
		assertTrue(waitFor(() -> GameScreen.transitionTimer == 0, 10000));
		// From 501000, the stored score must land between 502500 and 503499, so the ending adds
		// from 1500 to 2499.
		GameLogic.setScrollOffset(1100);
		GameLogic.setPlayerY(40);
		GameLogic.score = 501000;
		assertTrue(waitFor(() -> GameLogic.endingTimer > 10, 3000));
		assertTrue(waitFor(() -> midlet.state == 1, 25000));
		assertTrue(java.util.Arrays.stream(GameLogic.missionScores).anyMatch(s -> s >= 502500 && s < 503500));
	}

	@Test
	public void softKeyAndHostPauseOpenThePauseMenuWhoseItemsReturnToIt() throws Exception {
		play(1);
		key(SOFT_LEFT);
		// State 4 is the pause menu; item 1 leads to state 3, and its Back returns to 4.
		assertEquals(4, midlet.state);
		int elapsed = GameLogic.elapsed;
		highlight(midlet.pauseMenu, 1);
		key(FIRE); // Settings
		assertEquals(3, midlet.state);
		key(UP);
		key(FIRE); // Back
		assertEquals(4, midlet.state);
		key(DOWN);
		key(FIRE); // Help
		assertTrue(current() instanceof HelpScreen);
		display().commandAction(new Command("Back", Command.BACK, 1), current());
		assertTrue(waitFor(() -> current() == midlet.gameCanvas, 2000));
		assertEquals(4, midlet.state);
		// Elapsed must not have advanced while the game sat in the pause menu and help.
		assertEquals(elapsed, GameLogic.elapsed);
		highlight(midlet.pauseMenu, 0);
		key(FIRE); // Continue
		// Continue gives state 8, in which ticks run; the host's pauseApp must then go back to 4,
		// and startApp follows so the after hook finds a started MIDlet.
		assertEquals(8, midlet.state);
		assertTrue(ticks(3));
		org.microemu.MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertEquals(4, midlet.state);
		org.microemu.MIDletBridge.getMIDletAccess(midlet).startApp();
	}
}
