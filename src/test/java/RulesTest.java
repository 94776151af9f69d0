/*
 * Checks single game rules by calling GameLogic, Settings, TileMap, BulletPool, ExplosionPool,
 * EnemyManager, PowerUpPool and LevelLoader directly, inside a MIDlet started once for the whole
 * class. Tests write shared static state such as the score table, tile cells, pools and level
 * data. Several clear pools, refresh the map or reset the score at the end, so later tests see a
 * known state.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, run inside the started MIDlet while it shows the main menu. */
public class RulesTest extends MidletHarness {

	@BeforeClass
	public static void atMainMenu() throws Exception {
		start();
	}

	@Test
	public void recordScoreKeepsTheTableDescendingTiesGoAboveAndALowScoreStaysOut() {
		// The table runs from 1000 down to 100 in steps of 100; recording 800 inserts it among the
		// 800s, shifts the rest down so 100 falls off, and resets the score to 0.
		for (int i = 0; i < 10; i++) {
			GameLogic.missionScores[i] = 1000 - i * 100;
		}
		Settings.savePositions();
		GameLogic.score = 800;
		GameLogic.recordScore();
		assertArrayEquals(new int[] {1000, 900, 800, 800, 700, 600, 500, 400, 300, 200}, java.util.Arrays.copyOf(GameLogic.missionScores, 10));
		assertEquals(0, GameLogic.score);
		// 100 is below the last entry, 200, so the table stays the same and the score is not
		// reset.
		GameLogic.score = 100;
		GameLogic.recordScore();
		assertEquals(200, GameLogic.missionScores[9]);
		assertEquals(100, GameLogic.score);
		GameLogic.score = 0;
	}

	@Test
	public void settingsRoundTripPositionsAndFlagsAndTheBestLevelOnlyRises() {
		int[] scores = {999999, 120345, 60, 7, 0, 0, 0, 0, 0, 0};
		System.arraycopy(scores, 0, GameLogic.missionScores, 0, 10);
		Settings.savePositions();
		// Filling with 1s before loading shows the values come back from storage rather than
		// staying in the array.
		java.util.Arrays.fill(GameLogic.missionScores, 0, 10, 1);
		Settings.loadPositions();
		for (int i = 0; i < 10; i++) {
			assertEquals(scores[i], GameLogic.missionScores[i]);
		}
		boolean flag = Settings.isFlagSet(2);
		Settings.setFlag(!flag, 2);
		assertEquals(!flag, Settings.isFlagSet(2));
		Settings.setFlag(flag, 2);
		assertEquals(flag, Settings.isFlagSet(2));
		// Saving 1 after 3 leaves 3.
		Settings.saveBestLevel(3);
		Settings.saveBestLevel(1);
		assertEquals(3, Settings.getBestLevel());
	}

	@Test
	public void rankNamesChangeAtTheirBounds() {
		// Each pair sits on either side of a bound, so Corporal begins at exactly 8000 and Veteran
		// at exactly 120000.
		assertEquals("None", GameLogic.getRankName(0));
		assertEquals("Private", GameLogic.getRankName(7999));
		assertEquals("Corporal", GameLogic.getRankName(8000));
		assertEquals("General", GameLogic.getRankName(119999));
		assertEquals("Veteran", GameLogic.getRankName(120000));
	}

	@Test
	public void wallsBlockTheSoldierAndGroundBlocksOnlyWhatIsNotAShot() {
		EnemyManager.clearSlots();
		// Rows 1, 2 and 3 get cells 2, 0 and 1 in all 30 columns; tiles 0 and 1 are filled with 1
		// in their 5 by 5 grids and weighted 1 and 2.
		for (int col = 0; col < 30; col++) {
			TileMap.setCell(1, col, (byte) 2);
			TileMap.setCell(2, col, (byte) 0);
			TileMap.setCell(3, col, (byte) 1);
		}
		for (int i = 0; i < 25; i++) {
			TileMap.tiles[1][i / 5][i % 5] = 1;
			TileMap.tiles[0][i / 5][i % 5] = 1;
		}
		TileMap.tileWeights[1] = 2;
		TileMap.tileWeights[0] = 1;
		// At y 100, x 60 blocks kinds 2 and 0, x 100 does not block kind 2, and x 150 blocks kind
		// 2 but not kind 0.
		assertTrue(TileMap.isBlocked(60, 100, (byte) 2));
		assertTrue(TileMap.isBlocked(60, 100, (byte) 0));
		assertFalse(TileMap.isBlocked(100, 100, (byte) 2));
		assertTrue(TileMap.isBlocked(150, 100, (byte) 2));
		assertFalse(TileMap.isBlocked(150, 100, (byte) 0));
		TileMap.refreshIfLoaded();
	}

	@Test
	public void shotsHitOnlyTheOtherSide() {
		BulletPool.reset();
		BulletPool.spawn(50, 100, (byte) 0, (byte) 0, 40, true); // the soldier's shot, at 53,100
		// The soldier's shot scores 0 against the soldier's own box, 33 against an enemy's, then
		// 0, since it is gone after the hit.
		assertEquals(0, BulletPool.checkHit(45, 90, 25, 25, true));
		assertEquals(33, BulletPool.checkHit(45, 90, 25, 25, false));
		assertEquals(0, BulletPool.checkHit(45, 90, 25, 25, false));
		BulletPool.spawn(50, 100, (byte) 2, (byte) 1, 65, false); // an enemy's shot
		// The enemy's shot is the reverse: 0 for an enemy's box, 42 for the soldier's.
		assertEquals(0, BulletPool.checkHit(45, 90, 25, 25, false));
		assertEquals(42, BulletPool.checkHit(45, 90, 25, 25, true));
		BulletPool.clearAll();
	}

	@Test
	public void explosionsHurtNearOnesMoreAndFarOnesNot() {
		ExplosionPool.reset();
		for (int i = 0; i < 5; i++) {
			ExplosionPool.spawn(0, 0, (byte) 1);
		}
		ExplosionPool.clearAll();
		ExplosionPool.spawn(100, 100, (byte) 1);
		// A new blast does no harm until one update has run.
		assertEquals(0, ExplosionPool.hitTest(100, 100, false)); // only at age 1
		ExplosionPool.update();
		// Kind 1 gives 100 at 10 away, 50 at 20 and 0 at 30, while the true flag still takes the
		// full 100 at 30.
		assertEquals(100, ExplosionPool.hitTest(110, 100, false));
		assertEquals(50, ExplosionPool.hitTest(120, 100, false));
		assertEquals(0, ExplosionPool.hitTest(130, 100, false));
		assertEquals(100, ExplosionPool.hitTest(130, 100, true));
		ExplosionPool.clearAll();
		ExplosionPool.spawn(100, 100, (byte) 0);
		ExplosionPool.update();
		// Kind 0 reaches further and harder: 270 at 20 away, 170 at 50, none at 60.
		assertEquals(270, ExplosionPool.hitTest(120, 100, false));
		assertEquals(170, ExplosionPool.hitTest(150, 100, false));
		assertEquals(0, ExplosionPool.hitTest(160, 100, false));
		ExplosionPool.clearAll();
		ExplosionPool.spawn(0, 0, (byte) 3); // a wrecked turret's blast, in the lower slot
		ExplosionPool.spawn(100, 100, (byte) 1);
		ExplosionPool.update();
		// The kind 3 blast harms nothing even at its centre, while the kind 1 blast spawned after
		// it still does.
		assertEquals(0, ExplosionPool.hitTest(0, 0, false));
		assertEquals(100, ExplosionPool.hitTest(100, 100, false));
		ExplosionPool.clearAll();
	}

	@Test
	public void spawnEntriesRunOutAndAPathedUnitRetiresOffScreenWithoutAFault() {
		byte[] level = new byte[2100];
		level[750] = 1; // entry 0 is one pathed unit, retired after its third leg
		level[790] = 2;
		level[910] = -1; // x -100, so it never comes on screen
		level[911] = 28;
		level[991] = 50;
		level[1071] = 10;
		for (int w = 0; w < 3; w++) {
			level[1153 + w] = 6;
			level[1390 + w] = 3;
		}
		LevelLoader.levelData = level;
		EnemyManager.loadTables();
		EnemyManager.clearSlots();
		EnemyManager.spawnIndex = 0;
		GameLogic.setScrollOffset(0);
		// After 45 rounds, spawnIndex must stop at 40 with the entries used up, and retiring the
		// off-screen unit must not throw.
		for (int i = 0; i < 45; i++) {
			EnemyManager.spawnWhenDue();
			EnemyManager.updateAll();
		}
		assertEquals(40, EnemyManager.spawnIndex);
	}

	@Test
	public void pickupsClampHealthShieldAndGrenadesAndStayWhileTheStatIsFull() {
		byte[] level = new byte[2100];
		byte[] types = {4, 4, 2, 0, 100};
		for (int i = 0; i < types.length; i++) {
			level[1751 + 2 * i] = 50;
			level[1990 + i] = types[i];
		}
		LevelLoader.levelData = level;
		PowerUpPool.loadItems();
		GameLogic.setScrollOffset(0);
		GameLogic.setPlayerX(48);
		GameLogic.setPlayerY(26);
		GameLogic.health = 90;
		GameLogic.shield = 90;
		GameLogic.grenades = 95;
		// With the soldier at 48,26 and stats at 90, 90 and 95, pickups cap health and shield at
		// 100 and grenades at 99.
		PowerUpPool.applyPickups();
		assertEquals(100, GameLogic.health);
		assertEquals(100, GameLogic.shield);
		assertEquals(99, GameLogic.grenades);
		// Item 0's type becomes 101; item 1, also type 4, is left as it was because its stat is
		// already full.
		assertEquals(4, PowerUpPool.itemType[1]);
		assertEquals(101, PowerUpPool.itemType[0]);
	}

	@Test
	public void twoByteNumbersAreHighTimes128PlusLowWithASignedHighByte() {
		// High times 128 plus low: 2*128+5 = 261, and -1*128+98 = -30.
		assertEquals(261, LevelLoader.combineBytes((byte) 2, (byte) 5));
		assertEquals(-30, LevelLoader.combineBytes((byte) -1, (byte) 98));
	}

	@Test
	public void missionsTwoAndThreeStartAtLevelsTwoAndFour() throws Exception {
		// Raised to 3 first, so that missions 2 and 3 can be played.
		Settings.saveBestLevel(3);
		play(2);
		assertEquals(2, LevelLoader.getLevel());
		quitToMenu();
		play(3);
		assertEquals(4, LevelLoader.getLevel());
		quitToMenu();
	}
}
