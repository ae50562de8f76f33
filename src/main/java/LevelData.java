final class LevelData {
	private GameUtil loader;
	int pictureCount = 5;
	int gridSize;
	int pictureIndex = 0;
	int levelIndex = 0;
	byte[][][] pictures;
	int[][] palettes;
	String[] titles;
	int pixelSize;
	int thumbPixelSize;
	int percent;
	int flagOffset = 50;
	private String[] binaryLevelFiles = { "mLevel1.akf", "mLevel2.akf", "mLevel3.akf", "mLevel4.akf", "mLevel5.akf", "mLevel6.akf", "cLevel1.akf", "cLevel2.akf", "cLevel3.akf", "cLevel4.akf", "cLevel5.akf", "cLevel6.akf", "qLevel1.akf", "qLevel2.akf", "qLevel3.akf", "qLevel4.akf", "qLevel5.akf", "qLevel6.akf" };
	private String[] textLevelFiles = { "mLevel1.txt", "mLevel2.txt", "mLevel3.txt", "mLevel4.txt", "mLevel5.txt", "mLevel6.txt", "cLevel1.txt", "cLevel2.txt", "cLevel3.txt", "cLevel4.txt", "cLevel5.txt", "cLevel6.txt", "qLevel1.txt", "qLevel2.txt", "qLevel3.txt", "qLevel4.txt", "qLevel5.txt", "qLevel6.txt" };

	LevelData() {
		loader = new GameUtil();
	}

	/**
	 * Index picks one of 18 levels. Positions within each run of six share a grid size and pixel
	 * sizes. Any index outside 0..17 fails at the file lookup.
	 */
	public final void loadLevel(int index) {
		switch (index) {
			case 0:
			case 6:
			case 12:
				gridSize = 5;
				pixelSize = 12;
				thumbPixelSize = 4;
				break;
			case 1:
			case 7:
			case 13:
				gridSize = 10;
				pixelSize = 6;
				thumbPixelSize = 2;
				break;
			case 2:
			case 3:
			case 8:
			case 9:
			case 14:
			case 15:
				gridSize = 15;
				pixelSize = 4;
				thumbPixelSize = 1;
				break;
			case 4:
			case 5:
			case 10:
			case 11:
			case 16:
			case 17:
				gridSize = 20;
				pixelSize = 3;
				thumbPixelSize = 1;
				break;
		}
		// Layer counts do not follow the same grouping as grid sizes.
		switch (index) {
			case 0:
			case 6:
			case 12:
			case 13:
			case 16:
			case 17:
				pictureCount = 5;
				break;
			case 1:
			case 7:
			case 14:
			case 15:
				pictureCount = 10;
				break;
			case 2:
			case 3:
			case 8:
			case 9:
				pictureCount = 25;
				break;
			case 4:
			case 5:
			case 10:
			case 11:
				pictureCount = 20;
				break;
		}
		flagOffset = 50;
		// Cases fall through, so each level adds the picture counts of every level before it. For
		// example, index 3 gives 50+25+10+5 = 90.
		switch (index) {
			case 17:
				flagOffset += 5;
			case 16:
				flagOffset += 10;
			case 15:
				flagOffset += 10;
			case 14:
				flagOffset += 5;
			case 13:
				flagOffset += 5;
			case 12:
				flagOffset += 20;
			case 11:
				flagOffset += 20;
			case 10:
				flagOffset += 25;
			case 9:
				flagOffset += 25;
			case 8:
				flagOffset += 10;
			case 7:
				flagOffset += 5;
			case 6:
				flagOffset += 20;
			case 5:
				flagOffset += 20;
			case 4:
				flagOffset += 25;
			case 3:
				flagOffset += 25;
			case 2:
				flagOffset += 10;
			case 1:
				flagOffset += 5;
			case 0:
				break;
		}
		pictureIndex = 0;
		byte[] data = loader.readResource("/data/" + binaryLevelFiles[index]);
		pictures = new byte[pictureCount][gridSize][gridSize];
		palettes = new int[pictureCount][];
		int offset = 0;
		// each picture: colour count, 4-byte colours, then the cells row by row
		for (int picture = 0; picture < pictureCount; picture++) {
			// The colour count is one signed byte, so values above 127 read as negative.
			palettes[picture] = new int[data[offset]];
			for (int i = 0; i < data[offset]; i++)
				palettes[picture][i] = GameUtil.readInt(data, offset + 1 + i * 4);

			for (int y = 0; y < gridSize; y++)
				for (int x = 0; x < gridSize; x++)
					pictures[picture][x][y] = data[offset + 1 + (data[offset] << 2) + y * gridSize + x];

			// Advance past the count, the colours and the grid. For example, 3 colours on a 5 grid
			// advance 1+12+25 = 38 bytes.
			offset = offset + 1 + (data[offset] << 2) + gridSize * gridSize;
		}

		// Text is chosen by levelIndex, not by the index argument.
		titles = new TextUtils().splitSegments("/data/" + textLevelFiles[levelIndex], '$');
	}
}
