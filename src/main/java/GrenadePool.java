/**
 * Tracks up to five thrown grenades that travel vertically and then explode through ExplosionPool.
 * spawn sets a speed of -5 or +5 and a travel length, and overwrites slot 0 when every slot is
 * busy. updateAll moves each live grenade 5 px per call until its length is used up, then
 * detonates it. selectFirst and selectNext expose position and sprite offset for drawing.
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

	static void advance() {
		for (int i = 0; i < 5; ++i) {
			ys[i] += 3;
		}
	}

	static void spawn(int x, int y, byte kind, int length, boolean upward) {
		byte slot;
		for (slot = 0; slot < 5 && active[slot]; ++slot);
		if (slot >= 5) {
			slot = 0;
		}
		waitTicks[slot] = 0;
		kinds[slot] = kind;
		xs[slot] = x;
		ys[slot] = y;
		if (upward) {
			speeds[slot] = -5;
		} else {
			speeds[slot] = 5;
		}
		active[slot] = true;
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
			// Kind 0 bursts at once as a type-1 explosion. Other kinds lie still for 31 more calls
			// and then burst as type 0. A length of 30 gives six 5-px moves before either case.
			if (kinds[index] == 0) {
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
		cursor = 0;
		while (cursor < 5) {
			if (!active[cursor]) {
				++cursor;
				continue;
			}
			curX = xs[cursor];
			curY = ys[cursor];
			if (kinds[cursor] == 0) {
				// Kind 0 uses sprite offset 0 only in the middle of its flight. With length 60,
				// steps 25 to 40 fall strictly between 20 and 45; earlier or later steps give -7.
				if (steps[cursor] > lengths[cursor] / 3 && steps[cursor] < lengths[cursor] * 3 / 4) {
					curOffset = 0;
				} else {
					curOffset = -7;
				}
				curKind = 0;
			} else {
				curKind = 1;
				curOffset = 0;
			}
			finished = false;
			break;
		}
	}

	static void selectNext() {
		++cursor;
		while (cursor < 5) {
			if (!active[cursor]) {
				++cursor;
				continue;
			}
			curX = xs[cursor];
			curY = ys[cursor];
			if (kinds[cursor] == 0) {
				curKind = 0;
				if (steps[cursor] > lengths[cursor] / 3 && steps[cursor] < lengths[cursor] * 3 / 4) {
					curOffset = 0;
				} else {
					curOffset = -7;
				}
			} else {
				curKind = 1;
				curOffset = 0;
			}
			break;
		}
		if (cursor == 5) {
			finished = true;
		}
	}
}
