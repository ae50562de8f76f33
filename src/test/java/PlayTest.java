/*
 * Plays one black-and-white puzzle from grade select to result on a single MIDlet. The tests run
 * in name order s1 to s7, so each picks up the screen, board and saves the previous one left. The
 * static board and solution carry the puzzle from play into pause, continue and result. The
 * helpers turn solution lines into colour runs to compare with the board's clues, and they find
 * cells to paint or to miss.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One player's black-and-white puzzle, in order: grade select (job 11), puzzle select (12), item
 * setup (13), play (14), pause (15), continue (10), result (16).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
	/**
	 * Set in s4, replaced in s6 by the board that continue rebuilt, and solved in s7.
	 */
	static NonogramBoard board;
	/**
	 * Picture 0 of level file 0, indexed [x][y] as Player.moveTo uses them; a value above 0 is a
	 * painted cell's colour.
	 */
	static byte[][] solution;

	@BeforeClass
	public static void launch() throws Exception {
		Player.startInMainMenu(Player.CONFIRM);
		assertTrue("left soft key answers sound on", Player.game.sound.enabled);
		Player.press(Player.CONFIRM);
		Player.at(15, 1);
		Player.press(Player.DOWN);
		Player.press(Player.CONFIRM);
		Player.at(22, 1);
		assertEquals("nothing paused yet: the cursor starts on new", 1, Player.intField("continueCursor"));
		Player.press(Player.CONFIRM);
	}

	@Test
	public void s1job11GradeSelectOpensOnlyTheGradesTheScoreReached() throws Exception {
		Player.at(16, 1);
		assertEquals(1, Player.intField("maxGrade"));
		Player.press(Player.DOWN);
		Player.press(Player.CONFIRM);
		assertEquals("grade 2 stays locked below 10 points", 16, Player.game.screen);
		Player.press(Player.UP);
		Player.press(Player.CONFIRM);
		Player.at(17, 1);
	}

	@Test
	public void s2job12PuzzleSelectShowsTheGradesPuzzlesAndTitles() throws Exception {
		String[] titles = (String[]) Player.get(Player.game, "puzzleTitles");
		assertEquals(5, ((int[]) Player.get(Player.game, "puzzleRanks")).length);
		assertEquals(5, titles.length);
		for (String title : titles)
			assertTrue(title.length() > 0);
		Player.press(Player.RIGHT);
		assertEquals(1, Player.intField("puzzleIndex"));
		Player.press(Player.LEFT);
		Player.frame();
		Player.press(Player.CONFIRM);
		Player.at(18, 1);
	}

	@Test
	public void s3job13ItemSetupPutsAStockedItemIntoASlot() throws Exception {
		int[] counts = (int[]) Player.get(Player.game, "itemCounts");
		// Stocks two of item 5 so the setup screen has something to place; placing one leaves 1.
		counts[5] = 2;
		Player.press(Player.CONFIRM);
		Player.press(Player.DOWN);
		Player.press(Player.RIGHT, 2);
		Player.press(Player.CONFIRM);
		int[] slots = (int[]) Player.get(Player.game, "assignments");
		assertEquals("item 5 in the first slot", 5, slots[0]);
		assertEquals(1, counts[5]);
		Player.frame();
		Player.press(Player.FIRE);
		Player.at(19, 2);
		// Starting play writes the slot into the save; byte 33 was -1 on the first start.
		assertEquals(5, Player.record("saveGame.akf")[33]);
	}

	@Test
	public void s4job14PlayPaintsMarksAndCountsMistakes() throws Exception {
		board = (NonogramBoard) Player.get(Player.game, "board");
		LevelData level = new LevelData();
		level.loadLevel(0);
		solution = level.pictures[0];
		assertEquals(5, board.gridSize);
		for (int i = 0; i < 5; i++) {
			assertArrayEquals("column " + i, solution[i], board.solution[i]);
			// Each clue line must equal the colour runs of the same solution line, as built by
			// runs and compared through flatten.
			assertArrayEquals(runs(solution[i]), flatten(board.rowClues[i]));
		}
		int filled = 0;
		for (byte[] column : solution)
			for (byte cell : column)
				filled += cell > 0 ? 1 : 0;
		assertEquals(filled, board.remainingCells);
		int[] empty = find(0), full = find(1);
		Player.paint(board, full[0], full[1]);
		assertEquals(filled - 1, board.remainingCells);
		assertFalse("painting stopped", board.painting);
		Player.paint(board, empty[0], empty[1]);
		// 8 after a single mistake means this board allowed 9, the same count RulesTest writes by
		// hand.
		assertEquals("an empty cell costs a mistake", 8, board.mistakesLeft);
		assertEquals(-1, board.playerGrid[empty[0]][empty[1]]);
		Player.moveTo(board, full[0], full[1]);
		Player.press(Player.BACK);
		assertEquals("back clears a painted cell", 0, board.playerGrid[full[0]][full[1]]);
		assertEquals(filled, board.remainingCells);
		// Key code 55 is above Canvas.FIRE, so Player.press sends it unchanged. It uses the item
		// in slot 0, which then reads -1, and the item takes the count from filled to filled - 2.
		Player.press(55);
		Player.at(19, 2);
		assertEquals("item 5 paints two cells", filled - 2, board.remainingCells);
		assertEquals(-1, ((int[]) Player.get(Player.game, "assignments"))[0]);
		ClockTimer clock = (ClockTimer) Player.get(Player.game, "clock");
		int ticks = clock.ticks;
		Thread.sleep(300);
		assertTrue("the clock runs", clock.ticks > ticks);
	}

	@Test
	public void s5job15PauseStopsTheClockAndSavesThePuzzle() throws Exception {
		// find never returns (2,3), so parking the cursor there gives s6 a position to check after
		// continue.
		Player.moveTo(board, 2, 3);
		Player.press(Player.STAR);
		Player.at(19, 7);
		ClockTimer clock = (ClockTimer) Player.get(Player.game, "clock");
		int ticks = clock.ticks;
		Thread.sleep(300);
		assertEquals("the clock stops", ticks, clock.ticks);
		assertEquals(1, Player.flags()[20]);
		Player.frame();
		// settings (phase 9), then help (phase 8), from the pause menu, and back
		for (int phase : new int[] { 9, 8 }) {
			// Each pass moves one more entry up from where the last pass left the cursor, so the
			// first pass opens phase 9 and the second opens phase 8.
			Player.press(Player.UP);
			Player.press(Player.CONFIRM);
			Player.at(19, phase);
			Player.frame();
			Player.press(Player.BACK);
			Player.at(19, 7);
		}
		// resume
		Player.press(Player.DOWN, 3);
		Player.press(Player.CONFIRM);
		Player.at(19, 2);
		assertTrue(clock.counting);
		// pause again, and leave for the main menu after a yes
		Player.press(Player.CONFIRM);
		Player.at(19, 7);
		Player.press(Player.CONFIRM);
		assertTrue("asks yes or no", (Boolean) Player.get(Player.game, "confirmingExit"));
		Player.frame();
		Player.press(Player.CONFIRM);
		Player.at(12, 2);
	}

	@Test
	public void s6job10ContinueRestoresThePausedPuzzle() throws Exception {
		byte[][] grid = copy(board.playerGrid);
		int mistakes = board.mistakesLeft, remaining = board.remainingCells;
		// The first puzzle save holds the tick count as an int from byte 8; the live clock may
		// differ by one tick from the value written, hence the tolerance of 1.
		int ticks = GameUtil.readInt(Player.record("gameSave1.akf"), 8);
		assertTrue("the clock as it stopped", Math.abs(((ClockTimer) Player.get(Player.game, "clock")).ticks - ticks) <= 1);
		Player.press(Player.CONFIRM);
		Player.at(15, 1);
		Player.press(Player.CONFIRM);
		Player.at(22, 1);
		assertEquals("the cursor starts on continue", 0, Player.intField("continueCursor"));
		Player.press(Player.CONFIRM);
		Player.at(19, 1);
		board = (NonogramBoard) Player.get(Player.game, "board");
		assertEquals(ticks, ((ClockTimer) Player.get(Player.game, "clock")).ticks);
		assertEquals(mistakes, board.mistakesLeft);
		assertEquals(remaining, board.remainingCells);
		assertEquals(2, board.cursorRow);
		assertEquals(3, board.cursorCol);
		for (int x = 0; x < 5; x++)
			assertArrayEquals(grid[x], board.playerGrid[x]);
		assertEquals("the pause is used up", 0, Player.record("saveGame.akf")[20]);
		Player.at(19, 2);
	}

	@Test
	public void s7job16ClearingRanksScoresAndAwardsAnItem() throws Exception {
		Player.solve(board, solution);
		Player.at(21, 1);
		assertEquals("rank A: within 20 minutes with one mistake", 5, board.rank);
		byte[] saved = Player.record("saveGame.akf");
		// Points start at 0, so this one rank-5 clear scores 8, as RulesTest also finds.
		assertEquals("8 points", 8, GameUtil.readInt(saved, 29));
		assertEquals("rank of puzzle 1 of grade 1", 5, saved[50]);
		int stock = 0;
		// Bytes 10 to 18 hold the stock of the nine items; an awarded item numbered below 9 adds
		// one to this sum once the result is confirmed and saved.
		for (int i = 10; i < 19; i++)
			stock += Player.flags()[i];
		Player.press(Player.CONFIRM);
		Player.at(21, 5);
		int after = 0;
		for (int i = 10; i < 19; i++)
			after += Player.record("saveGame.akf")[i];
		assertEquals(board.awardedItem < 9 ? stock + 1 : stock, after);
		Player.frame();
		Player.press(Player.CONFIRM);
		Player.at(17, 1);
		assertEquals(5, ((int[]) Player.get(Player.game, "puzzleRanks"))[0]);
	}

	/**
	 * Returns the first cell, scanning x and then y, that is painted in the solution when filled
	 * is 1 or empty when it is 0, skipping (2,3). It fails the test if no such cell exists.
	 */
	static int[] find(int filled) {
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 5; y++)
				if ((solution[x][y] > 0 ? 1 : 0) == filled && !(x == 2 && y == 3))
					return new int[] { x, y };
		throw new AssertionError();
	}

	/**
	 * Turns a line into (colour, length) pairs, one for each run of equal nonzero values, so
	 * touching colours give separate pairs with no gap: {0,1,1,0,2} gives {1,2,2,1}.
	 */
	static byte[] runs(byte[] line) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < line.length;) {
			int j = i;
			// j stops at the first value that differs from line[i], so j - i is the run length and
			// i = j starts the next run.
			while (j < line.length && line[j] == line[i])
				j++;
			if (line[i] != 0) {
				out.write(line[i]);
				out.write(j - i);
			}
			i = j;
		}
		return out.toByteArray();
	}

	/**
	 * Lays the clue entries out as colour and then length, two bytes each, to match the output of
	 * runs; only the first two bytes of each entry are read.
	 */
	static byte[] flatten(byte[][] clue) {
		byte[] flat = new byte[clue.length * 2];
		for (int i = 0; i < clue.length; i++) {
			flat[2 * i] = clue[i][0];
			flat[2 * i + 1] = clue[i][1];
		}
		return flat;
	}

	/**
	 * Clones each row so the snapshot taken before continue keeps the paused grid whatever later
	 * happens to the old board's arrays.
	 */
	static byte[][] copy(byte[][] grid) {
		byte[][] out = new byte[grid.length][];
		for (int i = 0; i < grid.length; i++)
			out[i] = grid[i].clone();
		return out;
	}
}
