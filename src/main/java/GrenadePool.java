/**
 * Five slots. When full, spawn overwrites slot 0.
 */
class GrenadePool {
	private static byte[] waitTicks = new byte[5];
	private static byte[] steps = new byte[5];
	private static byte[] kinds = new byte[5];
	private static int[] lengths = new int[5];
	private static boolean[] active = new boolean[5];
	private static boolean[] flipped = new boolean[5];
	private static int[] xs = new int[5];
	private static int[] ys = new int[5];
	private static int[] speeds = new int[5];
	private static byte cursor;
	public static int curX;
	public static int curY;
	public static int curKind;
	public static int curOffset;
	public static boolean finished = true;

	static void reset() {
		for (int i = 0; i < 5; ++i) {
			active[i] = false;
		}
		curX = 0;
		curY = 0;
		curOffset = 0;
		finished = true;
		cursor = 0;
		curKind = 0;
	}

	/**
	 * Moves every slot down 3 px, free ones included. spawn overwrites ys on reuse.
	 */
	static void advance() {
		for (int i = 0; i < 5; ++i) {
			ys[i] += 3;
		}
	}

	static void spawn(int x, int y, byte kind, int length, boolean upward) {
		byte slot;
		for (slot = 0; slot < 5 && GrenadePool.active[slot]; ++slot);
		if (slot >= 5) {
			slot = 0;
		}
		waitTicks[slot] = 0;
		GrenadePool.kinds[slot] = kind;
		xs[slot] = x;
		ys[slot] = y;
		// Moves 5 px per update while steps grows by 5, so a length of 23 takes 5 moves, covering
		// 25 px.
		if (upward) {
			speeds[slot] = -5;
		} else {
			speeds[slot] = 5;
		}
		GrenadePool.active[slot] = true;
		steps[slot] = 0;
		lengths[slot] = length;
	}

	static void clearAll() {
		for (int i = 0; i < 5; ++i) {
			active[i] = false;
		}
	}

	static void updateAll() {
		for (int index = 0; index < 5; ++index) {
			if (!active[index]) continue;
			if (steps[index] < lengths[index]) {
				steps[index] += 5;
				ys[index] += speeds[index];
				continue;
			}
			// Kind 0 explodes as type 1 on arrival. Other kinds wait 31 more updates, then explode
			// as type 0.
			if (GrenadePool.kinds[index] == 0) {
				active[index] = false;
				ExplosionPool.spawn(xs[index], ys[index], (byte) 1);
				continue;
			}
			++waitTicks[index];
			if (waitTicks[index] > 30) {
				active[index] = false;
				ExplosionPool.spawn(xs[index], ys[index], (byte) 0);
			}
		}
	}

	static void selectFirst() {
		finished = true;
		GrenadePool.cursor = 0;
		while (GrenadePool.cursor < 5) {
			if (!active[GrenadePool.cursor]) {
				++GrenadePool.cursor;
				continue;
			}
			GrenadePool.curX = xs[GrenadePool.cursor];
			GrenadePool.curY = ys[GrenadePool.cursor];
			if (kinds[GrenadePool.cursor] == 0) {
				// The offset is 0 only strictly between a third and three quarters of the length.
				// With length 60, that means steps from 21 to 44.
				if (steps[GrenadePool.cursor] > lengths[GrenadePool.cursor] / 3 && steps[GrenadePool.cursor] < lengths[GrenadePool.cursor] * 3 / 4) {
					GrenadePool.curOffset = 0;
				} else {
					GrenadePool.curOffset = -7;
				}
				GrenadePool.curKind = 0;
			} else {
				GrenadePool.curKind = 1;
				GrenadePool.curOffset = 0;
			}
			GrenadePool.finished = false;
			break;
		}
	}

	static void selectNext() {
		++GrenadePool.cursor;
		while (GrenadePool.cursor < 5) {
			if (!active[GrenadePool.cursor]) {
				++GrenadePool.cursor;
				continue;
			}
			GrenadePool.curX = xs[GrenadePool.cursor];
			GrenadePool.curY = ys[GrenadePool.cursor];
			if (kinds[GrenadePool.cursor] == 0) {
				GrenadePool.curKind = 0;
				if (steps[GrenadePool.cursor] > lengths[GrenadePool.cursor] / 3 && steps[GrenadePool.cursor] < lengths[GrenadePool.cursor] * 3 / 4) {
					GrenadePool.curOffset = 0;
				} else {
					GrenadePool.curOffset = -7;
				}
			} else {
				GrenadePool.curKind = 1;
				GrenadePool.curOffset = 0;
			}
			break;
		}
		if (GrenadePool.cursor == 5) {
			finished = true;
		}
	}
}
