import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

final class GameCanvas extends Canvas implements Runnable {
	Display display;
	HistoryRing keyQueue;
	private GameScreen game;
	private PPNEMO midlet;
	private Thread thread;

	GameCanvas(PPNEMO midlet) {
		this.midlet = midlet;
		keyQueue = new HistoryRing();
		game = new GameScreen(this, this.midlet);
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Repaints without pause; pacing comes only from the sleep in paint.
	 */
	public final void run() {
		while (true)
			repaint();
	}

	public final void keyPressed(int key) {
		// Soft keys -6 and -7 keep their raw codes. Other negative codes become game actions.
		if (key < 0 && key != -6 && key != -7)
			key = getGameAction(key);
		// Digits 2, 6, 4, 5 and 8 map to UP, RIGHT, LEFT, FIRE and DOWN.
		switch (key) {
			case KEY_NUM2:
				key = UP;
				break;
			case KEY_NUM6:
				key = RIGHT;
				break;
			case KEY_NUM4:
				key = LEFT;
				break;
			case KEY_NUM5:
				key = FIRE;
				break;
			case KEY_NUM8:
				key = DOWN;
				break;
		}
		// Event type 1 marks a press and 2 a release.
		keyQueue.pushEntry(1, key);
	}

	public final void keyReleased(int key) {
		// As in keyPressed, soft keys -6 and -7 keep their raw codes and other negative codes
		// become game actions, so a release carries the same key as its press.
		if (key < 0 && key != -6 && key != -7)
			key = getGameAction(key);
		switch (key) {
			case KEY_NUM2:
				key = UP;
				break;
			case KEY_NUM6:
				key = RIGHT;
				break;
			case KEY_NUM4:
				key = LEFT;
				break;
			case KEY_NUM5:
				key = FIRE;
				break;
			case KEY_NUM8:
				key = DOWN;
				break;
		}
		keyQueue.pushEntry(2, key);
	}

	protected final void paint(Graphics graphics) {
		try {
			// Each frame waits half of frameDelay. For example, 40 gives 20 ms.
			Thread.sleep(game.frameDelay / 2);
			game.render(graphics);
		} catch (Exception exception) {
			return;
		}
	}

	protected final void hideNotify() {
		game.sound.stop();
		if (game.screen == 19 && game.phase != 7)
			game.pause(null);
		super.hideNotify();
	}

	protected final void showNotify() {
		super.showNotify();
		if (game.screen >= 11 && game.sound != null && game.screen == 19 && game.phase == 2)
			game.phase = -1;
	}
}
