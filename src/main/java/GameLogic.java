/*
 * Runs one game session. A java.util.Timer fires gameTask every 100 ms. Each tick reads the
 * held-key flags on the shared GameScreen, moves the player or scrolls the map, and handles firing
 * and throws. It then applies damage and deaths, checks the level exit, updates the entity pools
 * and repaints. Most state lives in static fields that other classes read through getters and
 * public fields. startLevel must run first: it resets the pools and counters, loads the stage
 * through respawn, and only then starts the timer.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public class GameLogic {

    private static SuperSoldierMIDlet midlet;   // ref to main app
    private boolean paused = false;            // game paused flag;
    private static java.util.Timer timer;      // game logic timer
    /**
     * Score table filled by recordScore. Ten places are used; the eleventh entry keeps
     * recordScore's search in bounds when it reads index 10 before its position check fails.
     */
    public static int[] missionScores = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Highest finished mission. MissionScreen sets it from Settings.getBestLevel and offers
     * missions up to missionCount + 1.
     */
    public static int missionCount = 3;
    public static boolean soundOn = false;
    public static boolean vibrateOn = false;
    public static boolean autoFireOn = true;
    /**
     * Shots counted since the gun limit last cleared. Together with placedCount and limitReached
     * it makes the gun fire in bursts of gunShotLimits[gunLevel] shots.
     */
    public static int shotCount = 0;
    public static boolean limitReached = false;
    public static int endingTimer = 0;
    private static int playerX = 70;
    private static int playerY = 150;
    private static int rowShift = 0;
    private static int scrollOffset = 0;
    /**
     * Starts at 4 because checkpoint offsets are counted from row 4, as loadCheckpoints computes
     * them.
     */
    private static int topRow = 4;
    private static byte walkFrame = 0;
    public static int fallDepth = 0;
    public static int pitEdge = 0;
    /**
     * Holds a value from 0 to 3. Each direction key picks one of two values depending on the
     * current one, and the value is passed to BulletPool.spawn.
     */
    private static byte facing = 0;
    protected static int[] checkpointOffsets = new int[4];
    public static int[] checkpointRows = new int[4];
    public static int[] checkpointX = new int[4];
    /**
     * 0 when no throw is under way; otherwise it counts the ticks of the current throw.
     */
    private static byte throwState = 0;
    private static boolean throwingDynamite = false;
    /**
     * Set to 2 after a shot attempt and lowered by one at the end of every unpaused tick, so it
     * keeps going negative while the gun is idle.
     */
    private static int fireCooldown = 0;
    public static int placedCount = 0;
    public static int health = 100;
    public static int shield = 100;
    public static int gunLevel = 0;
    private static int[] gunShotLimits = new int[5];
    private static int[] gunRanges = new int[5];
    /**
     * Ticks left before resetRound. While it is above 0, the input, firing and damage steps of the
     * tick are skipped.
     */
    public static byte respawnTimer = 0;
    public static int lives = 0;
    public static byte grenades = 0;
    public static byte dynamite = 0;
    public static int score = 0;
    public static int elapsed = 0;
    public static boolean enemiesFlag = false;
    public static boolean bulletsFlag = false;
    public static boolean grenadesFlag = false;
    public static boolean explosionsFlag = false;
    public static boolean powerupsFlag = false;
    public static boolean clipFlag = false;
    public static boolean hitspotFlag = false;
    /**
     * Shared screen whose key flags drive the tick and which is repainted every tick; startLevel
     * sets it.
     */
    public static GameScreen game = null;       // pointer to game screen
    /**
     * One instance per GameLogic. java.util.Timer accepts a given TimerTask for scheduling only
     * once, and here it is scheduled only in startLevel.
     */
    protected TimerTask gameTask = new TimerTask() {
        public void run() {
            // Cleared before the pause check, so a paused tick leaves every flag false.
            enemiesFlag = false;
            bulletsFlag = false;
            grenadesFlag = false;
            explosionsFlag = false;
            powerupsFlag = false;
            clipFlag = false;
            hitspotFlag = false;

            // While paused, nothing advances: no countdowns, no repaint, and fireCooldown and
            // elapsed stay as they are.
            if (!paused) {
                boolean updated = false;
                // During the countdown after a death, the player cannot act and takes no damage.
                // At 0, resetRound restores the round, or ends the game when lives is negative.
                if (respawnTimer > 0) {
                    respawnTimer--;
                    if (respawnTimer == 0) {
                        resetRound();
                    }
                } else {
                    // Only one direction is taken per tick, checked in the order right, left, up,
                    // down.
                    if (game.rightHeld) {
                        if (facing == 3) {
                            facing = 2;
                        } else {
                            facing = 1;
                        }
                        // With a screen width of 176, moving right needs x below 154.
                        if (playerX < game.screenWidth - 22) {
                            // The move goes ahead only when isBlocked returns false for a probe 3
                            // px ahead of the point (x + 10, y + 20).
                            if (!TileMap.isBlocked(playerX + 3 + 10, playerY + 20, (byte) 2)) {
                                playerX+=3;
                                updated = true;
                            }
                        }
                    } else if (game.leftHeld) {
                        if (facing == 1) {
                            facing = 0;
                        } else {
                            facing = 3;
                        }
                        if (playerX > 0) {
                            if (!TileMap.isBlocked(playerX - 3 + 10, playerY + 20, (byte) 2)) {
                                playerX-=3;
                                updated = true;
                            }
                        }
                    } else if (game.upHeld) {
                        if (facing == 2) {
                            facing = 1;
                        } else {
                            facing = 0;
                        }
                        // While the map can still scroll, every up step that lands above 108 is
                        // pinned back to 108. The exits near the top tested in checkLevelComplete
                        // are therefore reachable only once the map stops scrolling. A blocked
                        // tile above also stops the scroll, since y then stays at 108.
                        if (!TileMap.isBlocked(playerX + 10, playerY - 3 + 20, (byte) 2)) {
                            if (playerY > 4) {
                                playerY-=3;
                                updated = true;
                            }
                        }
                        // Above y 108 the world scrolls instead: the player is pinned at 108 and
                        // scrollOffset grows by 3. This stops once topRow, the map row at the top
                        // of the screen, reaches TileMap.getHeight().
                        if (playerY < 108) {
                            if (topRow < TileMap.getHeight()) {
                                // The pools are told about the scroll step before scrollOffset
                                // moves.
                                BulletPool.drift();
                                EnemyManager.scrollSlots();
                                GrenadePool.advance();
                                playerY = 108;
                                scrollOffset+=3;
                                updated = true;
                            }
                        }
                    } else if (game.downHeld) {
                        if (facing == 0) {
                            facing = 3;
                        } else {
                            facing = 2;
                        }
                        // With a height of 210, moving down stops once y reaches 144.
                        if (playerY < game.screenHeight - 66) {
                            if (!TileMap.isBlocked(playerX + 10, playerY + 3 + 20, (byte) 2)) {
                                playerY+=3;
                                updated = true;
                            }
                        }
                    }
                    // A grenade key uses a grenade and a dynamite key a stick of dynamite, and
                    // either one starts the throw countdown. If both are held, dynamite sees
                    // throwState already at 1 and is skipped. throwingDynamite is set even with none left.
                    if (game.grenadeHeld) {
                        if (throwState == 0) {
                            if (grenades > 0) {
                                throwState++;
                                grenades--;
                            }
                            throwingDynamite = false;
                        }
                    }
                    if (game.dynamiteHeld) {
                        if (throwState == 0) {
                            if (dynamite > 0) {
                                throwState++;
                                dynamite--;
                            }
                            throwingDynamite = true;
                        }
                    }
                    // Bullet spawn
                    if (updated && game.gunFiring
                            && fireCooldown <= -1
                            || !updated && game.gunFiring
                            && fireCooldown <= 0) {
                        // The test above reads as (moved and cooldown <= -1) or (still and
                        // cooldown <= 0), because && binds tighter than ||. Traced with the
                        // end-of-tick decrement, a standing player shoots every 2nd tick and a
                        // moving one every 3rd. A shot also needs room under the gun limit and no
                        // throw under way.
                        if (placedCount < gunShotLimits[gunLevel]
                                && !limitReached
                                && throwState == 0) {
                            if (BulletPool.spawn(playerX + 10, playerY, facing, (byte) 0, gunRanges[gunLevel], true)) {
                                shotCount++;
                                placedCount++;
                            }
                            // The cooldown restarts even when spawn returns false.
                            fireCooldown = 2;
                        }
                    }
                    // Example at gun level 0: the second counted shot sets limitReached. That
                    // blocks further shots until placedCount is back to 0, when the next block
                    // clears the limit and restarts shotCount.
                    if (shotCount >= gunShotLimits[gunLevel]) {
                        limitReached = true;
                    }
                    if (placedCount == 0) {
                        if (limitReached) {
                            limitReached = false;
                            shotCount = 0;
                        }
                    }
                    // Without auto fire, the gun stops at the threshold until # switches it on
                    // again. resumeGame switches it on only when auto fire is on.
                    if (!autoFireOn) {
                        if (shotCount >= gunShotLimits[gunLevel]
                                || placedCount == gunShotLimits[gunLevel]) {
                            game.gunFiring = false;
                        }
                    }
                    // throwState goes from 1 to 2 on the press tick and spawns at 6, on the 5th
                    // tick.
                    // throwingDynamite picks kind 1 for dynamite and 0 for a grenade.
                    if (throwState > 0) {
                        throwState++;
                        if (throwState == 6) {
                            throwState = 0;
                            if (!throwingDynamite) {
                                GrenadePool.spawn(playerX + 10, playerY, (byte) 0, 70, true);
                            } else {
                                GrenadePool.spawn(playerX + 10, playerY, (byte) 1, 70, true);
                            }
                        }
                    }
                    int lastTick = rowShift;
                    // rowShift is scrollOffset mod 44. When it wraps, topRow counts one more step.
                    // Example: 42 to 45 turns rowShift from 42 to 1.
                    rowShift = scrollOffset - (44 * (scrollOffset / 44));
                    if (lastTick > rowShift) {
                        topRow++;
                    }
                    if (updated) {
                        walkFrame++;
                    }
                    // walkFrame cycles 0, 1, 2. It advances on movement and again when an enemy
                    // slot is within 100.
                    if (walkFrame > 2) {
                        walkFrame = 0;
                    }
                    if (EnemyManager.hasSlotNear(playerX, playerY, 100)) {
                        walkFrame++;
                        if (walkFrame > 2) {
                            walkFrame = 0;
                        }
                        TileMap.knockBack();
                    }
                    int hurt = 0;
                    // Example with a shield: hurt 10 gives health -3 and shield -6, with integer
                    // division dropping the remaining 1. Bullets and explosions are split
                    // separately, and the shield is floored at 0 only after both.
                    if (shield > 0) {
                        hurt = BulletPool.checkHit(playerX, playerY, 20, 25, true);
                        health -= (hurt / 3);
                        shield -= ((hurt / 3) * 2); // shield absorbs damage 2:1 while it lasts
                        hurt = ExplosionPool.hitTest(playerX, playerY + 5, false);
                        health -= (hurt / 3);
                        shield -= ((hurt / 3) * 2);
                        if (shield < 0) {
                            shield = 0;
                        }
                    } else {
                        // With no shield left, the full damage goes to health.
                        health -= BulletPool.checkHit(playerX, playerY, 20, 25, true);
                        health -= ExplosionPool.hitTest(playerX, playerY + 5, false);
                    }
                    if (EnemyManager.isTurretHit(playerX + 10, playerY - 3 + 20)) {
                        TileMap.knockBack();
                    }
                    // Death needs health below 0, so exactly 0 survives; startFall's 101 takes a
                    // full 100 down to -1. This branch is skipped while respawnTimer runs, so each
                    // death costs one life. Lives start at 2, so the third death makes lives -1
                    // and starts the longer countdown that ends the game.
                    if (health < 0) {
                        facing = 0;
                        lives--;
                        if (lives >= 0) {
                            respawnTimer = 40;
                        } else {
                            respawnTimer = 100;
                        }
                    }
                }
                // Runs on every unpaused tick, including during the respawn countdown.
                checkLevelComplete();
                // startFall sets 1. From then on it grows by 5 per tick, capped at 60.
                if (fallDepth > 0) {
                    // Example: 1, 6, 11 and so on up to 56, then held at 60.
                    fallDepth += 5;
                    if (fallDepth > 60) {
                        fallDepth = 60;
                    }
                }
                // While a stage transition runs, the pools freeze and their flags stay false.
                if (GameScreen.transitionTimer <= 0) {
                    ExplosionPool.update();
                    explosionsFlag = true;
                    BulletPool.updateAll();
                    bulletsFlag = true;
                    EnemyManager.spawnWhenDue();
                    EnemyManager.updateAll();
                    enemiesFlag = true;
                    GrenadePool.updateAll();
                    grenadesFlag = true;
                    PowerUpPool.applyPickups();
                    powerupsFlag = true;
                }
                if (endingTimer > 0) {
                    endingTimer++;
                }
                // 176 by 210 is the full screen size used by the screens in this program.
                game.repaint(0, 0, 176, 210);
                // Decremented after every check, so a cooldown of 2 set this tick reads 1 on the
                // next tick.
                fireCooldown--;
                elapsed++;
            }
        }
    };
    public static Form logForm = new Form("Bug tracker widow");

    /**
     * Works in two phases. The first call starts a 75-step transition, repaints and returns. A
     * call made while the transition timer is still above 0 loads the following stage and puts the
     * player at the stage start.
     */
    protected void nextLevel() {
        if (GameScreen.transitionTimer <= 0) {
            GameScreen.transitionTimer = 75;
            game.repaint();
            return;
        }
        // The stage is loaded before LevelLoader advances, so getLevel still gives the old number
        // here.
        game.loadStage(LevelLoader.getLevel() + 1);
        LevelLoader.nextLevel();
        loadCheckpoints();
        playerX = 83;
        playerY = 130;
        rowShift = 0;
        scrollOffset = 0;
        topRow = 4;
        walkFrame = 0;
        facing = 0;
    }

    /**
     * Loads the given stage for a fresh start, like nextLevel without the transition. limitReached
     * with shotCount 2 holds the gun until a tick finds placedCount at 0, which clears both.
     */
    protected void respawn(int stage) {
        LevelLoader.setLevel(stage);
        game.loadStage(stage);
        loadCheckpoints();
        playerX = 83;
        playerY = 130;
        rowShift = 0;
        scrollOffset = 0;
        topRow = 4;
        walkFrame = 0;
        facing = 0;
        limitReached = true;
        shotCount = 2;
    }

    /**
     * Reads three checkpoints. The rows are at 2072 to 2074 and the x byte pairs at 2075 to 2080.
     * Offset = (row - 4) * 44, so row 6 gives 88. Only indices 0 to 2 are filled.
     */
    protected void loadCheckpoints() {
        for (int ln = 0; ln < 3; ln++) {
            checkpointRows[ln] = LevelLoader.levelData[2072 + ln];
            checkpointOffsets[ln] = ((checkpointRows[ln] - 4) * 44);
            checkpointX[ln] = LevelLoader.combineBytes(LevelLoader.levelData[2075 + (ln * 2)], LevelLoader.levelData[2075 + (ln * 2) + 1]);
        }
    }

    public static int getPlayerX() {
        return playerX;
    }

    public static int getPlayerY() {
        return playerY;
    }

    public static void setPlayerX(int value) {
        playerX = value;
    }

    public static void setPlayerY(int value) {
        playerY = value;
    }

    public static int getRowShift() {
        return rowShift;
    }

    public static int getScrollOffset() {
        return scrollOffset;
    }

    public static void setScrollOffset(int value) {
        scrollOffset = value;
    }

    public static int getTopRow() {
        return topRow;
    }

    public static int getWalkFrame() {
        return walkFrame;
    }

    public static byte getFacing() {
        return facing;
    }

    public static int getThrowState() {
        return throwState;
    }

    /**
     * The flags describe the last tick only. bulletsFlag feeds two lines.
     */
    public static void showDebugLog() {
        if (explosionsFlag) {

            logForm.append("explosions animated\n");
        }
        if (bulletsFlag) {
            logForm.append("bullets moved\n");
        }
        if (clipFlag) {
            logForm.append("calling clipObjects()\n");
        }
        if (hitspotFlag) {
            logForm.append("adding a hitspot...\n");
        }
        if (bulletsFlag) {
            logForm.append("enemies moved\n");
        }
        if (grenadesFlag) {
            logForm.append("grenades moved\n");
        }
        if (powerupsFlag) {
            logForm.append("powerups checked\n");
        }
        // Replaces the current display with logForm. Lines appended by earlier calls stay on the
        // form, so each call adds to them.
        Display.getDisplay(midlet).setCurrent(logForm);
    }

    /**
     * Runs the exit test for the current level number. Most levels end when y drops below 5; level
     * 3 needs y below 44 with x between 44 and 132, and level 9 starts the ending. Levels 1, 3 and
     * 6 give 1500, refill health and shield, and save best level 1, 2 and 3; the others give 500.
     * The bonus is added on every call that meets the test.
     */
    protected void checkLevelComplete() {
        switch (LevelLoader.getLevel()) {
            case 0:
                if (playerY < 5) {
                    nextLevel();
                    score += 500;
                }
                break;
            case 1:
                if (playerY < 5) {
                    nextLevel();
                    score += 1500;
                    health = 100;
                    shield = 100;

                    Settings.saveBestLevel(1);
                }
                break;
            case 2:
                if (playerY < 5) {
                    nextLevel();
                    score += 500;
                }
                break;
            case 3:
                if (playerY < 44 && playerX > 44 && playerX < 132) {
                    nextLevel();
                    score += 1500;
                    Settings.saveBestLevel(2);
                    health = 100;
                    shield = 100;
                }
                break;
            case 4:
                if (playerY < 5) {
                    nextLevel();
                    score += 500;
                }
                break;
            case 5:
                if (playerY < 5) {
                    nextLevel();
                    score += 500;
                }
                break;
            case 6:
                if (playerY < 5) {
                    nextLevel();
                    score += 1500;
                    Settings.saveBestLevel(3);
                    health = 100;
                    shield = 100;
                }
                break;
            case 7:
                if (playerY < 5) {
                    nextLevel();
                    score += 500;
                }
                break;
            case 8:
                if (playerY < 5) {
                    nextLevel();
                    score += 500;
                }
                break;
            case 9:
                // Once started, endingTimer grows every tick in gameTask. The sound plays at 1 and
                // the menu returns after 200 ticks, about 20 s.
                if (playerY < 44 || endingTimer > 0) {
                    if (endingTimer == 0) {
                        endingTimer++;
                    }
                    if (endingTimer == 1) {
                        midlet.soundPlayer.soundId = 0;
                        midlet.soundPlayer.play();
                    }
                    // Example: once endingTimer passes 200, the bonus is added, the game loop
                    // stops and the menu returns.
                    if (endingTimer > 200) {
                        endingTimer = 0;
                        score += 1500;
                        stopTimer();
                        midlet.returnToMenu();
                    }
                }
                break;
        }
    }

    /**
     * Taking 101 from health of 100 or less leaves it below 0, so the tick's death check starts
     * the countdown.
     */
    public static void startFall() {
        fallDepth = 1;
        health -= 101;
    }

    public static int getFallDepth() {
        return fallDepth;
    }

    public GameLogic(SuperSoldierMIDlet midlet) {
        // midlet is static, so the MIDlet given to the newest GameLogic is the one every instance
        // uses.
        this.midlet = midlet;
    }

    public void startLevel(GameScreen game, int stage) {
        this.game = game;
        LevelLoader.level = 0;
        TileMap.refreshIfLoaded();
        EnemyManager.initOffsets();
        ExplosionPool.reset();
        BulletPool.reset();
        GrenadePool.reset();
        HitMarkerPool.reset();
        EnemyManager.reset();
        PowerUpPool.reset();
        PowerUpPool.init();
        playerX = 70;
        playerY = 150;
        rowShift = 0;
        scrollOffset = 0;
        topRow = 4;
        walkFrame = 0;
        facing = 0;
        throwState = 0;
        throwingDynamite = false;
        fireCooldown = 0;
        placedCount = 0;
        limitReached = false;
        shotCount = 0;
        health = 100;
        shield = 100;
        gunLevel = 0;
        respawnTimer = 0;
        // Two spare lives: deaths 1 and 2 restart at a checkpoint, and death 3 ends the game.
        lives = 2;
        grenades = 6;
        dynamite = 2;
        endingTimer = 0;
        LevelLoader.frameCounter = 0;
        // Per gun level 0 to 4: shots allowed before limitReached, and the value passed to
        // BulletPool.spawn.
        gunShotLimits[0] = 2;
        gunRanges[0] = 40;
        gunShotLimits[1] = 3;
        gunRanges[1] = 45;
        gunShotLimits[2] = 4;
        gunRanges[2] = 55;
        gunShotLimits[3] = 5;
        gunRanges[3] = 65;
        gunShotLimits[4] = 6;
        gunRanges[4] = 75;
        playerX = 83;
        playerY = 130;
        score = 0;
        timer = null;
        // A new Timer for each start; it runs gameTask every 100 ms until stopTimer cancels it.
        timer = new java.util.Timer();
        soundOn = Settings.isFlagSet(1);
        vibrateOn = Settings.isFlagSet(2);
        // Settings flag 0 is auto fire, 1 is sound and 2 is vibrate, read the same way by
        // resumeGame.
        autoFireOn = Settings.isFlagSet(0);
        game.gunFiring = autoFireOn;
        respawn(stage);
        // The first tick runs only once the stage and its checkpoints are loaded.
        timer.schedule(gameTask, 0, 100);
        if (LevelLoader.mapLoadError > 0) {
            return;
        }
    }

    /**
     * Restores the player after a death at the furthest checkpoint reached. Each death also costs
     * one gun level, down to 0.
     */
    protected void resetRound() {
        // With no lives left, the loop stops and the menu returns; the reset below runs in either
        // case.
        if (lives < 0) {
            stopTimer();
            midlet.returnToMenu();
        }
        rowShift = 0;
        fallDepth = 0;
        throwState = 0;
        health = 100;
        shield = 100;
        dynamite = 2;
        grenades = 6;
        LevelLoader.frameCounter = 0;
        gunLevel--;
        if (gunLevel < 0) {
            gunLevel = 0;
        }
        PowerUpPool.loadItems();
        EnemyManager.clearSlots();
        BulletPool.clearAll();
        ExplosionPool.clearAll();
        GrenadePool.clearAll();
        TileMap.refreshIfLoaded();
        int ln = 0;
        // Takes the last of the three checkpoints whose offset is at most scrollOffset + 25. The
        // loop does not stop early, so the highest passing index wins. Example: offsets 0, 88 and
        // 176 with scrollOffset 70 give 95, which picks checkpoint 1 at 88.
        for (int lm = 0; lm < 3; lm++) {
            if (scrollOffset + 25 >= checkpointOffsets[lm]) {
                ln = lm;
            }
        }
        scrollOffset = checkpointOffsets[ln];
        // Keeps topRow consistent with scrolling: row 6 means offset 88 = 2 steps of 44 past the
        // start row of 4.
        topRow = checkpointRows[ln];
        // Places enemies for the 180 units behind the new offset, then sets the spawn index from
        // that offset.
        EnemyManager.spawnInRange(scrollOffset - 180, scrollOffset);
        EnemyManager.findSpawnIndex(scrollOffset);
        playerX = checkpointX[ln];
        if (LevelLoader.getLevel() == 4) {
            if (ln == 1) {
                playerY = 150;
            } else {
                playerY = 130;
            }
        } else {
            playerY = 130;
        }
    }

    /**
     * Held directions are cleared so the player does not keep moving on resume, since the tick
     * skips all work while paused.
     */
    public void pauseGame() {
        paused = true;
        game.rightHeld = false;
        game.leftHeld = false;
        game.upHeld = false;
        game.downHeld = false;
    }

    public void stopTimer() {
        timer.cancel();
    }

    public void resumeGame() {
        // The settings flags are read again, so a change made during the pause takes effect.
        paused = false;
        soundOn = Settings.isFlagSet(1);
        vibrateOn = Settings.isFlagSet(2);
        autoFireOn = Settings.isFlagSet(0);
        if (autoFireOn) {
            game.gunFiring = true;
        }
    }

    /**
     * Reloads the table through Settings and inserts the score in descending order. The loop finds
     * the first place the score equals or beats; entries from there shift down one and the tenth
     * drops out. Example: with 900, 500, 0 and a score of 600, the score takes place 1. A score
     * below all ten returns without saving and keeps score unchanged.
     */
    public static void recordScore() {
        Settings.loadPositions();

        int position = 0;
        for (; score < missionScores[position] && position <= 9; position++);
        if (position != 10) {
            int n = 9;
            while (n != position) {
                missionScores[n] = missionScores[n - 1];
                --n;
            }
            missionScores[n] = score;
        } else {
            return;
        }
        Settings.savePositions();
        score = 0;
    }

    /**
     * Maps a point total to a rank title by range; 0 or less gives None. Example: 25000 falls in
     * 18000 to 27999, which is Sergeant.
     */
    public static String getRankName(int rank) {
        String rankString = "None";
        if (rank > 0 && rank < 8000) {
            rankString = "Private";
        } else if (rank >= 8000 && rank < 18000) {
            rankString = "Corporal";
        } else if (rank >= 18000 && rank < 28000) {
            rankString = "Sergeant";
        } else if (rank >= 28000 && rank < 38000) {
            rankString = "Officer";
        } else if (rank >= 38000 && rank < 48000) {
            rankString = "Lieutenant";
        } else if (rank >= 48000 && rank < 60000) {
            rankString = "Captain";
        } else if (rank >= 60000 && rank < 80000) {
            rankString = "Major";
        } else if (rank >= 80000 && rank < 100000) {
            rankString = "Colonel";
        } else if (rank >= 100000 && rank < 120000) {
            rankString = "General";
        } else if (rank >= 120000) {
            rankString = "Veteran";
        }
        return rankString;
    }
}
