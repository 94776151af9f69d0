/**
 * Holds a level grid of 4 rows by 30 columns, copied from LevelLoader.levelData. A nonzero cell
 * value v selects shape v-1, which has a 5 by 5 collision mask and a weight. isBlocked maps a
 * pixel point to a cell and a mask bit, and in mode 2 it may also hurt the player through
 * knockBack or start a fall.
 */
class TileMap {
	protected static byte[][] cells = new byte[4][31];
	protected static byte[][][] tiles = new byte[22][5][5];
	protected static byte[] tileWeights = new byte[22];
	protected static int height = 30;

	public static void refreshIfLoaded() {
		if (LevelLoader.levelData != null) {
			TileMap.loadFromData();
		}
	}

	public static int getCell(int row, int col) {
		// A cell out of range reads as 0, which weightAt, tileAt and isBlocked treat as empty.
		if (row < 4 && row >= 0 && col >= 0 && col < 30) {
			return cells[row][col];
		}
		return 0;
	}

	public static void setCell(int row, int col, byte value) {
		if (row < 4 && row >= 0 && col >= 0 && col < 30) {
			cells[row][col] = value;
		}
	}

	public static int kindOf(int row, int col) {
		if (cells[row][col] < 14) {
			return 0;
		}
		return 1;
	}

	/**
	 * Gives the offset of a cell's image within a strip, 44 px per value. Cell 5 gives -176, and
	 * cell 16, counted from 14 in the second range, gives -88.
	 */
	public static int offsetOf(int row, int col) {
		if (cells[row][col] < 14) {
			return -((TileMap.cells[row][col] - 1) * 44);
		}
		return -((TileMap.cells[row][col] - 14) * 44);
	}

	public static int weightAt(int row, int col) {
		int cell = TileMap.getCell(row, col);
		if (cell > 0) {
			return tileWeights[cell - 1];
		}
		return 1;
	}

	public static int tileAt(int row, int col, int subRow, int subCol) {
		int cell = TileMap.getCell(row, col);
		if (cell > 0 && subRow >= 0 && subRow < 5 && subCol >= 0 && subCol < 5) {
			return tiles[cell - 1][subRow][subCol];
		}
		return 0;
	}

	public static void knockBack() {
		int playerX = GameLogic.getPlayerX();
		int playerY = GameLogic.getPlayerY();
		// The shield absorbs the 5 points first and is clamped at 0; health drops only when there
		// is no shield.
		if (GameLogic.shield > 0) {
			GameLogic.shield -= 5;
			if (GameLogic.shield < 0) {
				GameLogic.shield = 0;
			}
		} else {
			GameLogic.health -= 5;
		}
		// The player is pushed 7 px in a direction set by facing; facing 0, for example, moves the
		// player down. The push is skipped only when the probe point is blocked and the player is
		// within the checked bound.
		switch (GameLogic.getFacing()) {
			case 0: {
				if (TileMap.isBlocked(playerX + 7, playerY + 20 + 7, (byte) 1) && playerY <= 160) break;
				GameLogic.setPlayerY(playerY + 7);
				break;
			}
			case 1: {
				if (TileMap.isBlocked(playerX + 7 - 7, playerY + 20, (byte) 1) && playerX >= 0) break;
				GameLogic.setPlayerX(playerX - 7);
				break;
			}
			case 2: {
				if (TileMap.isBlocked(playerX + 7, playerY + 20 - 7, (byte) 1) && playerY >= 0) break;
				GameLogic.setPlayerY(playerY - 7);
				break;
			}
			case 3: {
				if (TileMap.isBlocked(playerX + 7 + 7, playerY + 20, (byte) 1) && playerX <= 166) break;
				GameLogic.setPlayerX(playerX + 7);
			}
		}
	}

	public static boolean isBlocked(int x, int y, byte mode) {
		if (EnemyManager.isTurretAt(x, y)) {
			return true;
		}
		int tileRow = x / 44;
		// Row is x in 44-px bands, so x=100 gives row 2. The column is counted back from getTopRow()
		// using y+88 and the tick count, so it follows the scroll.
		int tileCol = GameLogic.getTopRow() - 1 - (y + 88 - GameLogic.getRowShift()) / 44 + 2;
		if (TileMap.getCell(tileRow, tileCol) == 0) {
			return false;
		}
		// A cell of weight 1 is passable for mode-0 probes, which is the mode updateAll uses for
		// bullets.
		if (TileMap.weightAt(tileRow, tileCol) == 1 && mode == 0 || tileRow < 0 || tileCol < 0 || tileRow > 3) {
			return false;
		}
		// Each mask index is the offset inside the 44-px cell divided by 9, so offsets 0 to 43
		// give indices 0 to 4.
		boolean hit = TileMap.tileAt(tileRow, tileCol, (x - tileRow * 44) / 9, (y + 88 - ((y + 88 - GameLogic.getRowShift()) / 44 * 44 + GameLogic.getRowShift())) / 9) == 1;
		// Only mode 2 has side effects: cell 19 calls knockBack, and cells 9 to 11 on levels 4 to 6
		// set pitEdge and start a fall.
		if (hit && TileMap.getCell(tileRow, tileCol) == 19 && mode == 2) {
			TileMap.knockBack();
		}
		if (hit && (TileMap.getCell(tileRow, tileCol) == 9 || TileMap.getCell(tileRow, tileCol) == 10 || TileMap.getCell(tileRow, tileCol) == 11) && LevelLoader.level > 3 && LevelLoader.level < 7 && mode == 2) {
			GameLogic.pitEdge = (GameLogic.getTopRow() - tileCol - 1) * 44 + GameLogic.getRowShift() + 24 - y;
			GameLogic.startFall();
		}
		return hit;
	}

	public static int getHeight() {
		return height;
	}

	public static void loadFromData() {
		for (int col = 0; col < 30; ++col) {
			for (int row = 0; row < 4; ++row) {
				// The first 120 bytes hold the cells, 30 per row; the masks follow from byte 120
				// at 25 bytes each, and the weights start at byte 2050.
				cells[row][col] = LevelLoader.levelData[col + row * 30];
			}
		}
		for (int tile = 0; tile < 22; ++tile) {
			for (int x = 0; x < 5; ++x) {
				for (int y = 0; y < 5; ++y) {
					tiles[tile][y][x] = LevelLoader.levelData[120 + tile * 25 + y * 5 + x];
				}
			}
		}
		for (int tile = 0; tile < 22; ++tile) {
			tileWeights[tile] = LevelLoader.levelData[2050 + tile];
		}
	}
}
