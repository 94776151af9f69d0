/*
 * Collects up to five hit points per frame, draws the hit-spot image centred on each in paint, and
 * then empties the list.
 */
import javax.microedition.lcdui.Graphics;

class HitMarkerPool {
	private static byte count;
	private static int[] xs = new int[5];
	private static int[] ys = new int[5];
	private static byte index;
	public static int drawX;
	public static int drawY;
	public static boolean ready;

	static void reset() {
		index = 0;
		drawX = 0;
		drawY = 0;
		ready = true;
		count = 0;
	}

	public static void addMarker(int x, int y) {
		++count;
		// Once five markers are stored the count stays at 5, so each new marker overwrites the
		// last slot.
		if (count > 5) {
			count = 5;
		}
		xs[count - 1] = x;
		ys[count - 1] = y;
	}

	public static void paint(Graphics graphics) {
		index = 0;
		while (index < 5) {
			if (index < count) {
				drawX = xs[index];
				drawY = ys[index];
				GameScreen.clipToScreen(graphics);
				graphics.drawImage(GameScreen.hitSpot, drawX - 6, drawY - 6, Graphics.LEFT | Graphics.TOP);
			}
			++index;
		}
		count = 0;
	}
}
