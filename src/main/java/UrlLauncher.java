/**
 * A Runnable that asks the platform, through the game's MIDlet, to open a fixed web address. Any
 * exception is ignored.
 */
final class UrlLauncher implements Runnable {
	private final GameScreen game;

	UrlLauncher(GameScreen screen) {
		game = screen;
	}

	public final synchronized void run() {
		try {
			game.midlet.platformRequest("http://portal.example/go/more");
		} catch (Exception exception) {
		}
	}
}
