/*
 * Runs the enemy units of a scrolling level. Per-level spawn tables are read out of
 * LevelLoader.levelData into parallel arrays, and up to twelve live units are held in parallel
 * slot arrays indexed by slot number. loadTables and initOffsets fill what spawning reads;
 * spawnWhenDue compares GameLogic's scroll offset with each entry's tick and fills slots through
 * spawnSlot, while spawnInRange spawns the kind 3, 5 and 6 entries of a tick window in one call.
 * Each frame updateAll subtracts explosion and bullet damage, runs the death countdown and
 * scoring, and hands each living slot to a routine chosen by its kind that moves, steers and fires
 * through BulletPool and GrenadePool. drawSlots and drawGuns then paint the slots, and drawSlots
 * depends on the drawn flags that updateAll clears at the start of the frame.
 */
import javax.microedition.lcdui.Graphics;

class EnemyManager {

    /**
     * Next spawn-table entry to test against the scroll offset. spawnWhenDue advances it by one
     * per spawned entry, findSpawnIndex and spawnInRange set it directly, and reset returns it to
     * 0.
     */
    public static byte spawnIndex = 0;
    /**
     * Spawn tables with one row per level entry: loadTables fills rows 0 to 39, and row 40 keeps
     * its zero defaults.
     */
    private static byte spawnKind[] = new byte[41];
    private static byte spawnVariant[] = new byte[41];
    private static byte spawnCount[] = new byte[41];
    private static int spawnTick[] = new int[41];
    private static int spawnOriginX[] = new int[41];
    private static int spawnOriginY[] = new int[41];
    private static byte waypointCount[] = new byte[41];
    /**
     * Per-entry leg tables with one column per path leg. movePaths holds each leg's direction: 0
     * up, 1 right, 2 down, 3 left, going by the deltas spawnSlot derives from it.
     */
    private static byte movePaths[][] = new byte[41][3];
    private static boolean canShoot[][] = new boolean[41][3];
    private static boolean canDrop[][] = new boolean[41][3];
    /**
     * spawnData is read differently by kind. Kind 0 uses the columns as leg lengths, and kinds 8
     * and 9 use column 0 as the distance to fall. Kind 3 uses columns 1 and 0 as the TileMap cell
     * written on death and column 2 as a PowerUpPool.itemY index, and kind 8 treats 111 in column
     * 1 as a marker.
     */
    private static int spawnData[][] = new int[41][3];
    /**
     * spawnSlot copies spawnGroup into slotHealth, so it is also each unit's starting health; the
     * value 121 additionally doubles the formation spread.
     */
    private static int spawnGroup[] = new int[41];

    /**
     * Slot state, one element per live unit; a slot counts as in use only while slotActive is
     * true, and spawnSlot writes the per-unit fields when it claims one.
     */
    private static int slotSpawnIndex[] = new int[12];
    private static byte slotKind[] = new byte[12];
    private static boolean slotActive[] = new boolean[12];
    private static byte slotPathStep[] = new byte[12];
    /**
     * slotWait counts progress and depends on kind: distance along the current leg for kind 0,
     * pixels fallen for kinds 8 and 9, and net upward travel for walkers, which stop moving once
     * it reaches 60.
     */
    private static int slotWait[] = new int[12];
    private static byte slotAnim[] = new byte[12];
    /**
     * slotFreeze is a short pause counter: 0 means free, and a positive value blocks movement and
     * is stepped up each update until it passes 3 and wraps to 0.
     */
    private static byte slotFreeze[] = new byte[12];
    /**
     * slotDying is 0 while alive and counts death-animation frames once health drops below zero;
     * updateAll caps it at 9.
     */
    private static byte slotDying[] = new byte[12];
    /**
     * slotTimer paces firing and is cleared after each shot; slotTimer2 paces grenade throws for
     * walkers and pathed units.
     */
    private static int slotTimer[] = new int[12];
    private static byte slotTimer2[] = new byte[12];
    private static int slotX[] = new int[12];
    private static int slotY[] = new int[12];
    /**
     * slotDirection holds 0 to 3 for movement, and for the gun-carrying kinds also 4 and 5 for the
     * left and right diagonal aims.
     */
    private static byte slotDirection[] = new byte[12];
    private static int slotScreenX[] = new int[12];
    private static int slotHitCount[] = new int[12];
    
    /**
     * Marks slots already painted this frame, so drawSlots, called once per row band, paints each
     * slot at most once per frame.
     */
    public static boolean drawn[] = new boolean[12];
    
    private static byte slotDeltaX[] = new byte[12];
    private static byte slotDeltaY[] = new byte[12];
    private static int slotHealth[] = new int[12];
    /**
     * Set by steerSlot whenever it changes a unit's direction.
     */
    private static boolean slotTurned[] = new boolean[12];
    /**
     * Formation offsets by lane, filled by initOffsets; lane 0 is the entry's origin and lanes 1
     * to 4 surround it.
     */
    private static int offsetX[] = new int[5];
    private static int offsetY[] = new int[5];
    /**
     * Shared static loop counter used by both drawSlots and drawGuns.
     */
    private static byte drawIndex = 0;
    /**
     * Scratch values for the slot being drawn; after a draw call they still hold the last slot's
     * values.
     */
    public static int drawX = 0;
    public static int drawY = 0;
    public static int drawKind = 0;
    public static int drawType = 0;
    public static int drawOffsetX = 0;
    public static int drawWidth = 0;
    public static int drawFrame = 0;
    public static int gunX = 0;
    public static int gunY = 0;
    public static int gunOffsetX = 0;
    public static boolean ready = true;

    /**
     * Reads the forty spawn entries from LevelLoader.levelData, where each field is a contiguous
     * block starting at offset 670. The layout is four 40-byte blocks of single bytes, then four
     * 80-byte blocks of two-byte values, then the per-leg blocks.
     */
    public static void loadTables() {
        // the spawn tables are stored as parallel blocks in the level data
        for (int s = 0; s < 40; s++) {
            // off is recomputed from 670 for every entry, so each read is the base of its block
            // plus the entry's position in it; for entry 3 the variant byte is at 710 + 3 = 713.
            int off = 670;
            spawnKind[s] = LevelLoader.levelData[off + s];
            off += 40;
            spawnVariant[s] = LevelLoader.levelData[off + s];
            off += 40;
            spawnCount[s] = LevelLoader.levelData[off + s];
            off += 40;
            waypointCount[s] = LevelLoader.levelData[off + s];
            off += 40;
            // Two-byte fields take bytes s*2 and s*2+1 of their block and join them with
            // LevelLoader.combineBytes; spawnTick starts at 830, originX at 910, originY at 990
            // and spawnGroup at 1070.
            spawnTick[s] = LevelLoader.combineBytes(LevelLoader.levelData[off + s * 2], LevelLoader.levelData[off + s * 2 + 1]);
            off += 80;
            spawnOriginX[s] = LevelLoader.combineBytes(LevelLoader.levelData[off + s * 2], LevelLoader.levelData[off + s * 2 + 1]);
            off += 80;
            spawnOriginY[s] = LevelLoader.combineBytes(LevelLoader.levelData[off + s * 2], LevelLoader.levelData[off + s * 2 + 1]);
            off += 80;
            spawnGroup[s] = LevelLoader.combineBytes(LevelLoader.levelData[off + s * 2], LevelLoader.levelData[off + s * 2 + 1]);
            off += 80;
            // The per-leg blocks start at 1150. Each entry's spawnData uses six bytes, with the
            // three first bytes at s*6+w and the three second bytes at s*6+3+w, so entry 1, leg 2
            // combines bytes 1158 and 1161. movePaths follows at 1390 with three bytes per entry.
            for (int w = 0; w < 3; w++) {
                int p = off;
                spawnData[s][w] = LevelLoader.combineBytes(LevelLoader.levelData[p + s * 2 * 3 + w], LevelLoader.levelData[p + (s * 2 + 1) * 3 + w]);
                p += 240;
                movePaths[s][w] = LevelLoader.levelData[p + s * 3 + w];
                p += 120;
                // canShoot and canDrop are written as false for every entry and leg rather than
                // read from levelData.
                canShoot[s][w] = false;
                p += 120;
                canDrop[s][w] = false;
                p += 120;
            }
        }
    }

    /**
     * Points spawnIndex at the first of the forty entries whose tick is greater than the given
     * tick; if no entry qualifies, spawnIndex keeps its previous value.
     */
    public static void findSpawnIndex(int tick) {
        for (byte i = 0; i < 40; i++) {
            if (spawnTick[i] > tick) {
                spawnIndex = i;
                break;
            }
        }
    }

    /**
     * The four outer lanes are the same 15 by 8 offset turned a quarter step each time, so a
     * five-unit entry forms a pinwheel around its origin.
     */
    public static void initOffsets() {
        offsetX[0] = 0;
        offsetY[0] = 0;
        offsetX[1] = -15;
        offsetY[1] = -8;
        offsetX[2] = 8;
        offsetY[2] = -15;
        offsetX[3] = 15;
        offsetY[3] = 8;
        offsetX[4] = -8;
        offsetY[4] = 15;
    }

    /**
     * Clears the drawing scratch values and spawnIndex but leaves the slot arrays alone;
     * clearSlots is the separate call that frees the slots.
     */
    static void reset() {
        drawX = 0;
        drawY = 0;
        drawIndex = 0;
        drawKind = 0;
        drawType = 0;
        drawOffsetX = 0;
        drawWidth = 0;
        drawFrame = 0;
        gunX = 0;
        gunY = 0;
        gunOffsetX = 0;
        ready = true;
        spawnIndex = 0;
    }

    /**
     * Moves every slot 3 pixels down, inactive ones included; spawnSlot overwrites the position of
     * an inactive slot when it reuses it.
     */
    static void scrollSlots() {
        for (int s = 0; s < 12; s++) {
            slotY[s] += 3;
        }
    }

    /**
     * Spawns at most one table entry per call. When the scroll offset has reached the tick of
     * entry spawnIndex, it fills spawnCount slots on lanes 0 upward and moves on, so several
     * entries due at once come out on consecutive calls.
     */
    public static void spawnWhenDue() {
        // Entry 40 keeps tick 0 and count 0, so the index stops there once all forty are used.
        if (spawnIndex >= 40 || GameLogic.getScrollOffset() < spawnTick[spawnIndex]) {
            return;
        }
        // The lane number indexes the five formation offsets, so spawnCount must stay at 5 or
        // below.
        for (int i = 0; i < spawnCount[spawnIndex]; i++) {
            spawnSlot(i);
        }
        spawnIndex++;
    }

    /**
     * Spawns the kind 3, 5 and 6 entries of a tick window in one go. The first loop finds the
     * first such entry with minTick <= tick <= maxTick; the second walks on from there while the
     * tick is below maxTick and spawns one lane-0 unit per matching entry. With ticks 150 (kind 3)
     * and 200 (kind 5) and the window 100 to 200, only the first spawns, because the second loop
     * stops at tick 200.
     */
    public static void spawnInRange(int minTick, int maxTick) {
        int start = 100;
        byte s = 100;
        for (byte i = 0; i < 40; i++) {
            if (spawnTick[i] >= minTick && spawnTick[i] <= maxTick && (spawnKind[i] == 5 || spawnKind[i] == 6 || spawnKind[i] == 3)) {
                s = i;
                break;
            }
        }
        // 100 is the not-found value; no table index reaches it.
        if (s == 100) {
            return;
        }
        // spawnIndex is set for every visited entry because spawnSlot reads the entry through it;
        // it is left at the last entry visited, not past it.
        for (byte i = s; spawnTick[i] < maxTick && i < 40; i++) {
            spawnIndex = i;
            if (spawnKind[i] == 5 || spawnKind[i] == 6 || spawnKind[i] == 3) {
                spawnSlot(0);
            }
        }
    }

    /**
     * Fills one slot from entry spawnIndex. It copies the entry's kind and health, places the unit
     * at the entry origin plus the lane offset, and sets the first leg's direction and the
     * matching speed deltas.
     */
    private static void spawnSlot(int lane) {
        // take the first free slot, or overwrite slot 0 when all are busy
        byte s;
        for (s = 0; s < 12 && slotActive[s]; s++) {
        }
        if (s >= 12) {
            s = 0;
        }
        slotSpawnIndex[s] = spawnIndex;
        slotHitCount[s] = 0;
        slotKind[s] = spawnKind[slotSpawnIndex[s]];
        slotAnim[s] = 0;
        slotDying[s] = 0;
        slotFreeze[s] = 0;
        slotScreenX[s] = slotSpawnIndex[s] - (slotSpawnIndex[s] / 4) * 20;
        slotX[s] = spawnOriginX[spawnIndex] + offsetX[lane];
        // The unit starts lower by however far the scroll offset has passed the entry's tick; an
        // entry with tick 300 spawned at offset 306 starts 6 pixels lower.
        slotY[s] = spawnOriginY[spawnIndex] + offsetY[lane] + GameLogic.getScrollOffset() - spawnTick[slotSpawnIndex[s]];
        // group 121 spreads the formation twice as wide
        if (spawnGroup[spawnIndex] == 121) {
            // Doubling the offsets puts lane 1 at (-30, -16) from the origin instead of (-15, -8).
            slotX[s] = spawnOriginX[spawnIndex] + offsetX[lane] * 2;
            slotY[s] = spawnOriginY[spawnIndex] + offsetY[lane] * 2 + GameLogic.getScrollOffset() - spawnTick[slotSpawnIndex[s]];
        }

        slotTimer[s] = 0;
        slotTimer2[s] = 0;
        slotPathStep[s] = 0;
        // Directions 0 and 3 get a negative speed and 1 and 2 a positive one; variant 1 at level 8
        // facing left, for example, gives slotDeltaX -4.
        slotDirection[s] = movePaths[spawnIndex][0];
        slotHealth[s] = spawnGroup[spawnIndex];
        slotWait[s] = 0;
        switch (slotDirection[s]) {
            case 0:
                slotDeltaY[s] = 0;
                slotDeltaY[s] -= speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                slotDeltaX[s] = 0;
                break;
            case 1:
                slotDeltaX[s] = speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                slotDeltaY[s] = 0;
                break;
            case 2:
                slotDeltaY[s] = speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                slotDeltaX[s] = 0;
                break;
            case 3:
                slotDeltaX[s] = 0;
                slotDeltaX[s] -= speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                slotDeltaY[s] = 0;
                break;
        }
        slotActive[s] = true;
        // A kind 8 entry with 111 in spawnData column 1 clears two fixed TileMap cells when it
        // spawns; updateAll checks the same marker when the unit is destroyed.
        if (slotKind[s] == 8 && spawnData[slotSpawnIndex[s]][1] == 111) {
            TileMap.setCell(1, 29, (byte) 0);
            TileMap.setCell(2, 29, (byte) 0);
        }
    }

    /**
     * Frees every slot; the other slot fields keep their values until spawnSlot reuses the slot.
     */
    static void clearSlots() {
        for (int s = 0; s < 12; s++) {
            slotActive[s] = false;
        }
    }

    /**
     * Reports whether another living unit, of a kind other than 6, 8 or 9, sits within 9 pixels of
     * (x, y) on both axes. The exclude argument lets a unit query its own neighbourhood without
     * matching itself.
     */
    public static boolean hasSlotNear(int x, int y, int exclude) {
        for (int s = 0; s < 12; s++) {
            if (slotActive[s] && s != exclude && slotKind[s] != 8 && slotKind[s] != 9 && slotKind[s] != 6) {
                if (slotDying[s] != 0) {
                    continue;
                }
                if (Math.abs(x - slotX[s]) < 10 && Math.abs(y - slotY[s]) < 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests (x, y) against a box around each active kind 8 or 9 unit, centred 10 right of and 30
     * below its position and reaching 19 pixels sideways and 11 up or down. Dying units still
     * count here, unlike in isTurretHit.
     */
    public static boolean isTurretAt(int x, int y) {
        for (int s = 0; s < 12; s++) {
            if ((slotKind[s] == 8 || slotKind[s] == 9) && slotActive[s]) {
                if (Math.abs(x - (slotX[s] + 10)) < 20 && Math.abs(y - (slotY[s] + 30)) < 12) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same centre as isTurretAt but a wider box, reaching 22 pixels sideways and 15 vertically,
     * and dying units are skipped.
     */
    public static boolean isTurretHit(int x, int y) {
        for (int s = 0; s < 12; s++) {
            if ((slotKind[s] == 8 || slotKind[s] == 9) && slotActive[s]) {
                if (slotDying[s] == 0) {
                    if (Math.abs(x - (slotX[s] + 10)) < 23 && Math.abs(y - (slotY[s] + 30)) < 16) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Pixels per step. Variant 0 moves 2 below level 6 and 3 from level 6; variant 1 moves 3 below
     * level 8 and 4 from level 8; variant 3 moves 3; variant 2 and any other value move 2.
     */
    private static byte speedFor(int level, byte variant) {
        switch (variant) {
            case 0:
                if (level < 6) {
                    return 2;
                } else {
                    return 3;
                }
            case 1:
                if (level < 8) {
                    return 3;
                } else {
                    return 4;
                }
            case 2:
            default:
                return 2;
            case 3:
                return 3;
        }
    }

    /**
     * Kill points, using the same level splits as speedFor: 100 or 300 for variant 0, 125 or 600
     * for variant 1, 175 for variant 3, and 2 for variant 2 and any other value.
     */
    private static int scoreFor(int level, byte variant) {
        switch (variant) {
            case 0:
                if (level < 6) {
                    return 100;
                } else {
                    return 300;
                }
            case 1:
                if (level < 8) {
                    return 125;
                } else {
                    return 600;
                }
            case 2:
            default:
                return 2;
            case 3:
                return 175;
        }
    }

    /**
     * Kind 7 behaviour: it changes no position, faces the unit up, and sets animation frame 1 once
     * the player is within 43 pixels on both axes; nothing here sets the frame back.
     */
    private static void triggerPickup(int s) {
        slotDirection[s] = 0;
        if (Math.abs(slotX[s] - GameLogic.getPlayerX()) < 44) {
            if (Math.abs(slotY[s] - GameLogic.getPlayerY()) < 44) {
                slotAnim[s] = 1;
            }
        }
    }

    /**
     * True when the player is within 3 pixels horizontally or 6 vertically, roughly sharing the
     * unit's column or row.
     */
    private static boolean isAlignedWithPlayer(int s) {
        return Math.abs(GameLogic.getPlayerX() - slotX[s]) < 4 || Math.abs(GameLogic.getPlayerY() - slotY[s]) < 7;
    }

    /**
     * Reverses horizontal motion past x < 0 or x > 166; units moving up or down are left as they
     * are.
     */
    private static void turnAtEdges(int s) {
        if (slotX[s] < 0) {
            if (slotDirection[s] == 3) {
                slotDirection[s] = 1;
            }
        }
        if (slotX[s] > 166) {
            if (slotDirection[s] == 1) {
                slotDirection[s] = 3;
            }
        }
    }

    /**
     * Within 54 pixels on both axes; updateWalker uses it to choose between steerSlot and
     * steerSlotCalm and as a condition for firing.
     */
    private static boolean isNearPlayer(int s) {
        return Math.abs(slotY[s] - GameLogic.getPlayerY()) < 55 && Math.abs(slotX[s] - GameLogic.getPlayerX()) < 55;
    }

    /**
     * The low four bits of a random int cover 0 to 15 even when the int is negative, so this
     * returns true one time in sixteen.
     */
    private static boolean rollChance() {
        return (LevelLoader.getRandom().nextInt() & 15) < 1;
    }

    /**
     * Turns a unit toward a player it lines up with. It faces down when the player is below and
     * within 9 pixels horizontally, up when the player is above (measured against player x minus
     * 5), and left or right when within 9 pixels vertically. The first matching test wins, and no
     * match leaves the direction unchanged.
     */
    private static void faceTowardPlayer(int s) {
        if (GameLogic.getPlayerY() > slotY[s] && Math.abs(GameLogic.getPlayerX() - slotX[s]) < 10) {
            slotDirection[s] = 2;
        } else if (Math.abs(GameLogic.getPlayerX() - 5 - slotX[s]) < 10 && GameLogic.getPlayerY() < slotY[s]) {
            slotDirection[s] = 0;
        } else if (Math.abs(GameLogic.getPlayerY() - slotY[s]) < 10 && GameLogic.getPlayerX() < slotX[s]) {
            slotDirection[s] = 3;
        } else if (Math.abs(GameLogic.getPlayerY() - slotY[s]) < 10 && GameLogic.getPlayerX() > slotX[s]) {
            slotDirection[s] = 1;
        }
    }

    /**
     * Chase steering for a walker near the player. Each blocked flag probes one speed step from
     * the point (x+7, y+20) against TileMap and PowerUpPool hazards. The unit keeps its direction
     * unless the player is behind it, the way ahead is blocked, or a distance comparison holds:
     * |dx| < |dy| when moving vertically, |dx| > |dy| when moving horizontally.
     */
    private static void steerSlot(int s) {
        int up, down, left, right;
        // A call right after a turn only clears the flag, so the new direction is kept for at
        // least one step before it can change again.
        if (slotTurned[s]) {
            slotTurned[s] = false;
            return;
        }
        // each flag is 1 when the next step in that direction is blocked
        up = (TileMap.isBlocked(slotX[s] + 7, slotY[s] + 20 - speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), (byte) 1) || PowerUpPool.isHazardNear(slotX[s] + 7, slotY[s] + 20 - speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]))) ? 1 : 0;
        down = (TileMap.isBlocked(slotX[s] + 7, slotY[s] + 20 + speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), (byte) 1) || PowerUpPool.isHazardNear(slotX[s] + 7, slotY[s] + 20 + speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]))) ? 1 : 0;
        left = (TileMap.isBlocked(slotX[s] + 7 - speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), slotY[s] + 20, (byte) 1) || PowerUpPool.isHazardNear(slotX[s] + 7 - speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), slotY[s] + 20)) ? 1 : 0;
        right = (TileMap.isBlocked(slotX[s] + 7 + speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), slotY[s] + 20, (byte) 1) || PowerUpPool.isHazardNear(slotX[s] + 7 + speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), slotY[s] + 20)) ? 1 : 0;
        int playerX = GameLogic.getPlayerX();
        int playerY = GameLogic.getPlayerY();
        switch (slotDirection[s]) {
            case 0:
                // It prefers the side the player is on when that probe is clear. Moving up with
                // the player to the right, but with both the right probe and the way up blocked,
                // the unit turns left (3).
                if (GameLogic.getPlayerY() > slotY[s] || Math.abs(slotX[s] - GameLogic.getPlayerX()) < Math.abs(slotY[s] - GameLogic.getPlayerY()) || up != 0) {
                    if (GameLogic.getPlayerX() > slotX[s] && right == 0) {
                        slotDirection[s] = 1;
                        slotTurned[s] = true;
                    } else if (GameLogic.getPlayerX() <= slotX[s] && left == 0) {
                        slotDirection[s] = 3;
                        slotTurned[s] = true;
                    } else if (up != 0 && right != 0) {
                        slotDirection[s] = 3;
                        slotTurned[s] = true;
                    } else if (up != 0 && left != 0) {
                        slotDirection[s] = 1;
                        slotTurned[s] = true;
                    }
                }
                break;
            case 1:
                // Horizontal movement mirrors this with up and down. If the player's vertical side
                // is blocked and the way ahead plus either vertical side are blocked, the unit
                // reverses.
                if (GameLogic.getPlayerX() < slotX[s] || Math.abs(slotX[s] - GameLogic.getPlayerX()) > Math.abs(slotY[s] - GameLogic.getPlayerY()) || right != 0) {
                    if (GameLogic.getPlayerY() < slotY[s] && up == 0) {
                        slotDirection[s] = 0;
                        slotTurned[s] = true;
                    } else if (GameLogic.getPlayerY() >= slotY[s] && down == 0) {
                        slotDirection[s] = 2;
                        slotTurned[s] = true;
                    } else if (right != 0 && (up != 0 || down != 0)) {
                        slotDirection[s] = 3;
                        slotTurned[s] = true;
                    }
                }
                break;
            case 2:
                if (GameLogic.getPlayerY() < slotY[s] || Math.abs(slotX[s] - GameLogic.getPlayerX()) < Math.abs(slotY[s] - GameLogic.getPlayerY()) || down != 0) {
                    if (GameLogic.getPlayerX() > slotX[s] && right == 0) {
                        slotDirection[s] = 1;
                        slotTurned[s] = true;
                    } else if (GameLogic.getPlayerX() <= slotX[s] && left == 0) {
                        slotDirection[s] = 3;
                        slotTurned[s] = true;
                    } else if (down != 0 && right != 0) {
                        slotDirection[s] = 3;
                        slotTurned[s] = true;
                    } else if (down != 0 && left != 0) {
                        slotDirection[s] = 1;
                        slotTurned[s] = true;
                    }
                }
                break;
            case 3:
                if (GameLogic.getPlayerX() > slotX[s] || Math.abs(slotX[s] - GameLogic.getPlayerX()) > Math.abs(slotY[s] - GameLogic.getPlayerY()) || left != 0) {
                    if (GameLogic.getPlayerY() < slotY[s] && up == 0) {
                        slotDirection[s] = 0;
                        slotTurned[s] = true;
                    } else if (GameLogic.getPlayerY() >= slotY[s] && down == 0) {
                        slotDirection[s] = 2;
                        slotTurned[s] = true;
                    } else if (left != 0 && (up != 0 || down != 0)) {
                        slotDirection[s] = 1;
                        slotTurned[s] = true;
                    }
                }
                break;
        }
        // boxed in on three sides: push out through the open side
        if (left != 0 && right != 0 && down != 0) {
            // The push moves the slot directly, without another isBlocked probe.
            slotY[s] -= 2;
        } else if (left != 0 && right != 0 && up != 0) {
            // The other pushes mirror the first: 2 pixels out through the one open side, whatever
            // the unit's speed, and the else chain applies at most one push per call.
            slotY[s] += 2;
        } else if (left != 0 && down != 0 && up != 0) {
            slotX[s] += 2;
        } else if (right != 0 && down != 0 && up != 0) {
            slotX[s] -= 2;
        }
    }

    /**
     * Wandering counterpart of steerSlot, used when the player is 55 or more pixels away. It uses
     * the same probes, turn choices and boxed-in pushes, but rollChance replaces the distance
     * comparison and no slotTurned gate applies, so it can turn on consecutive calls.
     */
    private static void steerSlotCalm(int s) {
        int up, down, left, right;
        up = (TileMap.isBlocked(slotX[s] + 7, slotY[s] + 20 - speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), (byte) 1) || PowerUpPool.isHazardNear(slotX[s] + 7, slotY[s] + 20 - speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]))) ? 1 : 0;
        down = (TileMap.isBlocked(slotX[s] + 7, slotY[s] + 20 + speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), (byte) 1) || PowerUpPool.isHazardNear(slotX[s] + 7, slotY[s] + 20 + speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]))) ? 1 : 0;
        left = (TileMap.isBlocked(slotX[s] + 7 - speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), slotY[s] + 20, (byte) 1) || PowerUpPool.isHazardNear(slotX[s] + 7 - speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), slotY[s] + 20)) ? 1 : 0;
        right = (TileMap.isBlocked(slotX[s] + 7 + speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), slotY[s] + 20, (byte) 1) || PowerUpPool.isHazardNear(slotX[s] + 7 + speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]), slotY[s] + 20)) ? 1 : 0;
        switch (slotDirection[s]) {
            case 0:
                // rollChance is drawn only when the first test fails, because of short-circuit
                // evaluation.
                if (GameLogic.getPlayerY() > slotY[s] || rollChance() || up != 0) {
                    if (GameLogic.getPlayerX() > slotX[s] && right == 0) {
                        slotDirection[s] = 1;
                    } else if (GameLogic.getPlayerX() <= slotX[s] && left == 0) {
                        slotDirection[s] = 3;
                    } else if (up != 0 && right != 0) {
                        slotDirection[s] = 3;
                    } else if (up != 0 && left != 0) {
                        slotDirection[s] = 1;
                    }
                }
                break;
            case 1:
                if (GameLogic.getPlayerX() < slotX[s] || rollChance() || right != 0) {
                    if (GameLogic.getPlayerY() < slotY[s] && up == 0) {
                        slotDirection[s] = 0;
                    } else if (GameLogic.getPlayerY() >= slotY[s] && down == 0) {
                        slotDirection[s] = 2;
                    } else if (right != 0 && (up != 0 || down != 0)) {
                        slotDirection[s] = 3;
                    }
                }
                break;
            case 2:
                if (GameLogic.getPlayerY() < slotY[s] || rollChance() || down != 0) {
                    if (GameLogic.getPlayerX() > slotX[s] && right == 0) {
                        slotDirection[s] = 1;
                    } else if (GameLogic.getPlayerX() <= slotX[s] && left == 0) {
                        slotDirection[s] = 3;
                    } else if (down != 0 && right != 0) {
                        slotDirection[s] = 3;
                    } else if (down != 0 && left != 0) {
                        slotDirection[s] = 1;
                    }
                }
                break;
            case 3:
                if (GameLogic.getPlayerX() > slotX[s] || rollChance() || left != 0) {
                    if (GameLogic.getPlayerY() < slotY[s] && up == 0) {
                        slotDirection[s] = 0;
                    } else if (GameLogic.getPlayerY() >= slotY[s] && down == 0) {
                        slotDirection[s] = 2;
                    } else if (left != 0 && (up != 0 || down != 0)) {
                        slotDirection[s] = 1;
                    }
                }
                break;
        }
        if (left != 0 && right != 0 && down != 0) {
            slotY[s] -= 2;
        } else if (left != 0 && right != 0 && up != 0) {
            slotY[s] += 2;
        } else if (left != 0 && down != 0 && up != 0) {
            slotX[s] += 2;
        } else if (right != 0 && down != 0 && up != 0) {
            slotX[s] -= 2;
        }
    }

    /**
     * Cycles the animation frame through 0, 1 and 2.
     */
    private static void advanceAnim(int s) {
        slotAnim[s]++;
        if (slotAnim[s] > 2) {
            slotAnim[s] = 0;
        }
    }

    /**
     * Kind 2 behaviour. Aligned with and near the player, the unit stands, faces the player and
     * fires; otherwise it steers, refreshes its deltas from the new direction and steps.
     */
    private static void updateWalker(int s) {
        slotTimer[s]++;
        slotTimer2[s]++;
        if (isAlignedWithPlayer(s) && isNearPlayer(s)) {
            faceTowardPlayer(s);
            // slotTimer must pass 10, so shots are at least 11 calls apart; dying or frozen units
            // do not fire.
            if (slotTimer[s] > 10) {
                if (slotDying[s] == 0) {
                    if (slotFreeze[s] == 0) {
                        BulletPool.spawn(slotX[s] + 5, slotY[s] + 13, slotDirection[s], (byte) 0, 55, false);
                        slotTimer[s] = 0;
                        if (slotDirection[s] == 2) {
                            if (GameLogic.getPlayerY() - slotY[s] > 36) {
                                // A grenade follows only a downward shot at a player more than 36
                                // pixels below, once slotTimer2 exceeds 63 - 9*speed: 45 at speed
                                // 2, 36 at speed 3 and 27 at speed 4.
                                if (slotTimer2[s] > 63 - speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]) * 9) {
                                    slotFreeze[s] = 1;
                                    GrenadePool.spawn(slotX[s] + 5, slotY[s] + 15, (byte) 0, 55, false);
                                    slotTimer2[s] = 0;
                                    // Setting slotTimer to -10 makes the next bullet wait 21 calls
                                    // instead of 11. slotFreeze 1 becomes 2 at the end of this
                                    // call and then 3 before wrapping to 0, so the next two calls
                                    // skip moving.
                                    slotTimer[s] = -10;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (!isNearPlayer(s)) {
                steerSlotCalm(s);
            } else {
                steerSlot(s);
            }
            switch (slotDirection[s]) {
                case 0:
                    slotDeltaX[s] = 0;
                    slotDeltaY[s] = 0;
                    slotDeltaY[s] -= speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                    break;
                case 1:
                    slotDeltaX[s] = speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                    slotDeltaY[s] = 0;
                    break;
                case 2:
                    slotDeltaX[s] = 0;
                    slotDeltaY[s] = speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                    break;
                case 3:
                    slotDeltaX[s] = 0;
                    slotDeltaX[s] -= speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                    slotDeltaY[s] = 0;
                    break;
            }
            // slotWait grows by the speed on each upward step and shrinks on each downward one, so
            // movement stops once net upward travel since the last reset reaches 60; at speed 3
            // that is 20 upward steps.
            if (slotWait[s] < 60) {
                if (slotFreeze[s] == 0) {
                    slotWait[s] -= slotDeltaY[s];
                    slotX[s] += slotDeltaX[s];
                    slotY[s] += slotDeltaY[s];
                    // Edge turning and the animation step only happen on calls where the unit
                    // actually moved.
                    turnAtEdges(s);
                    advanceAnim(s);
                }
            }
        }
        if (slotFreeze[s] > 0) {
            slotFreeze[s]++;
            if (slotFreeze[s] > 3) {
                slotFreeze[s] = 0;
            }
        }
    }

    /**
     * Kinds 8 and 9 descend 1 pixel per call until slotWait reaches spawnData column 0. They also
     * spawn a direction-2 bullet every 11th call once y is above 0 and they are not dying.
     */
    private static void updateFalling(int s) {
        if (slotWait[s] < spawnData[slotSpawnIndex[s]][0]) {
            slotWait[s]++;
            slotY[s]++;
        }
        slotTimer[s]++;
        if (slotTimer[s] > 10 && slotY[s] > 0) {
            if (slotDying[s] == 0) {
                slotTimer[s] = 0;
                BulletPool.spawn(slotX[s] + 7, slotY[s] + 32, (byte) 2, (byte) 2, 250, false);
            }
        }
    }

    /**
     * Kinds 5 and 6 stand still and aim at the player, with kind 6 passing 110 as the bullet range
     * and kind 5 passing 65. Every 11th call with y above 0, integer distance ratios choose down,
     * left, right or one of the two diagonals.
     */
    private static void updateGunner(int s) {
        int range;
        if (slotKind[s] == 6) {
            range = 110;
        } else {
            range = 65;
        }
        slotDeltaX[s] = 0;
        slotDeltaY[s] = 0;
        // nudge off the player's axis so the ratios below never divide by zero
        if (slotX[s] == GameLogic.getPlayerX()) {
            slotX[s]++;
        }
        if (slotY[s] == GameLogic.getPlayerY()) {
            slotY[s]++;
        }
        // These are integer divisions: yOverX > 1 means |dy| is at least twice |dx|. With dx 5 and
        // dy 12, yOverX is 2 and the shot goes down; with dx 20 and dy 8, xOverY is 2 and only
        // kind 6 fires sideways; with dx 8 and dy 8 both ratios are 1 and a diagonal shot goes
        // toward the player's side.
        int xOverY = Math.abs(slotX[s] - GameLogic.getPlayerX()) / Math.abs(slotY[s] - GameLogic.getPlayerY());
        int yOverX = Math.abs(slotY[s] - GameLogic.getPlayerY()) / Math.abs(slotX[s] - GameLogic.getPlayerX());
        slotTimer[s]++;
        if (slotTimer[s] > 10 && slotY[s] > 0) {
            if (slotDying[s] == 0) {
                if (yOverX > 1) {
                    BulletPool.spawn(slotX[s] + 3, slotY[s] + 17, (byte) 2, (byte) 1, range, false);
                    slotDirection[s] = 2;
                } else if (xOverY > 1 && slotX[s] > GameLogic.getPlayerX()) {
                    if (slotKind[s] == 6) {
                        BulletPool.spawn(slotX[s] - 6, slotY[s] + 13, (byte) 3, (byte) 1, range, false);
                        slotDirection[s] = 3;
                    }
                } else if (xOverY > 1 && slotX[s] < GameLogic.getPlayerX()) {
                    if (slotKind[s] == 6) {
                        BulletPool.spawn(slotX[s] + 12, slotY[s] + 13, (byte) 1, (byte) 1, range, false);
                        slotDirection[s] = 1;
                    }
                } else if (xOverY <= 1 && slotX[s] > GameLogic.getPlayerX()) {
                    BulletPool.spawn(slotX[s] - 5, slotY[s] + 16, (byte) 4, (byte) 1, range, false);
                    slotDirection[s] = 4;
                } else if (xOverY <= 1 && slotX[s] < GameLogic.getPlayerX()) {
                    BulletPool.spawn(slotX[s] + 12, slotY[s] + 16, (byte) 5, (byte) 1, range, false);
                    slotDirection[s] = 5;
                }
                // The timer resets after every due check, including when kind 5 has a sideways
                // target and fires nothing.
                slotTimer[s] = 0;
            }
        }
        if (slotY[s] <= 0) {
            slotTimer[s] = 0;
        }
        // A kind 5 unit now below the player becomes a walker facing down, so updateWalker and the
        // walker damage rules apply from the next update.
        if (slotY[s] > GameLogic.getPlayerY()) {
            if (slotKind[s] == 5) {
                slotKind[s] = 2;
                slotDirection[s] = 2;
                slotFreeze[s] = 0;
            }
        }
    }

    /**
     * Aiming for kind 9, run after updateFalling has advanced slotTimer. It fires only when
     * slotTimer is exactly 6 and resets the timer there, so updateFalling's straight-down shot at
     * 11 only happens while yOverX > 1 lets the timer run on.
     */
    private static void updateSniper(int s) {
        slotDeltaY[s] = 0;
        slotDeltaX[s] = 0;
        if (slotX[s] == GameLogic.getPlayerX()) {
            slotX[s]++;
        }
        if (slotY[s] == GameLogic.getPlayerY()) {
            slotY[s]++;
        }
        int xOverY = Math.abs(slotX[s] - GameLogic.getPlayerX()) / Math.abs(slotY[s] - GameLogic.getPlayerY());
        int yOverX = Math.abs(slotY[s] - GameLogic.getPlayerY()) / Math.abs(slotX[s] - GameLogic.getPlayerX());
        if (yOverX > 1) {
            slotDirection[s] = 2;
        } else if (slotTimer[s] == 6 && slotY[s] > 0) {
            if (xOverY <= 1 && slotX[s] > GameLogic.getPlayerX()) {
                BulletPool.spawn(slotX[s] - 5, slotY[s] + 16, (byte) 4, (byte) 1, 110, false);
                slotDirection[s] = 4;
            } else if (xOverY <= 1 && slotX[s] < GameLogic.getPlayerX()) {
                BulletPool.spawn(slotX[s] + 10, slotY[s] + 16, (byte) 5, (byte) 1, 110, false);
                slotDirection[s] = 5;
            }
            slotTimer[s] = 0;
        }
        if (slotY[s] <= 0) {
            slotTimer[s] = 0;
        }
    }

    /**
     * Kind 3 stays put and fires every 7th call while y is above 0. It fires down when the
     * vertical distance is at least twice the horizontal, and otherwise diagonally toward the
     * player's side. When the horizontal distance dominates, nothing is fired but the timer still
     * resets.
     */
    private static void updateShooter(int s) {
        slotDeltaY[s] = 0;
        slotDeltaX[s] = 0;
        if (slotX[s] == GameLogic.getPlayerX()) {
            slotX[s]++;
        }
        if (slotY[s] == GameLogic.getPlayerY()) {
            slotY[s]++;
        }
        int xOverY = Math.abs(slotX[s] - GameLogic.getPlayerX()) / Math.abs(slotY[s] - GameLogic.getPlayerY());
        int yOverX = Math.abs(slotY[s] - GameLogic.getPlayerY()) / Math.abs(slotX[s] - GameLogic.getPlayerX());
        if (++slotTimer[s] > 6 && slotY[s] > 0) {
            if (yOverX > 1) {
                BulletPool.spawn(slotX[s] + 3, slotY[s] + 17, (byte) 2, (byte) 1, 110, false);
                slotDirection[s] = 2;
            } else if (xOverY <= 1 && slotX[s] > GameLogic.getPlayerX()) {
                BulletPool.spawn(slotX[s] - 5, slotY[s] + 16, (byte) 4, (byte) 1, 110, false);
                slotDirection[s] = 4;
            } else if (xOverY <= 1 && slotX[s] < GameLogic.getPlayerX()) {
                BulletPool.spawn(slotX[s] + 10, slotY[s] + 16, (byte) 5, (byte) 1, 110, false);
                slotDirection[s] = 5;
            }
            slotTimer[s] = 0;
        }
        if (slotY[s] <= 0) {
            slotTimer[s] = 0;
        }
    }

    /**
     * Kind 0 follows its entry's legs: each unfrozen call adds the speed to slotWait and moves by
     * the deltas until slotWait reaches the leg length in spawnData, so a leg of 30 at speed 2
     * lasts 15 calls. With x between 1 and 160 and y at -9 or more it becomes a walker, yet still
     * makes this call's move.
     */
    private static void updatePathed(int s) {
        advanceAnim(s);
        if (slotWait[s] < spawnData[slotSpawnIndex[s]][slotPathStep[s]]) {
            if (slotFreeze[s] == 0) {
                // once fully on screen the unit switches to walker behaviour
                if (slotX[s] > 0 && slotX[s] < 161) {
                    if (slotY[s] > -10) {
                        slotKind[s] = 2;
                        slotFreeze[s] = 0;
                        slotTimer2[s] = 0;
                        slotWait[s] = 0;
                    }
                }
                slotWait[s] += speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                slotX[s] += slotDeltaX[s];
                slotY[s] += slotDeltaY[s];
            }
            // A shot needs slotTimer past 10 and the current leg's canShoot flag; without the
            // flag, slotTimer keeps counting.
            slotTimer[s]++;
            if (slotTimer[s] > 10) {
                if (canShoot[slotSpawnIndex[s]][slotPathStep[s]]) {
                    BulletPool.spawn(slotX[s], slotY[s] + 15, slotDirection[s], (byte) 0, 55, false);
                    slotTimer[s] = 0;
                }
            }
            if (slotFreeze[s] == 0) {
                slotTimer2[s]++;
            }
            // A drop raises slotFreeze to 1 here and to 2 just below, so movement pauses for the
            // next two calls before the counter wraps.
            if (slotTimer2[s] > 15) {
                if (canDrop[slotSpawnIndex[s]][slotPathStep[s]]) {
                    slotFreeze[s]++;
                    GrenadePool.spawn(slotX[s] + 10, slotY[s], (byte) 0, 70, false);
                    slotTimer2[s] = 0;
                }
            }
            if (slotFreeze[s] > 0) {
                slotFreeze[s]++;
                if (slotFreeze[s] > 3) {
                    slotFreeze[s] = 0;
                }
            }
        } else {
            // The unit is retired once the finished leg index reaches waypointCount, and takes
            // no further leg.
            if (slotPathStep[s] >= waypointCount[slotSpawnIndex[s]]) {
                slotActive[s] = false;
                return;
            }
            // Moves to the next leg. The step only advances while it is below waypointCount and
            // the rows have three columns, so waypointCount must be at most 2 to keep the step in
            // range.
            slotWait[s] = 0;
            slotPathStep[s]++;
            slotDirection[s] = movePaths[slotSpawnIndex[s]][slotPathStep[s]];
            slotDeltaX[s] = 0;
            slotDeltaY[s] = 0;
            switch (slotDirection[s]) {
                case 0:
                    slotDeltaY[s] = 0;
                    slotDeltaY[s] -= speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                    slotDeltaX[s] = 0;
                    break;
                case 1:
                    slotDeltaX[s] = speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                    slotDeltaY[s] = 0;
                    break;
                case 2:
                    slotDeltaY[s] = speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                    slotDeltaX[s] = 0;
                    break;
                case 3:
                    slotDeltaX[s] = 0;
                    slotDeltaX[s] -= speedFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                    slotDeltaY[s] = 0;
                    break;
            }
        }
    }

    /**
     * Per-frame update of every active slot: subtract damage by kind, run the dying countdown and
     * scoring, free units below y 172, then run the kind's behaviour if the unit is still alive.
     * Kinds without a damage case here, such as 7, take no damage.
     */
    public static void updateAll() {
        for (int k = 0; k < 12; k++) {
            drawn[k] = false;
        }
        for (int s = 0; s < 12; s++) {
            if (slotActive[s]) {
                switch (slotKind[s]) {
                    case 0:
                        // Kinds 0 and 2 are checked against bullets only while explosion damage
                        // has left health at 0 or above.
                        slotHealth[s] -= ExplosionPool.hitTest(slotX[s] + 5, slotY[s] + 10, false);
                        if (slotHealth[s] >= 0) {
                            slotHealth[s] -= BulletPool.checkHit(slotX[s], slotY[s], 25, 25, false);
                        }
                        break;
                    case 2:
                        slotHealth[s] -= ExplosionPool.hitTest(slotX[s] + 5, slotY[s] + 10, false);
                        if (slotHealth[s] >= 0) {
                            slotHealth[s] -= BulletPool.checkHit(slotX[s], slotY[s], 25, 25, false);
                        }
                        break;
                    case 3:
                        slotHealth[s] -= ExplosionPool.hitTest(slotX[s] + 2, slotY[s] + 10, false);
                        break;
                    case 5:
                        slotHealth[s] -= ExplosionPool.hitTest(slotX[s] + 5, slotY[s] + 10, false);
                        break;
                    case 6:
                        slotHealth[s] -= ExplosionPool.hitTest(slotX[s] + 5, slotY[s] + 10, false);
                        break;
                    case 8:
                        slotHealth[s] -= ExplosionPool.hitTest(slotX[s] + 5, slotY[s] + 10, true);
                        // For turrets the bullet check runs but its result is not subtracted, so
                        // only explosions lower the health of kinds 8 and 9.
                        BulletPool.checkHit(slotX[s] - 15, slotY[s] + 23, 44, 19, false);
                        break;
                    case 9:
                        slotHealth[s] -= ExplosionPool.hitTest(slotX[s] + 5, slotY[s] + 10, true);
                        BulletPool.checkHit(slotX[s] - 15, slotY[s] + 23, 44, 19, false);
                        break;
                }
                // A unit dies when health goes below zero, so one spawned with health 2 dies on
                // its third point of damage. Turrets get their explosion on that first frame,
                // while slotDying is still 0.
                if (slotHealth[s] < 0 && slotDying[s] == 0) {
                    if (slotKind[s] == 8 || slotKind[s] == 9) {
                        ExplosionPool.spawn(slotX[s], slotY[s] + 18, (byte) 3);
                    }
                }
                if (slotHealth[s] < 0 || slotDying[s] > 0) {
                    // award the kill only on the first dying frame
                    if (slotDying[s] == 1) {
                        switch (slotKind[s]) {
                            case 2:
                                GameLogic.score += scoreFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                                break;
                            case 3:
                                // Kind 3's death writes tile value 17 into the cell named by
                                // spawnData columns 1 and 0.
                                TileMap.setCell(spawnData[slotSpawnIndex[s]][1], spawnData[slotSpawnIndex[s]][0], (byte) 17);
                                GameLogic.score += 425;
                                break;
                            case 0:
                                GameLogic.score += scoreFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                                break;
                            case 5:
                                GameLogic.score += scoreFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                                break;
                            case 6:
                                GameLogic.score += scoreFor(LevelLoader.level, spawnVariant[slotSpawnIndex[s]]);
                                GameLogic.score += 250;
                                break;
                            case 9:
                                GameLogic.score += 950;
                                break;
                            case 8:
                                GameLogic.score += 950;
                                // Marker 111 pairs with the two cells cleared in spawnSlot.
                                // Destroying this turret advances the scroll by 44 and moves
                                // itemY[15] up by the same 44.
                                if (spawnData[slotSpawnIndex[s]][1] == 111) {
                                    GameLogic.setScrollOffset(GameLogic.getScrollOffset() + 44);
                                    PowerUpPool.itemY[15] -= 44;
                                }
                                break;
                        }
                    }
                    // This is tested before the increment, so it runs while slotDying is 0 through
                    // 4. That is five frames of 4 px, 20 px in total, on the itemY entry named by
                    // spawnData[..][2].
                    if (slotKind[s] == 3 && slotDying[s] < 5) {
                        PowerUpPool.itemY[spawnData[slotSpawnIndex[s]][2]] += 4;
                    }
                    slotDying[s]++;
                    // Non-turret units are freed on their ninth dying frame, when slotDying
                    // reaches 9. Turrets stay active with slotDying held at 9, so isTurretAt still
                    // finds them while isTurretHit and the behaviour switch skip them.
                    if (slotDying[s] > 8 && slotKind[s] != 8 && slotKind[s] != 9) {
                        slotActive[s] = false;
                    }
                    if (slotDying[s] > 9) {
                        slotDying[s] = 9;
                    }
                }
                // Any slot below y 172 is freed, whatever its state.
                if (slotY[s] > 172) {
                    slotActive[s] = false;
                }
                // Behaviour runs only for living units; a kind with no case here does nothing in
                // this step.
                if (slotDying[s] == 0) {
                    switch (slotKind[s]) {
                        case 7:
                            triggerPickup(s);
                            break;
                        case 0:
                            updatePathed(s);
                            break;
                        case 2:
                            updateWalker(s);
                            break;
                        case 5:
                            updateGunner(s);
                            break;
                        case 6:
                            updateGunner(s);
                            break;
                        case 9:
                            updateFalling(s);
                            updateSniper(s);
                            break;
                        case 8:
                            updateFalling(s);
                            break;
                        case 3:
                            updateShooter(s);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Paints the active, not yet drawn slots whose y lies in one 44-pixel band: above 44*(row-1) +
     * shift + 12 and at most 44*row + shift + 12, where shift comes from GameLogic.getRowShift().
     * With shift 0, row 2 covers y 57 to 100.
     */
    public static void drawSlots(int row, Graphics g) {
        boolean found = true;
        int yLimit = 10000;
        int yPrev = -10000;
        byte s = -10;
        // draw the slots of this row in ascending y order
        while (found) {
            found = false;
            yLimit = 10000;
            for (drawIndex = 0; drawIndex < 12; drawIndex++) {
                // Each pass is a selection step: it picks the smallest y that is not above the
                // last drawn one (the higher index on ties) and marks it drawn. Passes repeat
                // until nothing is left, so units further down are painted later and overlap those
                // above.
                if (slotActive[drawIndex] && !drawn[drawIndex] && slotY[drawIndex] <= 44 * row + GameLogic.getRowShift() + 12 && slotY[drawIndex] > 44 * (row - 1) + GameLogic.getRowShift() + 12 && slotY[drawIndex] <= yLimit && slotY[drawIndex] >= yPrev) {
                    s = drawIndex;
                    yLimit = slotY[drawIndex];
                    found = true;
                }
            }
            if (found) {
                yPrev = yLimit;
                // Dying units use image 2 at offset 0 for dying frames 1 to 4 and at -25 after
                // that, except turrets, which keep 0; frozen units use -50.
                if (slotDying[s] > 0) {
                    drawWidth = 25;
                    drawFrame = 2;
                    drawOffsetX = 0;
                    if (slotDying[s] > 4) {
                        if (slotKind[s] != 8 && slotKind[s] != 9) {
                            drawWidth = 25;
                            drawFrame = 2;
                            drawOffsetX = -25;
                        }
                    }
                } else if (slotFreeze[s] > 0) {
                    drawWidth = 25;
                    drawFrame = 2;
                    drawOffsetX = -50;
                } else {
                    drawWidth = 16;
                    drawFrame = 0;
                    // Otherwise the direction picks the strip: up and down use 16-pixel frames
                    // from image 0, right and left 26-pixel frames from image 1, and down and left
                    // sit three frames further in. Facing left at frame 2 gives -(2+3)*26 = -130,
                    // and directions 4 and 5 keep the default down-facing values.
                    drawOffsetX = -(slotAnim[s] + 3) * 16;
                    switch (slotDirection[s]) {
                        case 0:
                            drawWidth = 16;
                            drawFrame = 0;
                            drawOffsetX = -slotAnim[s] * 16;
                            break;
                        case 1:
                            drawWidth = 26;
                            drawFrame = 1;
                            drawOffsetX = -slotAnim[s] * 26;
                            break;
                        case 2:
                            drawWidth = 16;
                            drawFrame = 0;
                            drawOffsetX = -(slotAnim[s] + 3) * 16;
                            break;
                        case 3:
                            drawWidth = 26;
                            drawFrame = 1;
                            drawOffsetX = -(slotAnim[s] + 3) * 26;
                            break;
                    }
                    // Turrets use a fixed offset regardless of direction or animation frame.
                    if (slotKind[s] == 8) {
                        drawOffsetX = -88;
                    } else if (slotKind[s] == 9) {
                        drawOffsetX = -44;
                    }
                }
                drawType = slotKind[s];
                drawX = slotX[s];
                drawY = slotY[s];
                drawKind = spawnVariant[slotSpawnIndex[s]];
                drawn[s] = true;
                // The clip is drawWidth by 30 at the unit's position and the image is shifted left
                // by drawOffsetX, so only the chosen frame shows. Variant 2 and variants with no
                // case below are not painted, although they are still marked drawn.
                if (drawKind != 2) {
                    GameScreen.clipToScreen(g);
                    g.clipRect(drawX, drawY, drawWidth, 30);
                    switch (drawKind) {
                        case 0:
                            g.drawImage(GameScreen.enemyFrames[drawFrame], drawX + drawOffsetX, drawY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 1:
                            g.drawImage(GameScreen.grayEnemyFrames[drawFrame], drawX + drawOffsetX, drawY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 3:
                            g.drawImage(GameScreen.orangeEnemyFrames[drawFrame], drawX + drawOffsetX, drawY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 4:
                            g.drawImage(GameScreen.spareImage, drawX + drawOffsetX, drawY, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 5:
                            GameScreen.clipToScreen(g);
                            // Variant 5 replaces that clip with a 44 by 44 box starting 15 pixels
                            // left of and 4 above the unit, matching the tank image's placement.
                            g.clipRect(drawX - 15, drawY - 4, 44, 44);
                            g.drawImage(GameScreen.tankImage, drawX - 15 + drawOffsetX, drawY - 4, Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Paints the gun of each living kind 3, 5, 6 or 9 unit. The direction selects a 9-pixel frame
     * of towerGun (direction 4 at 0, 5 at -9, 1 at -18, 3 at -27, 2 at -36) and a horizontal
     * nudge, and a 9 by 9 clip shows just that frame.
     */
    public static void drawGuns(Graphics g) {
        for (drawIndex = 0; drawIndex < 12; drawIndex++) {
            if (slotActive[drawIndex] && (slotKind[drawIndex] == 5 || slotKind[drawIndex] == 6 || slotKind[drawIndex] == 9 || slotKind[drawIndex] == 3)) {
                if (slotDying[drawIndex] == 0) {
                    switch (slotDirection[drawIndex]) {
                        case 1:
                            gunOffsetX = -18;
                            gunX = slotX[drawIndex] + 4;
                            break;
                        case 2:
                            gunOffsetX = -36;
                            gunX = slotX[drawIndex] - 1;
                            break;
                        case 3:
                            gunOffsetX = -27;
                            gunX = slotX[drawIndex] - 6;
                            break;
                        case 4:
                            gunOffsetX = 0;
                            gunX = slotX[drawIndex] - 6;
                            break;
                        case 5:
                            gunOffsetX = -9;
                            gunX = slotX[drawIndex] + 4;
                            break;
                    }
                    // The gun is drawn 10 pixels below the unit's top edge in every direction.
                    gunY = slotY[drawIndex] + 10;
                    GameScreen.clipToScreen(g);
                    g.clipRect(gunX, gunY, 9, 9);
                    g.drawImage(GameScreen.towerGun, gunX + gunOffsetX, gunY, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
