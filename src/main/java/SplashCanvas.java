/*
 * Runs the start-up splash on its own thread: a logo for two seconds, then a prompt waiting for
 * one of two keys that turn sound on or off, then a frame-by-frame logo animation over a centred
 * background, after which it calls the midlet's startApp. The static flags showingLogo,
 * askingSound and animating form the state machine: run advances them, paint reads them and sets
 * askingSound while drawing the logo, and keyPressed ends the prompt. Images load in the
 * constructor and are dropped in run's finally block, which starts the game even when the sequence
 * fails.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SplashCanvas extends Canvas implements Runnable {
   private int screenWidth;
   private int screenHeight;
   private int bgWidth;
   private int bgHeight;
   private PPNEMO midlet;
   public static boolean soundOn = false;
   /**
    * These flags and frameIndex are static, so the constructor does not reset them; a second
    * splash instance would start from the values the first left behind.
    */
   private static boolean animating = true;
   private static boolean showingLogo = true;
   private static boolean askingSound = false;
   private Image logoImage;
   private Image soundPrompt;
   private int soundOnKey;
   private int soundOffKey;
   private volatile Thread thread;
   private long lastFrameTime;
   private static int frameDelay = 40;
   private Image xlogo51Image;
   private Image xlogo52Image;
   private Player player;
   private Image bg;
   private Image[] logoParts;
   private static int frameIndex = 0;
   /**
    * Centre x of each of the three logo columns, measured from the background's top-left corner.
    */
   private int[] columnX = new int[]{35, 88, 140};
   /**
    * Vertical offsets added to y 100 for moving pieces; dropOffsets[0] is 16, so a piece drawn
    * with it is centred at y 116.
    */
   private int[] dropOffsets = new int[]{16, 14, 5, 1, -3, -2, 2};
   /**
    * For image 5 these values are phase codes, not positions: paint picks which flip image to draw
    * by comparing the offset with each entry.
    */
   private int[] flipOffsets = {18, 15, -2, 0};
   private int[][] frames;
   /**
    * Starts false and only run calls checkScreenSize, so run's first two screen-size blocks are
    * skipped on entry.
    */
   private boolean wrongScreenSize = false;

   public SplashCanvas(PPNEMO midlet) {
      this.lastFrameTime = 0L;
      this.xlogo51Image = null;
      this.xlogo52Image = null;
      this.midlet = midlet;
      this.bg = null;
      // Each frame: image index and y offset for each of the three columns, then the delay in ms
      this.frames = new int[][]{{2, this.dropOffsets[6], 0, this.dropOffsets[6], 1, this.dropOffsets[6], 500}, {2, this.dropOffsets[2], 0, this.dropOffsets[2], 1, this.dropOffsets[2], frameDelay}, {2, this.dropOffsets[1], 0, this.dropOffsets[1], 1, this.dropOffsets[1], frameDelay}, {2, this.dropOffsets[0], 0, this.dropOffsets[0], 1, this.dropOffsets[0], frameDelay, 2}, {-1, this.flipOffsets[0], -1, this.flipOffsets[0], -1, this.flipOffsets[0], frameDelay}, {-1, this.flipOffsets[0], 5, this.flipOffsets[0], -1, this.flipOffsets[0], frameDelay}, {-1, this.flipOffsets[0], 5, this.flipOffsets[1], -1, this.flipOffsets[0], frameDelay}, {-1, this.flipOffsets[0], 5, this.flipOffsets[2], -1, this.flipOffsets[0], frameDelay}, {-1, this.flipOffsets[0], 5, this.flipOffsets[3], -1, this.flipOffsets[0], frameDelay}, {-1, this.flipOffsets[0], 5, this.flipOffsets[0], -1, this.flipOffsets[0], frameDelay}, {-1, this.flipOffsets[0], 5, this.flipOffsets[1], 5, this.flipOffsets[0], frameDelay, 1}, {-1, this.flipOffsets[0], 5, this.flipOffsets[2], 5, this.flipOffsets[1], frameDelay}, {5, this.flipOffsets[0], 5, this.flipOffsets[3], 5, this.flipOffsets[2], frameDelay}, {5, this.flipOffsets[1], 5, this.flipOffsets[0], 5, this.flipOffsets[3], frameDelay}, {5, this.flipOffsets[2], 5, this.flipOffsets[1], 5, this.flipOffsets[0], frameDelay}, {5, this.flipOffsets[3], 5, this.flipOffsets[2], 5, this.flipOffsets[1], frameDelay}, {5, this.flipOffsets[0], 5, this.flipOffsets[3], 5, this.flipOffsets[2], frameDelay}, {5, this.flipOffsets[1], 5, this.flipOffsets[0], 5, this.flipOffsets[3], frameDelay}, {5, this.flipOffsets[2], 2, this.dropOffsets[0], 5, this.flipOffsets[0], frameDelay}, {5, this.flipOffsets[3], 2, this.dropOffsets[1], 5, this.flipOffsets[1], frameDelay}, {5, this.flipOffsets[0], 2, this.dropOffsets[2], 5, this.flipOffsets[2], frameDelay}, {5, this.flipOffsets[1], 2, this.dropOffsets[3], 5, this.flipOffsets[3], frameDelay}, {5, this.flipOffsets[2], 2, this.dropOffsets[4], 5, this.flipOffsets[0], frameDelay}, {5, this.flipOffsets[3], 2, this.dropOffsets[5], 5, this.flipOffsets[1], frameDelay}, {3, this.dropOffsets[0], 2, this.dropOffsets[6], 5, this.flipOffsets[2], frameDelay}, {3, this.dropOffsets[1], 2, this.dropOffsets[6], 5, this.flipOffsets[3], frameDelay}, {3, this.dropOffsets[2], 2, this.dropOffsets[6], 5, this.flipOffsets[0], frameDelay}, {3, this.dropOffsets[3], 2, this.dropOffsets[6], 5, this.flipOffsets[1], frameDelay}, {3, this.dropOffsets[4], 2, this.dropOffsets[6], 5, this.flipOffsets[2], frameDelay}, {3, this.dropOffsets[5], 2, this.dropOffsets[6], 5, this.flipOffsets[3], frameDelay}, {4, this.dropOffsets[0], 2, this.dropOffsets[6], 3, this.dropOffsets[6], frameDelay}, {4, this.dropOffsets[1], 2, this.dropOffsets[6], 3, this.dropOffsets[6], frameDelay}, {4, this.dropOffsets[2], 2, this.dropOffsets[6], 3, this.dropOffsets[6], frameDelay}, {4, this.dropOffsets[6], 2, this.dropOffsets[6], 3, this.dropOffsets[6], 1000}};
      this.setFullScreenMode(true);
      this.soundOnKey = -6;
      this.soundOffKey = -7;
      // getWidth and getHeight are overridden to return 240 and 320, so layout always uses that
      // size whatever the display reports.
      this.screenWidth = this.getWidth();
      this.screenHeight = this.getHeight();
      this.loadImages();
      this.bgWidth = this.bg.getWidth();
      this.bgHeight = this.bg.getHeight();
      this.thread = new Thread(this);
      this.thread.start();
   }

   /**
    * Only acts during the sound prompt; either answer sets animating and clears askingSound, which
    * ends run's prompt loop on its next 200 ms pass.
    */
   public final void keyPressed(int keyCode) {
      if (askingSound) {
         if (keyCode == this.soundOnKey) {
            soundOn = true;
            animating = true;
            askingSound = false;
         } else if (keyCode == this.soundOffKey) {
            soundOn = false;
            animating = true;
            askingSound = false;
         }

      }
   }

   public final void keyReleased(int keyCode) {
   }

   public final int getWidth() {
      return 240;
   }

   public final int getHeight() {
      return 320;
   }

   public final void paint(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      if (showingLogo) {
         graphics.setColor(16777215);
         graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
         graphics.drawImage(this.logoImage, 0, 0, 20);
         // Drawing the logo arms the prompt; if the logo paint never runs, askingSound stays false
         // and run skips the prompt.
         askingSound = true;
      } else if (askingSound) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
         graphics.drawImage(this.logoImage, 0, 0, 20);
         graphics.drawImage(this.soundPrompt, 0, this.screenHeight, 36);
      } else if (animating) {
         graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
         graphics.setColor(16777215);
         graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
         // Moves the origin to the top-left of the centred background; with width 240 and a
         // 200-wide background the shift is 20.
         graphics.translate((this.screenWidth - this.bgWidth) / 2, (this.screenHeight - this.bgHeight) / 2);
         graphics.setClip(0, 0, this.bgWidth, this.bgHeight);
         // Widens the clip back to the whole screen in translated coordinates, so the black fill
         // below also covers the margins around the background.
         graphics.setClip(-(this.screenWidth - this.bg.getWidth()) / 2, -(this.screenHeight - this.bg.getHeight()) / 2, this.screenWidth, this.screenHeight);
         graphics.setColor(0);
         graphics.fillRect(-(this.screenWidth - this.bg.getWidth()) / 2, -(this.screenHeight - this.bg.getHeight()) / 2, this.screenWidth, this.screenHeight);
         graphics.drawImage(this.bg, 0, 0, 0);

         for(int column = 0; column < 3; ++column) {
            // Each column's image index is at 2*column and its y offset at 2*column+1; -1 leaves
            // that column empty.
            if (this.frames[frameIndex][column << 1] != -1) {
               int x = this.columnX[column];
               // Images 3 and 4 are always drawn at the left and right column positions
               // respectively, whichever column slot holds them.
               if (this.frames[frameIndex][column << 1] == 3) {
                  x = this.columnX[0];
               } else if (this.frames[frameIndex][column << 1] == 4) {
                  x = this.columnX[2];
               }

               // Image 5 is a flipping piece: offset 18 draws xlogo51 top-anchored at y 73, offset
               // 15 draws logoParts[5] centred at y 100, offset -2 draws xlogo52 at y 72, and
               // offset 0 draws nothing, giving a four-step cycle.
               if (this.frames[frameIndex][column << 1] == 5) {
                  int[] xAdjust = new int[]{0, -1, -1};
                  if (this.frames[frameIndex][(column << 1) + 1] == this.flipOffsets[0]) {
                     graphics.drawImage(this.xlogo51Image, x + xAdjust[column], 73, 17);
                  } else if (this.frames[frameIndex][(column << 1) + 1] == this.flipOffsets[1]) {
                     graphics.drawImage(this.logoParts[this.frames[frameIndex][column << 1]], x, 100, 3);
                  } else if (this.frames[frameIndex][(column << 1) + 1] == this.flipOffsets[2]) {
                     graphics.drawImage(this.xlogo52Image, x + xAdjust[column], 72, 17);
                  }
               } else {
                  // Anchor 3 is HCENTER|VCENTER; frame 1 uses offset dropOffsets[2] = 5, so its
                  // pieces are centred at y 105.
                  graphics.drawImage(this.logoParts[this.frames[frameIndex][column << 1]], x, this.frames[frameIndex][(column << 1) + 1] + 100, 3);
               }
            }
         }
      } else {
         graphics.setColor(16777215);
         graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());
      }

   }

   private synchronized void stopThread() {
      if (this.thread != null) {
         this.thread = null;
      }

   }

   private void checkScreenSize() {
      if (super.getWidth() != 360) {
         this.wrongScreenSize = true;
      } else {
         this.wrongScreenSize = false;
      }
   }

   public final void run() {
      try {
         if (this.wrongScreenSize) {
            this.repaint();
            this.serviceRepaints();
            Thread.sleep(200L);
         }

         while(this.wrongScreenSize) {
            this.checkScreenSize();
            Thread.sleep(200L);
         }

         if (showingLogo) {
            this.repaint();
            this.serviceRepaints();
            Thread.sleep(2000L);
            showingLogo = false;
         }

         // Repaints every 200 ms until keyPressed clears askingSound; the size check refreshes
         // wrongScreenSize on each pass.
         while(askingSound) {
            this.checkScreenSize();
            if (this.wrongScreenSize) {
               this.repaint();
               this.serviceRepaints();
               Thread.sleep(200L);
            } else {
               this.repaint();
               this.serviceRepaints();
               Thread.sleep(200L);
            }
         }

         while(animating) {
            // Music is created and started once, when frame 0 is drawn, and only if sound was
            // chosen; failures leave the animation running without music.
            if (frameIndex == 0) {
               try {
                  if (soundOn) {
                     this.loadMusic();
                     if (this.player != null) {
                        this.player.start();
                     }
                  }
               } catch (Exception ignored) {
               }
            }

            this.repaint();
            this.serviceRepaints();
            // Sleeps the frame's own delay; the check below then tops up so at least frameDelay
            // passes since the previous frame ended, e.g. 30 ms elapsed gives 10 ms more.
            Thread.sleep(this.frames[frameIndex][6]);
            ++frameIndex;
            if (this.lastFrameTime != 0L) {
               long elapsed;
               if ((elapsed = System.currentTimeMillis() - this.lastFrameTime) < frameDelay) {
                  Thread.sleep(frameDelay - elapsed);
               }
            }

            this.lastFrameTime = System.currentTimeMillis();
            // Passing the last frame clears animating, which also stops paint from indexing frames
            // with the now out-of-range frameIndex.
            if (frameIndex >= this.frames.length) {
               animating = false;
            }
         }
      } catch (Exception e) {
      } finally {
         // Always runs: clears the midlet's splash flag, starts the game from this thread, then
         // frees the splash images and player.
         PPNEMO.splashMode = false;
         this.midlet.startApp();
         this.releaseResources();
         this.stopThread();
      }

   }

   /**
    * After the logo, prompt and background, six numbered pieces xlogo0 to xlogo5 fill logoParts; a
    * failure stops loading there and leaves the remaining images null.
    */
   private void loadImages() {
      try {
         this.logoImage = Image.createImage("/gameLogo.png");
         this.soundPrompt = Image.createImage("/soundAsk.png");
         this.bg = Image.createImage("/bg.png");
         this.logoParts = new Image[6];

         for(int index = 0; index < 6; ++index) {
            this.logoParts[index] = Image.createImage("/xlogo" + index + ".png");
         }

         this.xlogo51Image = Image.createImage("/xlogo51.png");
         this.xlogo52Image = Image.createImage("/xlogo52.png");
      } catch (Exception e) {
         System.out.println("there is a error when init");
      }

   }

   private void loadMusic() {
      try {
         this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/sound1.mid"), "audio/midi");
         this.player.realize();
         VolumeControl volume;
         // VolumeControl levels run from 0 to 100; without such a control the player keeps its
         // default volume.
         if ((volume = (VolumeControl)this.player.getControl("VolumeControl")) != null) {
            volume.setLevel(60);
         }
      } catch (Exception e) {
      }

   }

   private void releaseResources() {
      this.logoImage = null;
      this.soundPrompt = null;
      if (this.bg != null) {
         this.bg = null;
      }

      this.logoParts = null;
      this.xlogo51Image = null;
      this.xlogo52Image = null;
      // The player is closed only when sound was chosen and it could be created.
      if (soundOn && this.player != null) {
         this.player.close();
         this.player = null;
      }

   }
}
