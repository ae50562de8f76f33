final class LevelData {
	private GameUtil loader;
	int layerCount = 5;
	int gridSize;
	int stage = 0;
	int levelIndex = 0;
	byte[][][] tiles;
	int[][] points;
	String[] messages;
	int stepCount;
	int repeatCount;
	int score;
	int targetScore = 50;
	private String[] binaryLevelFiles = { "mLevel1.akf", "mLevel2.akf", "mLevel3.akf", "mLevel4.akf", "mLevel5.akf", "mLevel6.akf", "cLevel1.akf", "cLevel2.akf", "cLevel3.akf", "cLevel4.akf", "cLevel5.akf", "cLevel6.akf", "qLevel1.akf", "qLevel2.akf", "qLevel3.akf", "qLevel4.akf", "qLevel5.akf", "qLevel6.akf" };
	private String[] textLevelFiles = { "mLevel1.txt", "mLevel2.txt", "mLevel3.txt", "mLevel4.txt", "mLevel5.txt", "mLevel6.txt", "cLevel1.txt", "cLevel2.txt", "cLevel3.txt", "cLevel4.txt", "cLevel5.txt", "cLevel6.txt", "qLevel1.txt", "qLevel2.txt", "qLevel3.txt", "qLevel4.txt", "qLevel5.txt", "qLevel6.txt" };

	LevelData() {
		loader = new GameUtil();
	}

	/**
	 * Index picks one of 18 levels. Positions within each run of six share a grid size and step
	 * settings. Any index outside 0..17 fails at the file lookup.
	 */
	public final void loadLevel(int index) {
		switch (index) {
			case 0:
			case 6:
			case 12:
				gridSize = 5;
				stepCount = 12;
				repeatCount = 4;
				break;
			case 1:
			case 7:
			case 13:
				gridSize = 10;
				stepCount = 6;
				repeatCount = 2;
				break;
			case 2:
			case 3:
			case 8:
			case 9:
			case 14:
			case 15:
				gridSize = 15;
				stepCount = 4;
				repeatCount = 1;
				break;
			case 4:
			case 5:
			case 10:
			case 11:
			case 16:
			case 17:
				gridSize = 20;
				stepCount = 3;
				repeatCount = 1;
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
				layerCount = 5;
				break;
			case 1:
			case 7:
			case 14:
			case 15:
				layerCount = 10;
				break;
			case 2:
			case 3:
			case 8:
			case 9:
				layerCount = 25;
				break;
			case 4:
			case 5:
			case 10:
			case 11:
				layerCount = 20;
				break;
		}
		targetScore = 50;
		// Cases fall through, so each level adds its own bonus plus every lower one. For example,
		// index 3 gives 50+25+10+5 = 90.
		switch (index) {
			case 17:
				targetScore += 5;
			case 16:
				targetScore += 10;
			case 15:
				targetScore += 10;
			case 14:
				targetScore += 5;
			case 13:
				targetScore += 5;
			case 12:
				targetScore += 20;
			case 11:
				targetScore += 20;
			case 10:
				targetScore += 25;
			case 9:
				targetScore += 25;
			case 8:
				targetScore += 10;
			case 7:
				targetScore += 5;
			case 6:
				targetScore += 20;
			case 5:
				targetScore += 20;
			case 4:
				targetScore += 25;
			case 3:
				targetScore += 25;
			case 2:
				targetScore += 10;
			case 1:
				targetScore += 5;
			case 0:
				break;
		}
		stage = 0;
		byte[] data = loader.readResource("/data/" + binaryLevelFiles[index]);
		tiles = new byte[layerCount][gridSize][gridSize];
		points = new int[layerCount][];
		int offset = 0;
		// each layer: point count, 4-byte points, then the tile grid row by row
		for (int layer = 0; layer < layerCount; layer++) {
			// The point count is one signed byte, so values above 127 read as negative.
			points[layer] = new int[data[offset]];
			for (int i = 0; i < data[offset]; i++)
				points[layer][i] = GameUtil.readInt(data, offset + 1 + i * 4);

			for (int y = 0; y < gridSize; y++)
				for (int x = 0; x < gridSize; x++)
					tiles[layer][x][y] = data[offset + 1 + (data[offset] << 2) + y * gridSize + x];

			// Advance past the count, the points and the grid. For example, 3 points on a 5 grid
			// advance 1+12+25 = 38 bytes.
			offset = offset + 1 + (data[offset] << 2) + gridSize * gridSize;
		}

		// Text is chosen by levelIndex, not by the index argument.
		messages = new TextUtils().splitSegments("/data/" + textLevelFiles[levelIndex], '$');
	}
}
