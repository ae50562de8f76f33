import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Plays PPNEMO the way a player does: MicroEmulator's headless device (240x320, record stores in
 * memory) loads the MIDlet, keys go to the current canvas on the emulator's event thread, and
 * frames are drawn by GameScreen.render onto an offscreen image. One MIDlet per test JVM.
 */
final class Player {
	static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT, FIRE = Canvas.FIRE;
	static final int CONFIRM = -6, BACK = -7, STAR = 42;
	static PPNEMO midlet;
	static GameCanvas canvas;
	static GameScreen game;

	/** Launches the MIDlet and answers the splash's sound prompt with the given soft key. */
	static void start(int soundKey) throws Exception {
		Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", "PPNEMO" });
		final SplashCanvas splash = (SplashCanvas) await("the splash", () -> current() instanceof SplashCanvas ? current() : null);
		midlet = (PPNEMO) MIDletBridge.getCurrentMIDlet();
		await("the sound prompt", () -> (Boolean) get(SplashCanvas.class, null, "askingSound") ? Boolean.TRUE : null);
		onEventThread(() -> splash.keyPressed(soundKey));
		canvas = (GameCanvas) await("the game canvas", () -> current() instanceof GameCanvas ? current() : null);
		game = (GameScreen) get(canvas, "game");
	}

	/** Launches the MIDlet and goes past the title into the main menu. */
	static void startInMainMenu(int soundKey) throws Exception {
		start(soundKey);
		at(11, 2);
		press(FIRE);
		at(12, 2);
	}

	static Displayable current() {
		return MIDletBridge.getCurrentMIDlet() == null ? null : Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	/** Presses and releases a key: a Canvas game action (UP, DOWN, LEFT, RIGHT, FIRE) or a raw key code. */
	static void press(int key) throws Exception {
		final int code = key > 0 && key <= Canvas.FIRE ? canvas.getKeyCode(key) : key;
		onEventThread(() -> {
			canvas.keyPressed(code);
			canvas.keyReleased(code);
		});
		final HistoryRing ring = canvas.keyQueue;
		await("key " + key + " to be read on screen " + game.screen + " phase " + game.phase, () -> ring.readPos == ring.writePos ? Boolean.TRUE : null);
		onEventThread(() -> {
		}); // the frame that read the key has finished
	}

	static void press(int key, int times) throws Exception {
		for (int i = 0; i < times; i++)
			press(key);
	}

	/** Presses a key that ends the MIDlet, waits until it has quit, and returns what the emulator logged meanwhile. */
	static String pressToQuit(int key) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			onEventThread(() -> canvas.keyPressed(key));
			await("the MIDlet to quit", () -> MIDletBridge.getCurrentMIDlet() != midlet ? Boolean.TRUE : null);
		} finally {
			System.setOut(out);
		}
		return log.toString();
	}

	/** Waits until the game shows the screen at the phase where it reads keys. */
	static void at(int screen, int phase) throws Exception {
		await("screen " + screen + " phase " + phase + " (now " + game.screen + "/" + game.phase + ")",
				() -> game.screen == screen && game.phase == phase ? Boolean.TRUE : null);
		onEventThread(() -> {
		}); // the frame that got there has finished
	}

	/** Moves the cursor with painting off: left/right move along x, up/down along y. */
	static void moveTo(NonogramBoard board, int x, int y) throws Exception {
		at(19, 2);
		press(x > board.cursorRow ? RIGHT : LEFT, Math.abs(x - board.cursorRow));
		press(y > board.cursorCol ? DOWN : UP, Math.abs(y - board.cursorCol));
		org.junit.Assert.assertEquals(x, board.cursorRow);
		org.junit.Assert.assertEquals(y, board.cursorCol);
	}

	/** FIRE paints the cell and starts continuous painting; a second FIRE stops it. */
	static void paint(NonogramBoard board, int x, int y) throws Exception {
		moveTo(board, x, y);
		press(FIRE);
		if (board.painting)
			press(FIRE);
	}

	/** Paints every cell of the solution that is not painted yet, until the puzzle ends. */
	static void solve(NonogramBoard board, byte[][] solution) throws Exception {
		for (int x = 0; x < solution.length; x++)
			for (int y = 0; y < solution.length; y++)
				if (solution[x][y] > 0 && board.playerGrid[x][y] <= 0 && game.screen == 19)
					paint(board, x, y);
	}

	/** Draws one frame of the game onto an offscreen image, on the emulator's event thread. */
	static Image frame() throws Exception {
		final Image image = Image.createImage(240, 320);
		onEventThread(() -> game.render(image.getGraphics()));
		return image;
	}

	/**
	 * Presses a key and draws the given number of frames after it in one go on the event thread,
	 * for screens that draw a page once and then only wait for keys.
	 */
	static Image pressAndDraw(int key, int frames) throws Exception {
		final Image image = Image.createImage(240, 320);
		final int code = canvas.getKeyCode(key);
		onEventThread(() -> {
			canvas.keyPressed(code);
			canvas.keyReleased(code);
			for (int i = 0; i < frames; i++)
				game.render(image.getGraphics());
		});
		return image;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** A solid image, put into one of GameScreen's art slots where a test must see what is drawn there. */
	static Image solid(int width, int height, int colour) {
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, width, height);
		return Image.createImage(image);
	}

	/** The single record of a record store, as SaveStore writes it. */
	static byte[] record(String name) throws Exception {
		final byte[][] data = new byte[1][];
		onEventThread(() -> {
			try {
				RecordStore store = RecordStore.openRecordStore(name, false);
				data[0] = store.getRecord(1);
				store.closeRecordStore();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return data[0];
	}

	interface Check {
		Object value() throws Exception;
	}

	static Object await(String what, Check check) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			Object value = check.value();
			if (value != null)
				return value;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	static void onEventThread(Runnable task) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final RuntimeException[] failure = new RuntimeException[1];
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				failure[0] = e;
			} finally {
				done.countDown();
			}
		});
		if (!done.await(20, TimeUnit.SECONDS))
			throw new AssertionError("the event thread did not run the task");
		if (failure[0] != null)
			throw failure[0];
	}

	static Object get(Object object, String name) throws Exception {
		return get(object.getClass(), object, name);
	}

	static Object get(Class<?> type, Object object, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	static void set(Object object, String name, Object value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	static int intField(String name) throws Exception {
		return (Integer) get(game, name);
	}

	static byte[] flags() throws Exception {
		return (byte[]) get(game, "flags");
	}

	static Image[] images() throws Exception {
		return (Image[]) get(game, "images");
	}
}
