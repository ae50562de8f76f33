import static org.junit.Assert.*;

import org.junit.Test;

/** Job 3, entry 1: the "more games" link asks the phone to open it, then the MIDlet quits. */
public class MoreGamesTest {
	@Test
	public void job03MoreGamesRequestsTheLinkAndQuits() throws Exception {
		Player.startInMainMenu(Player.BACK);
		Player.press(Player.DOWN);
		String log = Player.pressToQuit(Player.CONFIRM);
		assertTrue(log, log.contains("http://portal.example/go/more"));
	}
}
