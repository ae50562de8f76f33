/*
 * Entry point of the MIDlet. startApp shows a splash canvas while splashMode is set; otherwise it
 * builds the full-screen game canvas, only on the first call, and makes it current.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class PPNEMO extends MIDlet {
	private GameCanvas canvas;
	public static boolean splashMode = true;

	public void startApp() {
		if (splashMode) {
			Display.getDisplay(this).setCurrent(new SplashCanvas(this));
		} else if (canvas == null) {
			canvas = new GameCanvas(this);
			canvas.setFullScreenMode(true);
			canvas.display = Display.getDisplay(this);
			canvas.display.setCurrent(canvas);
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean flag) {
		notifyDestroyed();
	}
}
