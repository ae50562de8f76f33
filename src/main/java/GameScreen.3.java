import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameScreen {
   private GameCanvas game;
   PPNEMO midlet;
   private NonogramBoard board;
   private GameTexts texts;
   MidiPlayer sound;
   private Image[] images = new Image[100];
   int screen = 11;
   int phase = 0;
   private int cursorX;
   private int chapter;
   private int grade;
   private int counter;
   private int[] bestScores = new int[2];
   private int letterIndex;
   private int[][] entries = new int[2][6];
   private int alphabetSize;
   private String[] levelLines;
   private int[] cellStates;
   private int chosenItem;
   private int delay;
   private int category;
   private int animFrame;
   private int[] slots = new int[6];
   private int[] assignments = new int[3];
   private int score;
   private int animTicks = 0;
   int damagePercent = 100;
   private boolean running = true;
   private byte[] flags = new byte[350];
   private boolean busy = false;
   private int screenWidth;
   private int screenHeight;
   private int originX;
   private int originY;
   private int panelWidth = 120;
   private int panelHeight = 150;

   private int getScreenWidth() {
      return this.game.controller.lastX;
   }

   private int getScreenHeight() {
      return this.game.controller.lastY;
   }

   private void resetPlayState() {
      this.game.controller.count = this.game.controller.head = 0;
   }

   private void setState(int newScreen) {
      this.screen = newScreen;
      // Going back to phase 0 makes the new screen run its loading step on its next frame.
      this.phase = 0;
      this.animTicks = 0;
      this.resetPlayState();
   }

   private void setStateAndStep(int newScreen, int newPhase) {
      this.screen = newScreen;
      this.phase = newPhase;
      this.animTicks = 0;
      this.resetPlayState();
   }

   private boolean loadGame(Graphics g) {
      try {
         // first run: create the main save and the three save slots with default data
         if (!RecordStoreUtils.exists("saveGame.akf")) {
            SaveStore store = new SaveStore("saveGame.akf", true);
            this.flags[0] = 1;
            this.flags[1] = 1;
            this.flags[2] = 1;
            // The three assignment bytes start at -1. The same defaults seed all three slot files.
            this.flags[33] = -1;
            this.flags[34] = -1;
            this.flags[35] = -1;
            store.save(this.flags);
            store.close();
            store = new SaveStore("gameSave1.akf", true);
            store.save(this.flags);
            store.close();
            store = new SaveStore("gameSave2.akf", true);
            store.save(this.flags);
            store.close();
            store = new SaveStore("gameSave3.akf", true);
            store.save(this.flags);
            store.close();
         }

         SaveStore store = new SaveStore("saveGame.akf", false);
         store.load(this.flags);
         store.close();
         // The current sound setting replaces whatever byte 0 held in the save.
         this.flags[0] = (byte)(SplashCanvas.soundOn ? 1 : 0);
         // A stored difficulty outside 0..2 leaves damagePercent at its current value. The first
         // run stores 1, which gives 66.
         switch(this.flags[2]) {
         case 0:
            this.damagePercent = 100;
            break;
         case 1:
            this.damagePercent = 66;
            break;
         case 2:
            this.damagePercent = 50;
         }

         this.assignments[0] = this.flags[33];
         this.assignments[1] = this.flags[34];
         this.assignments[2] = this.flags[35];

         int i;
         for(i = 0; i < 2; ++i) {
            this.bestScores[i] = this.flags[i + 300];
         }

         // Entries are interleaved: chapter 1 uses the even bytes 302-312 and chapter 2 the odd
         // bytes 303-313.
         for(i = 0; i < 6; ++i) {
            this.entries[0][i] = this.flags[302 + i * 2];
            this.entries[1][i] = this.flags[303 + i * 2];
         }

         this.category = this.flags[314];

         for(i = 0; i < 6; ++i) {
            this.slots[i] = this.flags[i + 315];
         }

         this.chapter = this.flags[321];
         this.score = GameUtil.readInt(this.flags, 29);
         this.sound = new MidiPlayer();
         return true;
      } catch (Exception ex) {
         System.out.println(ex);
         return true;
      }
   }

   private void saveUnlocks() {
      try {
         // The whole flags array is written, so the three assignments are copied back first or
         // their old bytes would be saved.
         this.flags[33] = (byte)this.assignments[0];
         this.flags[34] = (byte)this.assignments[1];
         this.flags[35] = (byte)this.assignments[2];
         SaveStore store = new SaveStore("saveGame.akf", true);
         store.save(this.flags);
         store.close();
      } catch (Exception ex) {
         System.out.println(ex);
      }

   }

   private void saveProgress(Graphics g) {
      if (this.running) {
         try {
            SaveStore store = new SaveStore("saveGame.akf", true);
            this.flags[33] = (byte)this.assignments[0];
            this.flags[34] = (byte)this.assignments[1];
            this.flags[35] = (byte)this.assignments[2];
            // chapter must be 1 or 2 here, since bestScores and entries have two rows. counter
            // must be 1..6 to index entries.
            if (this.screen == 16) {
               this.bestScores[this.chapter - 1] = this.counter;
            }

            if (this.screen == 17) {
               this.entries[this.chapter - 1][this.counter - 1] = this.letterIndex;
            }

            if (this.screen == 24) {
               this.slots[this.category] = this.score;
            }

            int i;
            // Every value is stored as one signed byte, so only -128..127 round-trips. A count of
            // 200 would load back as -56.
            for(i = 0; i < 2; ++i) {
               this.flags[i + 300] = (byte)this.bestScores[i];
            }

            for(i = 0; i < 6; ++i) {
               this.flags[302 + i * 2] = (byte)this.entries[0][i];
               this.flags[303 + i * 2] = (byte)this.entries[1][i];
            }

            this.flags[314] = (byte)this.category;

            for(i = 0; i < 6; ++i) {
               this.flags[i + 315] = (byte)this.slots[i];
            }

            this.flags[321] = (byte)this.chapter;
            store.save(this.flags);
            store.close();
         } catch (Exception ex) {
            System.out.println(ex);
         }
      }

   }

   private void drawResultScreen(Graphics g) {
      switch(this.phase) {
      case 0:
         try {
            this.images[1] = Image.createImage("/last.png");
         } catch (Exception ex) {
         }

         // Phase 0 only loads, so nothing is drawn until the next frame. If the load fails,
         // images[1] stays null.
         this.phase = 1;
         return;
      case 1:
         this.handleEvents(g);
         // Anchor 20 is TOP|LEFT, 17 is TOP|HCENTER, 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT.
         // 16777215 is white.
         g.drawImage(this.images[1], 0, 0, 20);
         g.setColor(16777215);

         for(int i = 0; i < this.texts.adTexts.length; ++i) {
            g.drawString(this.texts.adTexts[i], this.screenWidth / 2, 60 + i * 20, 17);
         }

         g.drawString("确定", 2, this.screenHeight - 4, 36);
         g.drawString("退出", this.screenWidth - 2, this.screenHeight - 4, 40);
         break;
      default:
         break;
      }

   }

   private void runBackgroundTaskThenQuit() {
      try {
         Thread thread = new Thread(new WebLinkLauncher(this));
         thread.start();
         // destroyApp runs on both paths. The one-second sleep gives the started thread time to
         // run before the app is torn down.
         Thread.sleep(1000L);
         this.midlet.destroyApp(true);
      } catch (Exception ex) {
         this.midlet.destroyApp(true);
      }

   }

   private void runSaveTaskThenQuit() {
      try {
         Thread thread = new Thread(new UrlLauncher(this));
         thread.start();
         Thread.sleep(1000L);
         this.midlet.destroyApp(true);
      } catch (Exception ex) {
         this.midlet.destroyApp(true);
      }

   }

   private void drawStageSelect(Graphics g) {
      int i;
      switch(this.phase) {
      case 0:
         this.releaseImages();

         try {
            this.images[0] = Image.createImage("/img/ui_pattern_t.png");
            this.panelWidth = 120;
            this.panelHeight = 150;
            switch(this.chapter) {
            case 1:
               this.images[4] = Image.createImage("/img/ui_bw_text.png");
               break;
            case 2:
               this.images[4] = Image.createImage("/img/ui_color_text.png");
               break;
            case 3:
               this.images[4] = Image.createImage("/img/ui_mission_text.png");
            }

            this.images[7] = Image.createImage("/img/ui_ok.png");
            this.images[8] = Image.createImage("/img/ui_clr.png");
            this.images[9] = Image.createImage("/img/ui_cho_pop.png");
            this.images[10] = Image.createImage("/img/ui_cho_cursor.png");
            this.images[11] = Image.createImage("/img/ui_cho_box_2.png");
            this.images[12] = Image.createImage("/img/ui_cho_box_miss.png");
            this.images[31] = Image.createImage("/img/ui_clr_1.png");
            this.images[32] = Image.createImage("/img/ui_result_pop_a.png");
         } catch (Exception ex) {
         }

         // A category outside 0..5 keeps alphabetSize from the previous call.
         switch(this.category) {
         case 0:
         case 1:
            this.alphabetSize = 5;
            break;
         case 2:
         case 3:
            this.alphabetSize = 10;
            break;
         case 4:
         case 5:
            this.alphabetSize = 5;
         }

         this.cellStates = new int[this.alphabetSize];
         // cleared flags of each category start at their own offset in the save data
         int offset = 260;
         // Each category's cleared flags sit in one run: 0 uses 260-264, 1 uses 265-269, 2 uses
         // 270-279, 3 uses 280-289, 4 uses 290-294 and 5 uses 295-299. The runs end just before
         // the best scores at 300.
         switch(this.category) {
         case 1:
            offset += 5;
            break;
         case 2:
            offset += 10;
            break;
         case 3:
            offset += 20;
            break;
         case 4:
            offset += 30;
            break;
         case 5:
            offset += 35;
         }

         for(i = 0; i < this.cellStates.length; ++i) {
            this.cellStates[i] = this.flags[offset + i];
         }

         this.levelLines = new String[this.alphabetSize];
         TextUtils fmt = new TextUtils();
         String[][] files = new String[][]{{"mLevel1.txt", "mLevel2.txt", "mLevel3.txt", "mLevel4.txt", "mLevel5.txt", "mLevel6.txt"}, {"cLevel1.txt", "cLevel2.txt", "cLevel3.txt", "cLevel4.txt", "cLevel5.txt", "cLevel6.txt"}, {"qLevel1.txt", "qLevel2.txt", "qLevel3.txt", "qLevel4.txt", "qLevel5.txt", "qLevel6.txt"}};
         // chapter picks the file row (1..3) and category picks the column (0..5).
         this.levelLines = fmt.splitSegments(new StringBuffer().append("/data/").append(files[this.chapter - 1][this.category]).toString(), '$');
         // The selection is restored from this category's slot. It indexes levelLines and
         // cellStates, so it must stay below alphabetSize.
         this.animFrame = this.slots[this.category];
         // busy makes this entry open with the popup (phase 2), and it is cleared right after this
         // one use.
         if (!this.busy) {
            this.phase = 1;
         } else {
            this.phase = 2;
         }

         this.busy = false;
         return;
      case 1:
      case 2:
         // Anchor 3 centres the pattern on the origin both ways.
         g.drawImage(this.images[0], this.originX, this.originY, 3);
         this.drawBars(g);
         g.drawImage(this.images[4], this.originX - this.panelWidth + 58, 5, 17);
         g.drawImage(this.images[7], -10, this.screenHeight - 4, 36);
         if (this.phase == 1) {
            g.drawImage(this.images[8], this.screenWidth + 11, this.screenHeight - 4, 40);
         } else {
            g.drawImage(this.images[31], this.screenWidth - 17, this.screenHeight - 10, 40);
         }

         g.drawImage(this.images[9], this.originX - this.panelWidth + 32, this.originY - this.panelHeight + 42, 20);

         // Cells form rows of five on a 21-pixel pitch. Cell 7 lands in column 2, row 1, at +42,
         // +21 from the first cell.
         for(i = 0; i < this.alphabetSize; ++i) {
            if (this.cellStates[i] > 0) {
               g.drawImage(this.images[12], this.originX - this.panelWidth + 43 + i % 5 * 21, this.originY - this.panelHeight + 73 + i / 5 * 21, 20);
            } else {
               g.drawImage(this.images[11], this.originX - this.panelWidth + 43 + i % 5 * 21, this.originY - this.panelHeight + 73 + i / 5 * 21, 20);
            }
         }

         // The cursor is drawn 2 pixels up and left of the box it frames.
         g.drawImage(this.images[10], this.originX - this.panelWidth + 41 + this.animFrame % 5 * 21, this.originY - this.panelHeight + 71 + this.animFrame / 5 * 21, 20);
         g.setColor(0);
         g.drawString(this.levelLines[this.animFrame], this.originX - this.panelWidth + 105, this.originY - this.panelHeight + 49, 17);
         g.setColor(0);
         if (this.cellStates[this.animFrame] > 0) {
            g.drawString(this.texts.messageTexts[4], this.originX - this.panelWidth + 42, this.originY - this.panelHeight + 178, 20);
         } else {
            g.drawString(this.texts.messageTexts[5], this.originX - this.panelWidth + 42, this.originY - this.panelHeight + 178, 20);
         }

         if (this.phase == 2) {
            g.setColor(16777215);
            g.drawImage(this.images[32], this.originX - this.panelWidth + 63, this.originY - this.panelHeight + 90, 20);
            TextUtils.drawWrappedText(g, this.texts.messageTexts[26], this.originX - this.panelWidth + 78, this.originY - this.panelHeight + 120, 90);
         }

         this.handleEvents(g);
         break;
      default:
         break;
      }

   }

}
