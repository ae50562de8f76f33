/*
 * Walks the exit path from the main menu: BACK on the exit prompt returns to the menu, a second
 * visit goes on to a closing screen, and confirming there quits the MIDlet after the emulator logs
 * a link request.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 7: leaving the game from the main menu. */
public class ExitTest {
	@Test
	public void job07ExitAsksThenShowsTheClosingScreenAndQuits() throws Exception {
		Player.startInMainMenu(Player.BACK);
		Player.press(Player.UP);
		Player.press(Player.CONFIRM);
		Player.at(31, 1);
		Player.press(Player.BACK);
		Player.at(12, 2);
		Player.press(Player.CONFIRM);
		Player.at(31, 1);
		Player.frame();
		Player.press(Player.CONFIRM);
		Player.at(14, 1);
		Player.frame();
		String log = Player.pressToQuit(Player.CONFIRM);
		assertTrue("confirm opens the web link", log.contains("http://portal.example/go/more"));
	}
}
