/**
 * Keeps up to 25 bullets in parallel static arrays, one slot each, with active marking the live
 * slots. spawn claims the lowest free slot and sets the per-tick step from the move type.
 * updateAll moves or retires each live bullet, and checkHit resolves contact with a rectangle.
 * Drawing walks the live slots through selectFirst and then repeated selectNext, reading curX,
 * curY and curState until finished is true. Each player bullet that leaves the pool lowers
 * GameLogic.placedCount by one.
 */
class BulletPool {
	private static byte[] kinds = new byte[25];
	private static int[] progress = new int[25];
	private static byte[] moveTypes = new byte[25];
	private static int[] progressLimits = new int[25];
	private static boolean[] active = new boolean[25];
	private static boolean[] fromPlayer = new boolean[25];
	private static int[] xs = new int[25];
	private static int[] ys = new int[25];
	private static int[] stepX = new int[25];
	private static int[] stepY = new int[25];
	private static byte cursor;
	public static int curX;
	public static int curY;
	public static int curState;
	public static byte curKind;
	public static boolean curFlag;
	public static boolean finished;

	static void reset() {
		for (int index = 0; index < 25; ++index) {
			active[index] = false;
		}
		curX = 0;
		curY = 0;
		curState = 0;
		finished = true;
		cursor = 0;
		curKind = 0;
		curFlag = false;
	}

	/**
	 * Every slot moves down 3 px, live or not; spawn overwrites a free slot's y before the slot is
	 * used again.
	 */
	static void drift() {
		for (int index = 0; index < 25; ++index) {
			ys[index] += 3;
		}
	}

	static boolean spawn(int x, int y, byte moveType, byte kind, int limit, boolean byPlayer) {
		byte slot;
		// A start point outside x 7..169 or below y 172 is refused, and so is any spawn into a
		// full pool.
		if (x < 7 || x > 169 || y > 172) {
			return false;
		}
		for (slot = 0; slot < 25 && active[slot]; ++slot)
			;
		if (slot >= 25) {
			return false;
		}
		xs[slot] = x;
		ys[slot] = y;
		kinds[slot] = kind;
		moveTypes[slot] = moveType;
		// Player bullets start at a muzzle offset that depends on direction. Move type 1, for
		// example, starts 6 px right and 13 px down and then steps 7 px right each tick.
		if (byPlayer) {
			switch (moveType) {
				case 0: {
					stepY[slot] = -7;
					stepX[slot] = 0;
					xs[slot] += 3;
					break;
				}
				case 1: {
					stepX[slot] = 7;
					stepY[slot] = 0;
					ys[slot] += 13;
					xs[slot] += 6;
					break;
				}
				case 2: {
					stepY[slot] = 7;
					stepX[slot] = 0;
					ys[slot] += 10;
					xs[slot] -= 9;
					break;
				}
				case 3: {
					stepX[slot] = -7;
					stepY[slot] = 0;
					ys[slot] += 13;
					xs[slot] -= 12;
				}
			}
		} else {
			switch (moveType) {
				case 0: {
					stepY[slot] = -7;
					if (kind == 0) {
						xs[slot] += 6;
					}
					stepX[slot] = 0;
					break;
				}
				case 1: {
					stepX[slot] = 7;
					stepY[slot] = 0;
					if (kind == 0) {
						xs[slot] += 12;
					}
					break;
				}
				case 2: {
					stepY[slot] = 7;
					if (kind == 0) {
						xs[slot] -= 2;
						ys[slot] -= 6;
					}
					stepX[slot] = 0;
					break;
				}
				case 3: {
					stepX[slot] = -7;
					stepY[slot] = 0;
					break;
				}
				case 4: {
					stepY[slot] = 5;
					stepX[slot] = -5;
					break;
				}
				case 5: {
					stepY[slot] = 5;
					stepX[slot] = 5;
				}
			}
		}
		active[slot] = true;
		progress[slot] = 0;
		progressLimits[slot] = limit;
		fromPlayer[slot] = byPlayer;
		return true;
	}

	static void clearAll() {
		for (int index = 0; index < 25; ++index) {
			active[index] = false;
		}
		GameLogic.placedCount = 0;
	}

	static void updateAll() {
		for (int index = 0; index < 25; ++index) {
			if (!active[index]) {
				continue;
			}
			GameLogic.clipFlag = true;
			boolean blocked = TileMap.isBlocked(xs[index], ys[index] + 10, (byte) 0);
			// Kind 0 stops when it hits a wall probed at y+10, leaves x 7..169 or y 172, or
			// reaches its limit. Kind 1 stops only at the limit, and kind 2 lives until y reaches
			// 182. With limit 70, progress runs 0 to 63 in steps of 7, so the bullet moves ten
			// times before it is removed.
			if (!(progress[index] < progressLimits[index] && (!blocked && xs[index] > 7 && xs[index] < 169 && ys[index] < 172 && kinds[index] == 0 || kinds[index] == 1)) && (kinds[index] != 2 || ys[index] >= 182)) {
				active[index] = false;
				GameLogic.hitspotFlag = true;
				HitMarkerPool.addMarker(xs[index], ys[index]);
				if (!fromPlayer[index]) continue;

				GameLogic.placedCount--;
				continue;
			}
			progress[index] += 7;
			xs[index] += stepX[index];
			ys[index] += stepY[index];
		}
	}

	static void selectFirst() {
		finished = true;
		cursor = 0;
		while (cursor < 25) {
			if (!active[cursor]) {
				++cursor;
				continue;
			}
			curX = xs[cursor];
			curY = ys[cursor];
			if (kinds[cursor] == 2) {
				curState = 3;
			} else {
				curState = 2;
			}
			finished = false;
			break;
		}
	}

	static void selectNext() {
		++cursor;
		while (cursor < 25) {
			if (!active[cursor]) {
				++cursor;
				continue;
			}
			curX = xs[cursor];
			curY = ys[cursor];
			if (kinds[cursor] == 2) {
				curState = 3;
			} else {
				curState = 2;
			}
			break;
		}
		if (cursor == 25) {
			finished = true;
		}
	}

	static int checkHit(int x, int y, int width, int height, boolean byPlayer) {
		for (int index = 0; index < 25; ++index) {
			// A live kind-2 bullet within 16 px of (x+8, y+12) on both axes explodes as type 2
			// when byPlayer is true, whichever side fired it.
			if (kinds[index] == 2 && active[index] && Math.abs(xs[index] - x - 8) < 17 && Math.abs(ys[index] - y - 12) < 17 && byPlayer) {
				ExplosionPool.spawn(xs[index], ys[index], (byte) 2);
				if (fromPlayer[index]) {
					GameLogic.placedCount--;
				}
				active[index] = false;
				continue;
			}
			// Any other bullet counts only when it is strictly inside the rectangle and its
			// fromPlayer value differs from byPlayer.
			if (xs[index] <= x || xs[index] >= x + width || ys[index] <= y || ys[index] >= y + height || !active[index] || (!byPlayer || fromPlayer[index]) && (byPlayer || !fromPlayer[index])) continue;

			HitMarkerPool.addMarker(xs[index], ys[index]);
			if (fromPlayer[index]) {
				GameLogic.placedCount--;
			}
			active[index] = false;
			// The first hit returns 33 for kind 0 or 42 for kind 1. A kind-2 bullet caught here is
			// removed and the scan goes on.
			switch (kinds[index]) {
				case 0: {
					return 33;
				}
				case 1: {
					return 42;
				}
			}
		}
		return 0;
	}
}
