/*
 * Drives one launched MIDlet through the title, main menu, options, help, credits, game modes and
 * tutorial. The methods run in name order and share the MIDlet started once in launch, so each
 * test begins on the screen and cursor row the one before it left. Reordering or skipping a test
 * shifts every later cursor move. Screens are reached by key presses and checked with Player.at,
 * fields are read by reflection, and drawing is checked by pixels from art slots replaced with
 * solid colours.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One player's session from the start through the menus: jobs 1 to 6, 8 and 9, in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	@BeforeClass
	public static void launch() throws Exception {
		Player.start(Player.BACK);
	}

	@Test
	public void job01StartShowsTheTitleAndCreatesTheSaves() throws Exception {
		Player.at(11, 2);
		assertFalse("right soft key answers sound off", SplashCanvas.soundOn);
		assertFalse(Player.game.sound.enabled);
		for (String store : new String[] { "saveGame.akf", "gameSave1.akf", "gameSave2.akf", "gameSave3.akf" })
			assertTrue(store, RecordStoreUtils.exists(store));
		byte[] saved = Player.record("saveGame.akf");
		assertEquals("vibration on by default", 1, saved[1]);
		// Byte 33 is the first item slot; PlayTest later sees it become 5 once an item is placed
		// there.
		assertEquals("no item in the first slot", -1, saved[33]);
	}

	@Test
	public void job02AnyKeyFadesTheTitleIntoTheMainMenu() throws Exception {
		Player.press(Player.STAR);
		Player.at(12, 2);
	}

	@Test
	public void job03MainMenuOpensTheEntryTheCursorShows() throws Exception {
		Player.press(Player.DOWN, 2);
		Player.images()[12] = Player.solid(10, 10, 0xFF0000);
		Image frame = null;
		for (int i = 0; i < 3; i++)
			frame = Player.frame();
		// Menu rows sit 22 pixels apart here: row 0 is sampled at y 34 and row 2 at 34 + 2 * 22 =
		// 78.
		assertEquals("highlight on row 2", 0xFF0000, Player.pixel(frame, 13, 78));
		assertNotEquals("no highlight on row 0", 0xFF0000, Player.pixel(frame, 13, 34));
		Player.press(Player.CONFIRM);
		Player.at(20, 1);
	}

	@Test
	public void job04OptionsChangeTheSettingUnderTheCursorAndKeepIt() throws Exception {
		Player.press(Player.DOWN);
		Player.images()[26] = Player.solid(10, 10, 0xFF0000);
		assertEquals("option cursor on vibration", 0xFF0000, Player.pixel(Player.frame(), 22, 126));
		Player.press(Player.CONFIRM);
		assertEquals("vibration off", 0, Player.flags()[1]);
		Player.press(Player.DOWN);
		Player.press(Player.RIGHT);
		assertEquals("speed stepped forward from 1", 2, Player.flags()[2]);
		assertEquals(50, Player.game.frameDelay);
		Player.press(Player.BACK);
		Player.at(12, 2);
		assertEquals(0, Player.record("saveGame.akf")[1]);
		// a fresh start of the game reads the settings back
		GameScreen restarted = (GameScreen) Player.get(new GameCanvas(Player.midlet), "game");
		Player.onEventThread(() -> restarted.render(Image.createImage(240, 320).getGraphics()));
		assertEquals(0, ((byte[]) Player.get(restarted, "flags"))[1]);
		assertEquals(2, ((byte[]) Player.get(restarted, "flags"))[2]);
		assertEquals(50, restarted.frameDelay);
	}

	@Test
	public void job05HelpTurnsAndScrollsPages() throws Exception {
		// This relies on the main-menu cursor still being on row 2 from job 3, so one DOWN reaches
		// help.
		Player.press(Player.DOWN);
		Player.press(Player.CONFIRM);
		Player.at(25, 1);
		WordPuzzleHelp help = (WordPuzzleHelp) Player.get(Player.game, "help");
		Player.press(Player.RIGHT);
		Player.at(25, 2);
		assertEquals(1, help.pageIndex);
		assertTrue("the second page is long", help.wrappedHelp[1].length > 6);
		Player.press(Player.DOWN, 2);
		assertEquals(2, help.scrollLine);
		assertTrue(help.thumbOffset > 0);
		Player.images()[17] = Player.solid(4, 4, 0xFF0000);
		// The thumb art is drawn at x 183 and y 109 plus thumbOffset, so after two lines down the
		// red block must sit that far below its top position.
		assertEquals("scroll thumb moved down by its offset", 0xFF0000, Player.pixel(Player.frame(), 183, 109 + help.thumbOffset));
		// One DOWN per line is more than enough to reach the end; with six lines in view,
		// scrollLine stops at length - 6, so a page of 10 lines stops at 4.
		Player.press(Player.DOWN, help.wrappedHelp[1].length);
		assertEquals("scrolling stops at the last six lines", help.wrappedHelp[1].length - 6, help.scrollLine);
		assertEquals(95, help.thumbOffset);
		Player.press(Player.RIGHT);
		Player.at(25, 1);
		assertEquals("pages wrap around", 0, help.pageIndex);
		assertEquals(0, help.scrollLine);
		Player.press(Player.BACK);
		Player.at(12, 2);
	}

	@Test
	public void job06CreditsShowAndGoBack() throws Exception {
		Player.press(Player.DOWN);
		Player.press(Player.CONFIRM);
		Player.at(30, 1);
		Player.frame();
		Player.press(Player.BACK);
		Player.at(12, 2);
	}

	@Test
	public void job08GameModesOpenTheirScreens() throws Exception {
		// Four UP presses from the credits row (row 4) bring the cursor back to row 0, the entry
		// that opens screen 15.
		Player.press(Player.UP, 4);
		Player.press(Player.CONFIRM);
		Player.at(15, 1);
		Player.press(Player.DOWN);
		Player.press(Player.CONFIRM);
		Player.at(22, 1);
		assertEquals("black and white", 1, Player.intField("chapter"));
		Player.press(Player.BACK);
		Player.at(15, 1);
		// After the earlier DOWN the cursor is on row 1, so three more presses reach row 4, which
		// opens the collection at phase 3.
		Player.press(Player.DOWN, 3);
		Player.press(Player.CONFIRM);
		Player.at(29, 3);
		Player.press(Player.BACK);
		Player.at(15, 1);
		Player.press(Player.BACK);
		Player.at(12, 2);
		// This ends on the game-mode screen, where job 9 begins.
		Player.press(Player.CONFIRM);
		Player.at(15, 1);
	}

	@Test
	public void job09TutorialRunsItsTwentyStepsAndReturns() throws Exception {
		Player.press(Player.DOWN);
		Player.press(Player.CONFIRM);
		Player.at(28, 1);
		TutorialBoard board = (TutorialBoard) Player.get(Player.game, "tutorial");
		assertEquals(20, board.tutorialTexts.length);
		Player.press(Player.FIRE);
		// After one FIRE, CONFIRM steps back, so step and textLine must both be 0 again.
		Player.press(Player.CONFIRM);
		assertEquals("left soft goes back", 0, board.step + board.textLine);
		int presses = 0;
		// Each FIRE advances the tutorial text. The 60-press cap turns a tutorial that never
		// leaves into a test failure instead of an endless loop.
		while (Player.game.screen == 28) {
			assertTrue(board.tutorialTexts[board.step][board.textLine].length() > 0);
			Player.frame();
			Player.press(Player.FIRE);
			assertTrue("leaves after the last step", ++presses < 60);
		}
		assertEquals(20, board.step);
		Player.at(15, 1);
	}
}
