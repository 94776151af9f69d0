import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

/**
 * Game tick driver. All game state is static, and one timer runs gameTask every 100 ms.
 */
public class GameLogic {

    private static SuperSoldierMIDlet midlet;   // ref to main app
    private boolean paused = false;            // game paused flag;
    private static java.util.Timer timer;      // game logic timer
    public static int[] missionScores = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int missionCount = 3;
    public static boolean soundOn = false;
    public static boolean vibrateOn = false;
    public static boolean tutorialOn = true;
    public static int shotCount = 0;
    public static boolean limitReached = false;
    public static int flashTimer = 0;
    private static int playerX = 70;
    private static int playerY = 150;
    private static int tickCount = 0;
    private static int scrollOffset = 0;
    private static int ammo = 4;
    private static byte shotsTaken = 0;
    public static int shakeTimer = 0;
    public static int spareCounter = 0;
    private static byte facing = 0;
    protected static int[] laneOffsets = new int[4];
    public static int[] laneTypes = new int[4];
    public static int[] laneX = new int[4];
    private static byte state = 0;
    private static boolean pendingFlag = false;
    private static int enemiesLeft = 0;
    public static int placedCount = 0;
    public static int health = 100;
    public static int shield = 100;
    public static int level = 0;
    private static int[] levelThresholds = new int[5];
    private static int[] levelBonuses = new int[5];
    public static byte respawnTimer = 0;
    public static int lives = 0;
    public static byte grenades = 0;
    public static byte rockets = 0;
    public static int score = 0;
    public static int elapsed = 0;
    public static boolean movementFlag = false;
    public static boolean wallsFlag = false;
    public static boolean grenadesFlag = false;
    public static boolean explosionsFlag = false;
    public static boolean powerupsFlag = false;
    public static boolean clipFlag = false;
    public static boolean hitspotFlag = false;
    public static GameScreen game = null;       // pointer to game screen
    /**
     * The flags are cleared at the start of every tick and set as each subsystem runs.
     * showDebugLog reads them.
     */
    protected TimerTask gameTask = new TimerTask() {
        public void run() {
            movementFlag = false;
            wallsFlag = false;
            grenadesFlag = false;
            explosionsFlag = false;
            powerupsFlag = false;
            clipFlag = false;
            hitspotFlag = false;

            if (!paused) {
                boolean updated = false;
                // While respawnTimer is above zero, input, firing and damage are skipped. When it
                // reaches 0, resetRound runs.
                if (respawnTimer > 0) {
                    respawnTimer--;
                    if (respawnTimer == 0) {
                        resetRound();
                    }
                } else {
                    if (game.rightHeld) {
                        if (facing == 3) {
                            facing = 2;
                        } else {
                            facing = 1;
                        }
                        if (playerX < game.screenWidth - 22) {
                            // The move goes ahead only when canMoveTo returns false for a probe 3
                            // px ahead of the point (x + 10, y + 20).
                            if (!TileMap.canMoveTo(playerX + 3 + 10, playerY + 20, (byte) 2)) {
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
                            if (!TileMap.canMoveTo(playerX - 3 + 10, playerY + 20, (byte) 2)) {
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
                        if (!TileMap.canMoveTo(playerX + 10, playerY - 3 + 20, (byte) 2)) {
                            if (playerY > 4) {
                                playerY-=3;
                                updated = true;
                            }
                        }
                        // Above y 108 the world scrolls instead: the player is pinned at 108 and
                        // scrollOffset grows by 3. This stops once ammo, the count of 44 px steps
                        // scrolled, reaches TileMap.getHeight().
                        if (playerY < 108) {
                            if (ammo < TileMap.getHeight()) {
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
                        if (playerY < game.screenHeight - 66) {
                            if (!TileMap.canMoveTo(playerX + 10, playerY + 3 + 20, (byte) 2)) {
                                playerY+=3;
                                updated = true;
                            }
                        }
                    }
                    // Attack uses a grenade and throw uses a rocket, and either one starts the
                    // state countdown. If both are held, throw sees state already at 1 and is
                    // skipped. pendingFlag is set even with none left.
                    if (game.attackHeld) {
                        if (state == 0) {
                            if (state == 0) {
                                if (grenades > 0) {
                                    state++;
                                    grenades--;
                                }
                            }
                            pendingFlag = false;
                        }
                    }
                    if (game.throwHeld) {
                        if (state == 0) {
                            if (state == 0) {
                                if (rockets > 0) {
                                    state++;
                                    rockets--;
                                }
                            }
                            pendingFlag = true;
                        }
                    }
                    // Bullet spawn
                    if (updated && game.soundEnabled
                            && enemiesLeft <= -1
                            || !updated && game.soundEnabled
                            && enemiesLeft <= 0) {
                        if (placedCount < levelThresholds[level]
                                && !limitReached
                                && state == 0) {
                            if (BulletPool.spawn(playerX + 10, playerY, facing, (byte) 0, levelBonuses[level], true)) {
                                shotCount++;
                                placedCount++;
                            }
                            enemiesLeft = 2;
                        }
                    }
                    // limitReached latches at the threshold. It is released, and shotCount zeroed,
                    // only once placedCount is back to 0.
                    if (shotCount >= levelThresholds[level]) {
                        limitReached = true;
                    }
                    if (placedCount == 0) {
                        if (limitReached) {
                            limitReached = false;
                            shotCount = 0;
                        }
                    }
                    // Without the tutorial, firing is switched off for good at the threshold.
                    // resumeGame re-enables it only when the tutorial is on.
                    if (!tutorialOn) {
                        if (shotCount >= levelThresholds[level]
                                || placedCount == levelThresholds[level]) {
                            game.soundEnabled = false;
                        }
                    }
                    // state goes from 1 to 2 on the press tick and spawns at 6, on the 5th tick.
                    // pendingFlag picks unit type 1 for throw and 0 for attack.
                    if (state > 0) {
                        state++;
                        if (state == 6) {
                            state = 0;
                            if (!pendingFlag) {
                                GrenadePool.spawn(playerX + 10, playerY, (byte) 0, 70, true);
                            } else {
                                GrenadePool.spawn(playerX + 10, playerY, (byte) 1, 70, true);
                            }
                        }
                    }
                    int lastTick = tickCount;
                    // tickCount is scrollOffset mod 44. When it wraps, ammo counts one more step.
                    // Example: 42 to 45 turns tickCount from 42 to 1.
                    tickCount = scrollOffset - (44 * (scrollOffset / 44));
                    if (lastTick > tickCount) {
                        ammo++;
                    }
                    if (updated) {
                        shotsTaken++;
                    }
                    // shotsTaken cycles 0, 1, 2. It advances on movement and again when an enemy
                    // slot is within 100.
                    if (shotsTaken > 2) {
                        shotsTaken = 0;
                    }
                    if (EnemyManager.hasSlotNear(playerX, playerY, 100)) {
                        shotsTaken++;
                        if (shotsTaken > 2) {
                            shotsTaken = 0;
                        }
                        TileMap.steer();
                    }
                    // With shield up, damage splits into a third to health and two thirds to
                    // shield, using integer division. Hurt 10 costs 3 and 6, while hurt 2 costs
                    // nothing. The clamp comes after both hits.
                    int hurt = 0;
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
                        health -= BulletPool.checkHit(playerX, playerY, 20, 25, true);
                        health -= ExplosionPool.hitTest(playerX, playerY + 5, false);
                    }
                    if (EnemyManager.isTurretHit(playerX + 10, playerY - 3 + 20)) {
                        TileMap.steer();
                    }
                    // Health of exactly 0 survives. The wait is 40 ticks (4 s) with lives left,
                    // otherwise 100 ticks before resetRound returns to the menu.
                    if (health < 0) {
                        facing = (byte) 0;
                        lives--;
                        if (lives >= 0) {
                            respawnTimer = 40;
                        } else {
                            respawnTimer = 100;
                        }
                    }
                }
                // Runs even while respawning, so the stage 9 ending keeps counting.
                checkLevelComplete();
                // startShake sets 1. From then on it grows by 5 per tick, capped at 60.
                if (shakeTimer > 0) {
                    shakeTimer += 5;
                    if (shakeTimer > 60) {
                        shakeTimer = 60;
                    }
                }
                // World updates freeze while a stage transition is running.
                if (GameScreen.transitionTimer <= 0) {
                    ExplosionPool.update();
                    explosionsFlag = true;
                    BulletPool.updateAll();
                    wallsFlag = true;
                    EnemyManager.spawnWhenDue();
                    EnemyManager.updateAll();
                    movementFlag = true;
                    GrenadePool.updateAll();
                    grenadesFlag = true;
                    PowerUpPool.applyPickups();
                    powerupsFlag = true;
                }
                if (flashTimer > 0) {
                    flashTimer++;
                }
                ((Canvas) game).repaint(0, 0, 176, 210);
                enemiesLeft--;
                elapsed++;
            }
        }
    };
    public static Form logForm = new Form("Bug tracker widow");

    /**
     * The first call only starts a 75-tick transition. The stage loads on a later call made while
     * transitionTimer is still positive.
     */
    protected void nextLevel() {
        if (GameScreen.transitionTimer <= 0) {
            GameScreen.transitionTimer = 75;
            ((Canvas) game).repaint();
            return;
        }
        game.loadStage(LevelLoader.getLevel() + 1);
        LevelLoader.nextLevel();
        loadLanes();
        playerX = 83;
        playerY = 130;
        tickCount = 0;
        scrollOffset = 0;
        ammo = 4;
        shotsTaken = 0;
        facing = 0;
    }

    /**
     * limitReached with shotCount 2 blocks firing until the first tick where placedCount is 0.
     */
    protected void respawn(int stage) {
        LevelLoader.setLevel(stage);
        game.loadStage(stage);
        loadLanes();
        playerX = 83;
        playerY = 130;
        tickCount = 0;
        scrollOffset = 0;
        ammo = 4;
        shotsTaken = 0;
        facing = 0;
        limitReached = true;
        shotCount = 2;
    }

    /**
     * Reads three checkpoints. The types are at 2072 to 2074 and the x byte pairs at 2075 to 2080.
     * Offset = (type - 4) * 44, so type 6 gives 88. Only indices 0 to 2 are filled.
     */
    protected void loadLanes() {
        for (int ln = 0; ln < 3; ln++) {
            laneTypes[ln] = LevelLoader.levelData[2072 + ln];
            laneOffsets[ln] = ((laneTypes[ln] - 4) * 44);
            laneX[ln] = LevelLoader.combineBytes(LevelLoader.levelData[2075 + (ln * 2)], LevelLoader.levelData[2075 + (ln * 2) + 1]);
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

    public static int getTickCountValue() {
        return tickCount;
    }

    public static int getScrollOffset() {
        return scrollOffset;
    }

    public static void setScrollOffset(int value) {
        scrollOffset = value;
    }

    public static int getAmmo() {
        return ammo;
    }

    public static int getShotsTaken() {
        return shotsTaken;
    }

    public static byte getFacing() {
        return facing;
    }

    public static int getState() {
        return state;
    }

    /**
     * The flags describe the last tick only. wallsFlag feeds two lines.
     */
    public static void showDebugLog() {
        if (explosionsFlag) {

            logForm.append("explosions animated\n");
        }
        if (wallsFlag) {
            logForm.append("bullets moved\n");
        }
        if (clipFlag) {
            logForm.append("calling clipObjects()\n");
        }
        if (hitspotFlag) {
            logForm.append("adding a hitspot...\n");
        }
        if (wallsFlag) {
            logForm.append("enemies moved\n");
        }
        if (grenadesFlag) {
            logForm.append("grenades moved\n");
        }
        if (powerupsFlag) {
            logForm.append("powerups checked\n");
        }
        Display.getDisplay(midlet).setCurrent(logForm);
    }

    /**
     * Most stages exit at the top (y < 5). Stage 3 needs y < 44 and 44 < x < 132. Stages 1, 3 and
     * 6 save best levels 1, 2 and 3, matching the mission starts 2, 4 and 7, and refill health and
     * shield.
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
                // Once started, flashTimer grows every tick in gameTask. The sound plays at 1 and
                // the menu returns after 200 ticks, about 20 s.
                if (playerY < 44 || flashTimer > 0) {
                    if (flashTimer == 0) {
                        flashTimer++;
                    }
                    if (flashTimer == 1) {
                        midlet.soundPlayer.soundId = 0;
                        midlet.soundPlayer.play();
                    }
                    if (flashTimer > 200) {
                        flashTimer = 0;
                        score += 1500;
                        stopTimer();
                        midlet.returnToMenu();
                    }
                }
                break;
        }
    }

    public static void startShake() {
        shakeTimer = 1;
        // 100 - 101 = -1, so even at full health the next tick counts a death.
        health -= 101;
    }

    public static int getShakeTimer() {
        return shakeTimer;
    }

    public GameLogic(SuperSoldierMIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Must be called at most once per instance. gameTask is a single TimerTask, and scheduling it
     * again throws IllegalStateException.
     */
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
        tickCount = 0;
        scrollOffset = 0;
        ammo = 4;
        shotsTaken = 0;
        facing = 0;
        state = 0;
        pendingFlag = false;
        enemiesLeft = 0;
        placedCount = 0;
        limitReached = false;
        shotCount = 0;
        health = 100;
        shield = 100;
        level = 0;
        respawnTimer = 0;
        lives = 2;
        grenades = 6;
        rockets = 2;
        flashTimer = 0;
        LevelLoader.frameCounter = 0;
        // Per level index 0 to 4: shots allowed before limitReached, and the value passed to
        // BulletPool.spawn.
        levelThresholds[0] = 2;
        levelBonuses[0] = 40;
        levelThresholds[1] = 3;
        levelBonuses[1] = 45;
        levelThresholds[2] = 4;
        levelBonuses[2] = 55;
        levelThresholds[3] = 5;
        levelBonuses[3] = 65;
        levelThresholds[4] = 6;
        levelBonuses[4] = 75;
        playerX = 83;
        playerY = 130;
        score = 0;
        timer = null;
        timer = new java.util.Timer();
        soundOn = Settings.isFlagSet(1);
        vibrateOn = Settings.isFlagSet(2);
        tutorialOn = Settings.isFlagSet(0);
        game.soundEnabled = tutorialOn;
        respawn(stage);
        // The first tick runs only once the stage and its lanes are loaded.
        timer.schedule(gameTask, 0, 100);
        if (LevelLoader.keyState > 0) {
            return;
        }
    }

    /**
     * With lives below 0 it stops the timer and leaves, but the reset below still runs.
     */
    protected void resetRound() {
        if (lives < 0) {
            stopTimer();
            midlet.returnToMenu();
        }
        tickCount = 0;
        shakeTimer = 0;
        state = 0;
        health = 100;
        shield = 100;
        rockets = 2;
        grenades = 6;
        LevelLoader.frameCounter = 0;
        level--;
        if (level < 0) {
            level = 0;
        }
        PowerUpPool.loadItems();
        EnemyManager.clearSlots();
        BulletPool.clearAll();
        ExplosionPool.clearAll();
        GrenadePool.clearAll();
        TileMap.refreshIfLoaded();
        int ln = 0;
        // Picks the last checkpoint whose offset is at most scrollOffset + 25.
        for (int lm = 0; lm < 3; lm++) {
            if (scrollOffset + 25 >= laneOffsets[lm]) {
                ln = lm;
            }
        }
        scrollOffset = laneOffsets[ln];
        // Keeps ammo consistent with scrolling: type 6 means offset 88 = 2 steps of 44 past the
        // start count of 4.
        ammo = laneTypes[ln];
        // Enemies are restored for the 180 px window ending at the checkpoint.
        EnemyManager.spawnInRange(scrollOffset - 180, scrollOffset);
        EnemyManager.findSpawnIndex(scrollOffset);
        playerX = laneX[ln];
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

    public void pauseGame() {
        paused = true;
        // Held keys are cleared so the player does not keep moving after resume.
        game.rightHeld = false;
        game.leftHeld = false;
        game.upHeld = false;
        game.downHeld = false;
    }

    public void stopTimer() {
        timer.cancel();
    }

    public void resumeGame() {
        paused = false;
        soundOn = Settings.isFlagSet(1);
        vibrateOn = Settings.isFlagSet(2);
        tutorialOn = Settings.isFlagSet(0);
        if (tutorialOn) {
            game.soundEnabled = true;
        }
    }

    public static void recordScore() {
        Settings.loadPositions();

        int position = 0;
        // The table is descending. It stops at the first entry the score is not below, so ties go
        // above. The eleventh slot keeps the read at position 10 in bounds.
        for (; score < missionScores[position] && position <= 9; position++);
        if (position != 10) {
            int n = 9;
            // Shifts the entries below the position down by one and drops the tenth.
            while (n != position) {
                missionScores[n] = missionScores[n - 1];
                --n;
            }
            missionScores[n] = score;
        } else {
            return;
        }
        Settings.savePositions();
        // score is cleared only when it entered the table.
        score = 0;
    }

    public static String getRankName(int rank) {
        String rankString = "None";
        // Scores of 0 or below stay "None".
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
