/**
 * Keeps up to five short-lived explosions, and takes their drawing parameters and splash damage
 * from type and age. spawn takes the lowest free slot, or overwrites slot 0 when every slot is
 * busy. update plays a sound for a new explosion, then ages or removes it. selectFirst and
 * selectNext walk the live slots for drawing. hitTest reports damage from explosions at age 1
 * only.
 */
class ExplosionPool {
	private static byte[] types = new byte[5];
	private static byte[] ages = new byte[5];
	private static boolean[] active = new boolean[5];
	private static int[] xs = new int[5];
	private static int[] ys = new int[5];
	private static byte cursor = 0;
	public static int curX;
	public static int curY;
	public static int curFrame;
	public static int curOffsetX;
	public static int curSize;
	public static boolean finished;

	static void reset() {
		for (int i = 0; i < 5; ++i) {
			active[i] = false;
		}
		cursor = 0;
		curX = 0;
		curY = 0;
		curFrame = 0;
		curOffsetX = 0;
		curSize = 0;
		finished = true;
	}

	static void spawn(int x, int y, byte type) {
		byte slot;
		for (slot = 0; slot < 5 && active[slot]; ++slot);
		if (slot >= 5) {
			slot = 0;
		}
		types[slot] = type;
		xs[slot] = x;
		ys[slot] = y;
		active[slot] = true;
		ages[slot] = 0;
	}

	static void clearAll() {
		for (int i = 0; i < 5; ++i) {
			active[i] = false;
		}
	}

	static void update() {
		for (int index = 0; index < 5; ++index) {
			if (!active[index]) continue;
			// Sound 5 plays on the first update after spawn, for every type except 3.
			if (ages[index] == 0 && types[index] != 3) {
				SuperSoldierMIDlet.soundPlayer.soundId = 5;
				SuperSoldierMIDlet.soundPlayer.play();
			}
			// Age goes from 0 to 1 to 2 on the first two updates, and the third update removes the
			// slot, so each explosion shows three frames.
			if (ages[index] < 2) {
				++ages[index];
				continue;
			}
			active[index] = false;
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
			// Types 1 and 2 draw a 32-px frame cut from a strip, moving 32 px along it per age.
			// Other types switch between a 50-px and an 85-px frame centred on the spawn point; at
			// age 1, for example, the 85-px frame starts 42 px left of x.
			if (types[cursor] != 1 && types[cursor] != 2) {
				switch (ages[cursor]) {
					case 0: {
						curX = xs[cursor] - 25;
						curY = ys[cursor] - 20;
						curOffsetX = 0;
						curFrame = 1;
						curSize = 50;
						break;
					}
					case 1: {
						curX = xs[cursor] - 42;
						curY = ys[cursor] - 20;
						curFrame = 2;
						curOffsetX = 0;
						curSize = 85;
						break;
					}
					case 2: {
						curX = xs[cursor] - 25;
						curY = ys[cursor] - 20;
						curFrame = 1;
						curOffsetX = -50;
						curSize = 50;
					}
				}
			} else {
				curX = xs[cursor] - 12;
				curY = ys[cursor] - 12;
				curOffsetX = -ages[cursor] * 32;
				curSize = 32;
				curFrame = 0;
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
			if (types[cursor] != 1 && types[cursor] != 2) {
				switch (ages[cursor]) {
					case 0: {
						curX = xs[cursor] - 25;
						curY = ys[cursor] - 20;
						curOffsetX = 0;
						curFrame = 1;
						curSize = 50;
						break;
					}
					case 1: {
						curX = xs[cursor] - 42;
						curY = ys[cursor] - 20;
						curFrame = 2;
						curOffsetX = 0;
						curSize = 85;
						break;
					}
					case 2: {
						curX = xs[cursor] - 25;
						curY = ys[cursor] - 20;
						curFrame = 1;
						curOffsetX = -50;
						curSize = 50;
					}
				}
			} else {
				curX = xs[cursor] - 12;
				curY = ys[cursor] - 12;
				curOffsetX = -ages[cursor] * 32;
				curSize = 32;
				curFrame = 0;
			}
			finished = false;
			break;
		}
		if (cursor == 5) {
			finished = true;
		}
	}

	static int hitTest(int x, int y, boolean byPlayer) {
		for (int i = 0; i < 5; ++i) {
			// A type-3 explosion deals no damage; the scan goes on to the other slots.
			if (types[i] == 3) {
				continue;
			}
			// Damage applies only at age 1, the middle frame, so a given explosion can hurt during
			// a single update.
			if (!active[i] || ages[i] != 1) continue;

			// The square ranges are smaller when byPlayer is false. For example, a type-0
			// explosion at (100,100) and a point at (120,130) give dx 20 and dy 30. Both are under
			// 55, but dy is not under 25, so the result is 170. The first matching slot decides
			// the result.
			if (!byPlayer) {
				if (types[i] == 1 || types[i] == 2) {
					if (!(Math.abs(x - xs[i]) < 27) || !(Math.abs(y - ys[i]) < 27)) continue;
					if (Math.abs(x - xs[i]) < 15 && Math.abs(y - ys[i]) < 15) {
						return 100;
					}
					return 50;
				}
				if (!(Math.abs(x - xs[i]) < 55) || !(Math.abs(y - ys[i]) < 55)) continue;
				if (Math.abs(x - xs[i]) < 25 && Math.abs(y - ys[i]) < 25) {
					return 270;
				}
				return 170;
			}
			if (types[i] == 1 || types[i] == 2) {
				if (!(Math.abs(x - xs[i]) < 47) || !(Math.abs(y - ys[i]) < 47)) continue;
				if (Math.abs(x - xs[i]) < 35 && Math.abs(y - ys[i]) < 35) {
					return 100;
				}
				return 50;
			}
			if (!(Math.abs(x - xs[i]) < 75) || !(Math.abs(y - ys[i]) < 75)) continue;
			if (Math.abs(x - xs[i]) < 45 && Math.abs(y - ys[i]) < 45) {
				return 270;
			}
			return 170;
		}
		return 0;
	}
}
