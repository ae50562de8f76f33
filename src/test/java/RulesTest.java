/*
 * Checks game rules directly on the objects the screens use, rather than through key presses.
 * launch starts the MIDlet and then builds a second GameCanvas whose GameScreen only this class
 * drives. The tests set that screen's board, clock, chapter and screen by reflection and run one
 * render through draw. The other tests build boards, clocks, save stores, level data, a sound
 * player and the text tables on their own, and do record store work on the event thread, as Player
 * does.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: clues, painting, items, ranks, the clock, saves and the data files. */
public class RulesTest {
	/**
	 * The GameScreen of the second canvas; the player's own game is left waiting on the title at
	 * screen 11.
	 */
	static GameScreen game;

	@BeforeClass
	public static void launch() throws Exception {
		Player.start(Player.BACK);
		Player.at(11, 2);
		// a second game on the same MIDlet, driven only by this test
		game = (GameScreen) Player.get(new GameCanvas(Player.midlet), "game");
		// One render before any test, the same first step that job 4 of MenuTest takes with its
		// restarted game.
		draw();
	}

	static void draw() throws Exception {
		// Renders one frame offscreen; a result screen set to phase 0 ranks, scores and saves
		// during this frame.
		Player.onEventThread(() -> game.render(Image.createImage(240, 320).getGraphics()));
	}

	static NonogramBoard board(int chapter, int grade, int puzzle) {
		NonogramBoard board = new NonogramBoard(chapter, grade, puzzle, Player.canvas, 120, 150);
		board.loadLevel();
		return board;
	}

	@Test
	public void coloursTouchWithoutAGapAndPaintingCountsEachCellOnce() {
		NonogramBoard apple = board(2, 1, 0);
		// Row 2 holds one cell of colour 2 right before four cells of colour 1, with no empty cell
		// between them.
		assertArrayEquals("leaf above the apple", new byte[][] { { 2, 1 }, { 1, 4 } }, apple.rowClues[2]);
		assertEquals(0xFFFFFF, apple.palette[0]);
		int remaining = apple.remainingCells;
		apple.cursorRow = 2;
		apple.cursorCol = 1;
		apple.painting = true;
		// Dragging over the same cell twice returns true both times but lowers remainingCells only
		// once.
		assertTrue(apple.advanceDrag());
		assertTrue(apple.advanceDrag());
		assertEquals("painted once", remaining - 1, apple.remainingCells);
		assertEquals("painting shows the cell's own colour", 1, apple.playerGrid[2][1]);
		apple.cursorRow = 0;
		apple.cursorCol = 0;
		assertFalse(apple.advanceDrag());
		assertEquals(-1, apple.playerGrid[0][0]);
		assertFalse("a wrong cell stops painting", apple.painting);
		assertEquals(-1, apple.mistakesLeft);
		apple.playerGrid[2][2] = -1;
		// markCell on a cell crossed out (-1) that belongs to the picture paints it and counts it.
		// On (2,1), which is already painted, it counts nothing, so the total drop is 2.
		apple.markCell(2, 2);
		apple.markCell(2, 1);
		assertEquals("a crossed-out cell that belongs to the picture is filled", 1, apple.playerGrid[2][2]);
		assertEquals(remaining - 2, apple.remainingCells);
	}

	@Test
	public void itemsRevealLinesMarkBlanksAndMoveTheClock() throws Exception {
		// useItem is private, so it is called by reflection; the board, chapter and clock are set
		// first because the items' effects depend on them.
		Method item = GameScreen.class.getDeclaredMethod("useItem", int.class);
		item.setAccessible(true);
		NonogramBoard board = board(1, 3, 4);
		Player.set(game, "board", board);
		Player.set(game, "chapter", 1);
		ClockTimer clock = new ClockTimer(100, true);
		Player.set(game, "clock", clock);
		// Item 0 takes two minutes off a clock holding less than that, so ticks clamp to 0. Item 1
		// in chapter 3 then adds four minutes: 4 * 60 * 10 = 2400 ticks.
		item.invoke(game, 0);
		assertEquals("2 minutes off, never below 0", 0, clock.ticks);
		assertEquals(-2, game.phase);
		Player.set(game, "chapter", 3);
		item.invoke(game, 1);
		assertEquals("missions add 4 minutes", 2400, clock.ticks);
		item.invoke(game, 3);
		// Item 3 reveals the line at x = hintCells[0][0] across all 15 cells of this grade-3
		// board: painted cells get their colour and empty ones -1.
		int x = board.hintCells[0][0];
		for (int y = 0; y < 15; y++)
			assertEquals(board.solution[x][y] == 0 ? -1 : board.solution[x][y], board.playerGrid[x][y]);
		int remaining = board.remainingCells;
		// Item 8 crosses out the four empty cells listed in hintCells, which leaves remainingCells
		// unchanged.
		item.invoke(game, 8);
		int crossed = 0;
		for (int k = 0; k < 4; k++) {
			assertEquals(0, board.solution[board.hintCells[k][0]][board.hintCells[k][1]]);
			crossed += board.playerGrid[board.hintCells[k][0]][board.hintCells[k][1]] == -1 ? 1 : 0;
		}
		assertEquals(4, crossed);
		assertEquals(remaining, board.remainingCells);
	}

	@Test
	public void theResultRanksByTimeAndMistakesAndKeepsTheBestRank() throws Exception {
		Player.set(game, "chapter", 1);
		Player.set(game, "grade", 2);
		Player.set(game, "puzzleIndex", 3);
		NonogramBoard board = board(1, 2, 3);
		Player.set(game, "board", board);
		ClockTimer clock = new ClockTimer(3001, true);
		Player.set(game, "clock", clock);
		board.mistakesLeft = 9;
		game.screen = 21;
		game.phase = 0;
		draw();
		assertEquals("one second over rank S's 50 minutes gives A", 5, board.rank);
		byte[] flags = (byte[]) Player.get(game, "flags");
		// Grade 2's ranks start at flag 55, so puzzle 3 is byte 58; this first clear also stores 8
		// points as an int at offset 29.
		assertEquals(5, flags[50 + 5 + 3]);
		assertEquals(8, GameUtil.readInt(flags, 29));
		// A replay with mistakesLeft 1 ranks 1. The stored rank stays 5, while the points rise
		// from 8 to 9.
		board.mistakesLeft = 1;
		game.phase = 0;
		draw();
		assertEquals(1, board.rank);
		assertEquals("a worse replay keeps rank A", 5, flags[58]);
		assertEquals(9, GameUtil.readInt(flags, 29));
		// The render also wrote the buffer to the record store, so the stored byte 58 agrees.
		assertEquals(5, Player.record("saveGame.akf")[58]);
	}

	@Test
	public void theClockCountsDownPastZeroAndShowsAtMost99Minutes() throws Exception {
		ClockTimer clock = new ClockTimer(125, false);
		// 125 seconds show as 2 minutes 05 in the last four digits.
		assertArrayEquals(new int[] { 0, 0, 2, 0, 5 }, clock.digits);
		// Started at 1 tick with counting on, the thread runs past zero within 450 ms instead of
		// stopping there.
		clock.ticks = 1;
		clock.running = clock.counting = true;
		Thread thread = new Thread(clock);
		thread.start();
		Thread.sleep(450);
		clock.running = false;
		thread.join();
		assertTrue(clock.ticks < 0);
		assertTrue(clock.seconds <= 0);
		clock = new ClockTimer(0, true);
		// 60000 ticks are far beyond 99 minutes, so every minute and second digit caps at 9.
		clock.ticks = 60000;
		clock.running = true;
		thread = new Thread(clock);
		thread.start();
		Thread.sleep(250);
		clock.running = false;
		thread.join();
		assertArrayEquals(new int[] { 1, 9, 9, 9, 9 }, clock.digits);
	}

	@Test
	public void theSaveStoreKeepsOneRecordThatLaterSavesOverwrite() throws Exception {
		// The record stores are opened on the event thread, as Player.record does.
		Player.onEventThread(() -> {
			SaveStore store = new SaveStore("test.akf", true);
			store.save(new byte[] { 1, 2, 3 });
			store.save(new byte[] { 4, 5 });
			byte[] buffer = new byte[4];
			store.load(buffer);
			store.close();
			// The second save replaces the first record, and load leaves the buffer bytes past the
			// two saved ones at 0.
			assertArrayEquals(new byte[] { 4, 5, 0, 0 }, buffer);
			assertFalse(RecordStoreUtils.exists("missing.akf"));
			RecordStoreUtils.delete("test.akf");
			assertFalse(RecordStoreUtils.exists("test.akf"));
		});
	}

	@Test
	public void everyLevelFileHoldsItsPicturesAndTitles() {
		// The first rank flag of each level file. Neighbouring offsets differ by the picture
		// count, e.g. 55 - 50 = 5 for file 0, and file 17's five pictures end at 300, giving the
		// 250 pictures from 50 that the collection counts.
		int[] offsets = { 50, 55, 65, 90, 115, 135, 155, 160, 170, 195, 220, 240, 260, 265, 270, 280, 290, 295 };
		LevelData data = new LevelData();
		for (int index = 0; index < 18; index++) {
			data.levelIndex = index;
			data.loadLevel(index);
			assertEquals("the collection reads the result's rank flags", offsets[index], data.flagOffset);
			assertEquals(data.pictureCount, data.titles.length);
			for (int picture = 0; picture < data.pictureCount; picture++) {
				assertTrue(data.titles[picture].length() > 0);
				// Colour 0 of every palette is white, and every cell value must index into its
				// palette.
				assertEquals(0xFFFFFF, data.palettes[picture][0]);
				int painted = 0;
				for (byte[] column : data.pictures[picture])
					for (byte cell : column) {
						assertTrue(cell >= 0 && cell < data.palettes[picture].length);
						painted += cell > 0 ? 1 : 0;
					}
				assertTrue(painted > 0);
			}
		}
	}

	@Test
	public void aSoundClosesThePlayerOfTheOneShotSoundBeforeIt() throws Exception {
		List<String> calls = new ArrayList<>();
		MidiPlayer sound = new MidiPlayer();
		// A proxy stands in for the sound's media player, records the name of every call and
		// returns null.
		Player.set(sound, "player", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { javax.microedition.media.Player.class }, (proxy, method, args) -> {
			calls.add(method.getName());
			return null;
		}));
		// Playing a new one-shot sound makes exactly one call on the previous player: close.
		sound.play("/sound/item.mid", false);
		assertEquals(Arrays.asList("close"), calls);
	}

	@Test
	public void theTextsHoldEveryEntryTheScreensRead() {
		TextData texts = new TextData();
		assertEquals(10, texts.itemTexts.length);
		assertTrue(texts.systemTexts.length >= 39);
		assertTrue(texts.messageTexts.length >= 27);
		assertTrue(texts.dspTexts.length >= 8);
		assertTrue(texts.continueTexts.length >= 3);
		// These are the system text indices the screens read; the first entry of each must be
		// nonempty.
		for (int i : new int[] { 1, 2, 4, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38 })
			assertTrue("system text " + i, texts.systemTexts[i][0].length() > 0);
		for (int i : new int[] { 2, 3, 4, 5, 9, 10, 11, 23, 26 })
			assertTrue("message " + i, texts.messageTexts[i].length() > 0);
		assertTrue(texts.warningTexts[0][0].length() > 0);
		assertEquals("help has as many pages as the help screen turns", 2, new WordPuzzleHelp().wrappedHelp.length);
		// wrapText splits at a newline even when width 190 would fit both letters on one line.
		assertArrayEquals(new String[] { "a", "b" }, TextUtils.wrapText("a\nb", 190));
		// An item text doubled is too long for width 80, so it wraps onto more than one line.
		String[] lines = TextUtils.wrapText(texts.itemTexts[9][0] + texts.itemTexts[9][0], 80);
		assertTrue("long texts wrap", lines.length > 1);
	}
}
