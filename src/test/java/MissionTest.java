/*
 * Plays mission mode. launch walks from the main menu to the mission map. The first test clears
 * the last open stage of category 0 and checks that category 1 opens; the second lets a timed
 * puzzle run out. Both run in name order on one MIDlet, so s2 starts on the map with category 1
 * chosen.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 17: the mission map, a category's stages, and timed puzzles. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MissionTest {
	@BeforeClass
	public static void launch() throws Exception {
		Player.startInMainMenu(Player.BACK);
		Player.press(Player.CONFIRM);
		Player.at(15, 1);
		Player.press(Player.DOWN, 3);
		Player.press(Player.CONFIRM);
		Player.at(22, 1);
		Player.press(Player.CONFIRM);
		Player.at(23, 1);
	}

	@Test
	public void s1job17ClearingTheLastStageOfACategoryOpensTheNext() throws Exception {
		Player.press(Player.DOWN);
		assertEquals("category 1 is closed", 0, Player.intField("category"));
		Player.press(Player.CONFIRM);
		Player.at(24, 1);
		assertEquals(5, ((String[]) Player.get(Player.game, "puzzleTitles")).length);
		Player.frame();
		Player.press(Player.RIGHT);
		Player.press(Player.CONFIRM);
		Player.at(18, 1);
		Player.press(Player.FIRE);
		Player.at(19, 2);
		NonogramBoard board = (NonogramBoard) Player.get(Player.game, "board");
		ClockTimer clock = (ClockTimer) Player.get(Player.game, "clock");
		assertEquals(1, board.mistakesLeft);
		// Missions count in tenths of a second, so 80 seconds start at 800 ticks; the lower bound
		// lets up to ten seconds pass before this check.
		assertTrue("80 seconds count down", clock.ticks <= 800 && clock.ticks > 700);
		byte[] flags = Player.flags();
		// Flags 260 to 264 hold this category's five stages; marking the other four cleared means
		// that solving stage 1 (flag 261) completes the category.
		flags[260] = flags[262] = flags[263] = flags[264] = 1;
		LevelData level = new LevelData();
		// Level file 12 starts at flag 260, so its picture 1 is the solution of the stage chosen
		// with one RIGHT.
		level.loadLevel(12);
		Player.solve(board, level.pictures[1]);
		Player.at(21, 1);
		assertEquals(1, flags[261]);
		assertEquals("the category is complete", 1, flags[23]);
		assertEquals(10, GameUtil.readInt(Player.record("saveGame.akf"), 29));
		Player.press(Player.CONFIRM);
		Player.at(21, 5);
		Player.press(Player.CONFIRM);
		Player.at(24, 2);
		Player.frame();
		Player.press(Player.CONFIRM);
		Player.at(23, 1);
		assertEquals("the next category is chosen", 1, Player.intField("category"));
		Player.press(Player.UP);
		Player.press(Player.DOWN);
		assertEquals(1, Player.intField("category"));
	}

	@Test
	public void s2job17RunningOutOfTimeEndsTheMission() throws Exception {
		Player.press(Player.CONFIRM);
		Player.at(24, 1);
		Player.press(Player.CONFIRM);
		Player.at(18, 1);
		Player.press(Player.FIRE);
		Player.at(19, 2);
		ClockTimer clock = (ClockTimer) Player.get(Player.game, "clock");
		Player.onEventThread(() -> Player.canvas.hideNotify());
		assertEquals("hiding the canvas pauses the game", 7, Player.game.phase);
		assertFalse(clock.counting);
		Player.press(Player.BACK);
		Player.at(19, 2);
		assertTrue(clock.counting);
		// With five ticks left, the time runs out almost at once, which ends the puzzle at phase 6
		// and returns to the stage list.
		clock.ticks = 5;
		Player.at(19, 6);
		Player.at(24, 1);
	}
}
