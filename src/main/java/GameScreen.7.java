import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Painting is driven by phase. On phase 0, each paint method loads its images into fixed slots of
 * the shared images array, and it draws on later phases. Layout offsets are measured from (originX
 * - panelWidth, originY - panelHeight), which with the defaults is 120 px left of and 150 px above
 * the origin.
 */
final class GameScreen {
    private GameCanvas game;
    PPNEMO midlet;
    private NonogramBoard board;
    private ClockTimer options;
    private TextData texts;
    private WordPuzzleHelp bookView;
    private TutorialBoard board2;
    /**
     * All screens share this slot table. Each one calls releaseImages before loading, and its
     * drawing code relies on the slot numbers it loaded.
     */
    private Image[] images = new Image[100];
    int phase = 0;
    private int cursorX;
    private int chapter;
    private int counter;
    private int grade;
    private int cursor;
    private int chosenItem;
    private int delay;
    private int category;
    private int animFrame;
    private int[] slots = new int[6];
    private int animTicks = 0;
    private boolean running = true;
    private int screenWidth;
    private int screenHeight;
    private int originX;
    private int originY;
    private int panelWidth = 120;
    private int panelHeight = 150;
    /**
     * paintHelp reads this as 11 + difficulty - 1, and values 1 to 5 keep that index within slots
     * 11 to 15.
     */
    private int difficulty = 2;
    /**
     * This is subtracted from the y of every help text row.
     */
    private int lineGap = 5;

    /**
     * This draws the help screen. Phase 0 creates a new WordPuzzleHelp and loads the images
     * without drawing anything. Phases 1 to 5 each draw one page and then hand off to
     * handleEvents.
     */
    private void paintHelp(Graphics graphics) {
        switch(this.phase) {
            case 0:
                this.bookView = new WordPuzzleHelp();
                this.releaseImages();

                // A failed load is swallowed and stops the loads that follow it in this block.
                // Phase still becomes 1, so the drawing phases run with whatever those slots hold.
                try {
                    this.images[0] = Image.createImage("/img/ui_pattern_t.png");
                    this.images[1] = Image.createImage("/img/ui_collection_arrow_3.png");
                    this.images[2] = Image.createImage("/img/ui_collection_arrow_4.png");
                    this.images[4] = Image.createImage("/img/ui_help_text.png");
                    this.images[6] = Image.createImage("/img/ui_clr.png");
                    this.images[7] = Image.createImage("/img/ui_help_box.png");
                    this.images[8] = Image.createImage("/img/ui_option_arrow_1.png");
                    this.images[9] = Image.createImage("/img/ui_option_arrow_2.png");
                    this.images[10] = Image.createImage("/img/ui_help_pagemark.png");
                    this.images[11] = Image.createImage("/img/ui_em_num_1.png");
                    this.images[12] = Image.createImage("/img/ui_em_num_2.png");
                    this.images[13] = Image.createImage("/img/ui_em_num_3.png");
                    this.images[14] = Image.createImage("/img/ui_em_num_4.png");
                    this.images[15] = Image.createImage("/img/ui_em_num_5.png");
                    this.images[16] = Image.createImage("/img/ui_help_scrollbar_1.png");
                    this.images[17] = Image.createImage("/img/ui_help_scrollbar_2.png");
                    this.images[18] = Image.createImage("/img/ui_help_text_1.png");
                    this.images[19] = Image.createImage("/img/ui_help_text_2.png");
                    this.panelWidth = 120;
                    this.panelHeight = 150;
                } catch (Exception e) {
                }

                this.phase = 1;
                break;
            case 1:
                graphics.drawImage(this.images[0], this.originX, this.originY, 3);
                this.drawBars(graphics);
                graphics.drawImage(this.images[4], this.originX - this.panelWidth + 30, 5, 20);
                // Anchor 40 is bottom-right, so this image's corner sits 11 px past the right edge
                // of the screen and 4 px above the bottom.
                graphics.drawImage(this.images[6], this.screenWidth + 11, this.screenHeight - 4, 40);
                graphics.drawImage(this.images[7], this.originX - this.panelWidth + 32, this.originY - this.panelHeight + 49, 20);
                graphics.drawImage(this.images[8], 10, this.originY - this.panelHeight + 60, 20);
                // The right arrow mirrors the left one: its right edge sits 10 px in from the
                // screen edge, just as the left arrow's left edge sits at x 10.
                graphics.drawImage(this.images[9], this.screenWidth - this.images[9].getWidth() - 10, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[10], this.originX - this.panelWidth + 118, this.originY - this.panelHeight + 77, 20);
                // Index 11 + difficulty - 1 picks one of the five number images loaded into slots
                // 11 to 15, so difficulty has to stay between 1 and 5. The default of 2 gives slot
                // 12. The number image drawn at +111 is fixed for each phase: phase n draws the
                // image loaded from ui_em_num_n.
                graphics.drawImage(this.images[11 + this.difficulty - 1], this.originX - this.panelWidth + 126, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[11], this.originX - this.panelWidth + 111, this.originY - this.panelHeight + 77, 20);
                // The arrows and scrollbar appear only when the page has more than the six lines
                // the text loop can show. The thumb sits rating pixels below the top of the track.
                if (this.bookView.wrappedHelp[this.bookView.pageIndex].length > 6) {
                    graphics.drawImage(this.images[1], this.originX - this.panelWidth + 177, this.originY - this.panelHeight + 90, 20);
                    graphics.drawImage(this.images[2], this.originX - this.panelWidth + 177, this.originY - this.panelHeight + 202, 20);
                    graphics.drawImage(this.images[16], this.originX - this.panelWidth + 183, this.originY - this.panelHeight + 98, 20);
                    graphics.drawImage(this.images[17], this.originX - this.panelWidth + 182, this.originY - this.panelHeight + 98 + this.bookView.rating, 20);
                }

                graphics.drawImage(this.images[18], this.originX - this.panelWidth + 97, this.originY - this.panelHeight + 57, 20);
                graphics.setColor(0);

                // At most six lines are shown, starting at solvedCount and stopping at the end of
                // the page. Rows are 20 px apart and raised by lineGap. With lineGap 5, the first
                // row is at panel top + 90 and the sixth at + 190.
                for(int line = 0; line < 6 && this.bookView.solvedCount + line < this.bookView.wrappedHelp[0].length; ++line) {
                    graphics.drawString(this.bookView.wrappedHelp[0][this.bookView.solvedCount + line], this.originX - this.panelWidth + 50, this.originY - this.panelHeight + 95 + line * 20 - this.lineGap, 20);
                }

                this.handleEvents(graphics);
                break;
            case 2:
                graphics.drawImage(this.images[0], this.originX, this.originY, 3);
                this.drawBars(graphics);
                graphics.drawImage(this.images[4], this.originX - this.panelWidth + 30, 5, 20);
                graphics.drawImage(this.images[6], this.screenWidth + 11, this.screenHeight - 4, 40);
                graphics.drawImage(this.images[7], this.originX - this.panelWidth + 32, this.originY - this.panelHeight + 49, 20);
                graphics.drawImage(this.images[8], 10, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[9], this.screenWidth - this.images[9].getWidth() - 10, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[10], this.originX - this.panelWidth + 118, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[11 + this.difficulty - 1], this.originX - this.panelWidth + 126, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[12], this.originX - this.panelWidth + 111, this.originY - this.panelHeight + 77, 20);
                if (this.bookView.wrappedHelp[this.bookView.pageIndex].length > 6) {
                    graphics.drawImage(this.images[1], this.originX - this.panelWidth + 177, this.originY - this.panelHeight + 90, 20);
                    graphics.drawImage(this.images[2], this.originX - this.panelWidth + 177, this.originY - this.panelHeight + 202, 20);
                    graphics.drawImage(this.images[16], this.originX - this.panelWidth + 183, this.originY - this.panelHeight + 98, 20);
                    graphics.drawImage(this.images[17], this.originX - this.panelWidth + 182, this.originY - this.panelHeight + 98 + this.bookView.rating, 20);
                }

                graphics.drawImage(this.images[19], this.originX - this.panelWidth + 99, this.originY - this.panelHeight + 57, 20);
                graphics.setColor(0);

                for(int line = 0; line < 6 && this.bookView.solvedCount + line < this.bookView.wrappedHelp[1].length; ++line) {
                    graphics.drawString(this.bookView.wrappedHelp[1][this.bookView.solvedCount + line], this.originX - this.panelWidth + 53, this.originY - this.panelHeight + 95 + line * 20 - this.lineGap, 20);
                }

                this.handleEvents(graphics);
                break;
            case 3:
                graphics.drawImage(this.images[0], this.originX, this.originY, 3);
                this.drawBars(graphics);
                graphics.drawImage(this.images[4], this.originX - this.panelWidth + 30, 2, 20);
                graphics.drawImage(this.images[6], this.screenWidth + 11, this.screenHeight - 4, 40);
                graphics.drawImage(this.images[7], this.originX - this.panelWidth + 32, this.originY - this.panelHeight + 49, 20);
                // From phase 3 on, the arrows are placed relative to the panel instead of the
                // screen edges, and the title sits at y 2 instead of 5.
                graphics.drawImage(this.images[8], this.originX - this.panelWidth + 40, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[9], this.originX - this.panelWidth + 196, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[10], this.originX - this.panelWidth + 118, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[11 + this.difficulty - 1], this.originX - this.panelWidth + 126, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[13], this.originX - this.panelWidth + 111, this.originY - this.panelHeight + 77, 20);
                if (this.bookView.wrappedHelp[this.bookView.pageIndex].length > 6) {
                    // Here the scroll arrows and track sit 15 px further right than on pages 1 and
                    // 2, and the track top is at +88 instead of +98.
                    graphics.drawImage(this.images[1], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 75, 20);
                    graphics.drawImage(this.images[2], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 230, 20);
                    graphics.drawImage(this.images[16], this.originX - this.panelWidth + 198, this.originY - this.panelHeight + 88, 20);
                    graphics.drawImage(this.images[17], this.originX - this.panelWidth + 197, this.originY - this.panelHeight + 88 + this.bookView.rating, 20);
                }

                graphics.setColor(0);

                for(int line = 0; line < 6 && this.bookView.solvedCount + line < this.bookView.wrappedHelp[2].length; ++line) {
                    graphics.drawString(this.bookView.wrappedHelp[2][this.bookView.solvedCount + line], this.originX - this.panelWidth + 53, this.originY - this.panelHeight + 95 + line * 20 - this.lineGap, 20);
                }

                this.handleEvents(graphics);
                break;
            case 4:
                graphics.drawImage(this.images[0], this.originX, this.originY, 3);
                this.drawBars(graphics);
                graphics.drawImage(this.images[4], this.originX - this.panelWidth + 30, 2, 20);
                graphics.drawImage(this.images[6], this.screenWidth + 11, this.screenHeight - 4, 40);
                graphics.drawImage(this.images[7], this.originX - this.panelWidth + 32, this.originY - this.panelHeight + 49, 20);
                graphics.drawImage(this.images[8], this.originX - this.panelWidth + 40, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[9], this.originX - this.panelWidth + 196, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[10], this.originX - this.panelWidth + 118, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[11 + this.difficulty - 1], this.originX - this.panelWidth + 126, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[14], this.originX - this.panelWidth + 111, this.originY - this.panelHeight + 77, 20);
                if (this.bookView.wrappedHelp[this.bookView.pageIndex].length > 6) {
                    graphics.drawImage(this.images[1], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 75, 20);
                    graphics.drawImage(this.images[2], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 230, 20);
                    graphics.drawImage(this.images[16], this.originX - this.panelWidth + 198, this.originY - this.panelHeight + 88, 20);
                    graphics.drawImage(this.images[17], this.originX - this.panelWidth + 197, this.originY - this.panelHeight + 88 + this.bookView.rating, 20);
                }

                graphics.setColor(0);

                for(int line = 0; line < 6 && this.bookView.solvedCount + line < this.bookView.wrappedHelp[3].length; ++line) {
                    graphics.drawString(this.bookView.wrappedHelp[3][this.bookView.solvedCount + line], this.originX - this.panelWidth + 53, this.originY - this.panelHeight + 95 + line * 20 - this.lineGap, 20);
                }

                this.handleEvents(graphics);
                break;
            case 5:
                graphics.drawImage(this.images[0], this.originX, this.originY, 3);
                this.drawBars(graphics);
                graphics.drawImage(this.images[4], this.originX - this.panelWidth + 30, 2, 20);
                graphics.drawImage(this.images[6], this.screenWidth + 11, this.screenHeight - 4, 40);
                graphics.drawImage(this.images[7], this.originX - this.panelWidth + 32, this.originY - this.panelHeight + 49, 20);
                graphics.drawImage(this.images[8], this.originX - this.panelWidth + 40, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[9], this.originX - this.panelWidth + 196, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[10], this.originX - this.panelWidth + 118, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[11 + this.difficulty - 1], this.originX - this.panelWidth + 126, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[15], this.originX - this.panelWidth + 111, this.originY - this.panelHeight + 77, 20);
                if (this.bookView.wrappedHelp[this.bookView.pageIndex].length > 6) {
                    graphics.drawImage(this.images[1], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 75, 20);
                    graphics.drawImage(this.images[2], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 230, 20);
                    graphics.drawImage(this.images[16], this.originX - this.panelWidth + 198, this.originY - this.panelHeight + 88, 20);
                    graphics.drawImage(this.images[17], this.originX - this.panelWidth + 197, this.originY - this.panelHeight + 88 + this.bookView.rating, 20);
                }

                this.handleEvents(graphics);
        }

    }

    /**
     * This loads only slots 0, 4 and 6 for the about screen and resets the panel size. Other slots
     * hold whatever releaseImages left, and a failed load is swallowed.
     */
    private void loadAboutImages() {
        this.releaseImages();

        try {
            this.images[0] = Image.createImage("/img/ui_pattern_t.png");
            this.images[4] = Image.createImage("/img/ui_about_text.png");
            this.images[6] = Image.createImage("/img/ui_clr.png");
            this.panelWidth = 120;
            this.panelHeight = 150;
        } catch (Exception e) {
        }

    }

    private void paintGame(Graphics graphics) {
        switch(this.phase) {
            case 0:
                this.releaseImages();

                // Phase 0 only loads images and builds the board, and nothing is drawn until the
                // next call. Any load failure is swallowed, and the phase still advances to 1.
                try {
                    this.images[0] = Image.createImage("/img/tuto_board_0.png");
                    this.images[4] = Image.createImage("/img/game_number_5x5.png");
                    this.images[5] = Image.createImage("/img/x_block_5x5.png");
                    this.images[6] = Image.createImage("/img/game_cursor_a.png");
                    this.images[7] = Image.createImage("/img/game_cursor_b.png");
                    // The panel size is set before the TutorialBoard is built, because the
                    // constructor takes it. If an earlier load throws, the board gets whatever
                    // values the fields already held.
                    this.panelWidth = 120;
                    this.panelHeight = 150;
                } catch (Exception e) {
                }

                this.board2 = new TutorialBoard(this.game, this.panelWidth, this.panelHeight);
                this.phase = 1;
                break;
            case 1:
                // The screen is cleared to white every frame, so cells drawn for an earlier step
                // do not remain.
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                // Which cells get filled depends on the tutorial step held in gridOffset.
                switch (this.board2.gridOffset) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        Graphics cellGraphics = graphics;
                        GameScreen self = this;
                        // Cells appear one by one as the tick counter advances through each 60-tick cycle
                        switch (this.animTicks % 60) {
                            // No case in this switch breaks before the 0–14 group, so each case
                            // falls through every case below it. Ticks 33–59 enter at default and
                            // draw all 19 cells. Tick 15 draws only the last call, and each tick
                            // from 16 to 32 adds one more call above it. A break added anywhere
                            // would cut the build-up short.
                            default:
                                this.drawCell2(cellGraphics, 3, 0);
                            case 32:
                                self.drawCell2(cellGraphics, 1, 1);
                            case 31:
                                self.drawCell2(cellGraphics, 3, 3);
                            case 30:
                                self.drawCell2(cellGraphics, 1, 3);
                            case 29:
                                self.drawCell2(cellGraphics, 3, 1);
                            case 28:
                                self.drawCell2(cellGraphics, 4, 2);
                            case 27:
                                self.drawCell2(cellGraphics, 0, 0);
                            case 26:
                                self.drawCell2(cellGraphics, 2, 4);
                            case 25:
                                self.drawCell2(cellGraphics, 4, 4);
                            case 24:
                                self.drawCell2(cellGraphics, 1, 2);
                            case 23:
                                self.drawCell2(cellGraphics, 0, 3);
                            case 22:
                                self.drawCell2(cellGraphics, 2, 0);
                            case 21:
                                self.drawCell2(cellGraphics, 3, 2);
                            case 20:
                                self.drawCell2(cellGraphics, 2, 1);
                            case 19:
                                self.drawCell2(cellGraphics, 4, 3);
                            case 18:
                                self.drawCell2(cellGraphics, 3, 4);
                            case 17:
                                self.drawCell2(cellGraphics, 2, 3);
                            case 16:
                                self.drawCell2(cellGraphics, 0, 2);
                            case 15:
                                self.drawCell2(cellGraphics, 2, 2);
                            // Ticks 0–14 of each 60-tick cycle draw no cells, so the grid stays
                            // empty for 15 frames before the build-up starts again.
                            case 14:
                            case 13:
                            case 12:
                            case 11:
                            case 10:
                            case 9:
                            case 8:
                            case 7:
                            case 6:
                            case 5:
                            case 4:
                            case 3:
                            case 2:
                            case 1:
                            case 0:
                                break;
                        }
                        break;
                    // Step 8 makes the same 19 calls as the default path above, all at once and
                    // without the build-up.
                    case 8:
                        this.drawCell2(graphics, 3, 0);
                        this.drawCell2(graphics, 1, 1);
                        this.drawCell2(graphics, 3, 3);
                        this.drawCell2(graphics, 1, 3);
                        this.drawCell2(graphics, 3, 1);
                        this.drawCell2(graphics, 4, 2);
                        this.drawCell2(graphics, 0, 0);
                        this.drawCell2(graphics, 2, 4);
                        this.drawCell2(graphics, 4, 4);
                        this.drawCell2(graphics, 1, 2);
                        this.drawCell2(graphics, 0, 3);
                        this.drawCell2(graphics, 2, 0);
                        this.drawCell2(graphics, 3, 2);
                        this.drawCell2(graphics, 2, 1);
                        this.drawCell2(graphics, 4, 3);
                        this.drawCell2(graphics, 3, 4);
                        this.drawCell2(graphics, 2, 3);
                        this.drawCell2(graphics, 0, 2);
                        this.drawCell2(graphics, 2, 2);
                        break;
                    // Steps 12 to 18 add cells cumulatively. Each case repeats the previous case's
                    // calls and appends new ones, so a later step never shows fewer cells. Steps 9
                    // to 11 and 19 have no case here and draw no cells from this switch.
                    case 12:
                    case 13:
                        this.drawCell2(graphics, 0, 2);
                        this.drawCell2(graphics, 1, 2);
                        this.drawCell2(graphics, 2, 2);
                        this.drawCell2(graphics, 3, 2);
                        this.drawCell2(graphics, 4, 2);
                        break;
                    case 14:
                    case 15:
                        this.drawCell2(graphics, 0, 2);
                        this.drawCell2(graphics, 1, 2);
                        this.drawCell2(graphics, 2, 2);
                        this.drawCell2(graphics, 3, 2);
                        this.drawCell2(graphics, 4, 2);
                        this.drawCell2(graphics, 0, 3);
                        this.drawCell2(graphics, 1, 3);
                        this.drawCell2(graphics, 2, 3);
                        this.drawCell2(graphics, 3, 3);
                        this.drawCell2(graphics, 4, 3);
                        break;
                    case 16:
                    case 17:
                        this.drawCell2(graphics, 0, 2);
                        this.drawCell2(graphics, 1, 2);
                        this.drawCell2(graphics, 2, 2);
                        this.drawCell2(graphics, 3, 2);
                        this.drawCell2(graphics, 4, 2);
                        this.drawCell2(graphics, 0, 3);
                        this.drawCell2(graphics, 1, 3);
                        this.drawCell2(graphics, 2, 3);
                        this.drawCell2(graphics, 3, 3);
                        this.drawCell2(graphics, 4, 3);
                        this.drawCell2(graphics, 2, 0);
                        this.drawCell2(graphics, 2, 1);
                        this.drawCell2(graphics, 2, 4);
                        break;
                    case 18:
                        this.drawCell2(graphics, 0, 2);
                        this.drawCell2(graphics, 1, 2);
                        this.drawCell2(graphics, 2, 2);
                        this.drawCell2(graphics, 3, 2);
                        this.drawCell2(graphics, 4, 2);
                        this.drawCell2(graphics, 0, 3);
                        this.drawCell2(graphics, 1, 3);
                        this.drawCell2(graphics, 2, 3);
                        this.drawCell2(graphics, 3, 3);
                        this.drawCell2(graphics, 4, 3);
                        this.drawCell2(graphics, 2, 0);
                        this.drawCell2(graphics, 2, 1);
                        this.drawCell2(graphics, 2, 4);
                        this.drawCell2(graphics, 1, 0);
                        this.drawCell2(graphics, 1, 1);
                        this.drawCell2(graphics, 1, 4);
                }

                // The board image is drawn after the cells, so it lies over them, and the cell
                // drawing must stay before this line. Anchor 3 centres the image on the origin.
                graphics.drawImage(this.images[0], this.originX, this.originY, 3);
                // startRow and startCol pick which row and column clues are shown. When a step in
                // the switch below sets them, the change appears on the next frame, because these
                // loops have already run for this one.
                int lineIndex = this.board2.startRow;
                Graphics target = graphics;
                GameScreen screen = this;

                int i;
                // Every clue number comes from the one strip image in slot 4. Each run fills a
                // markerSize square in its colour and clips to that square. It then draws the
                // strip shifted left by markerSize times the run's value, so only that slice
                // shows. For example, markerSize 10 and value 3 place the strip at rowLabelX - 30
                // and expose strip pixels 30 to 39. Row clues stack downward, markerOffset apart.
                for(i = 0; i < screen.board2.rowRuns[lineIndex].length; ++i) {
                    target.setColor(screen.board2.colors[screen.board2.rowRuns[lineIndex][i][0]]);
                    target.setClip(screen.board2.rowLabelX, screen.board2.rowLabelY + i * screen.board2.markerOffset, screen.board2.markerSize, screen.board2.markerSize);
                    target.fillRect(screen.board2.rowLabelX, screen.board2.rowLabelY + i * screen.board2.markerOffset, screen.board2.markerSize, screen.board2.markerSize);
                    target.drawImage(screen.images[4], screen.board2.rowLabelX - screen.board2.markerSize * screen.board2.rowRuns[lineIndex][i][1], screen.board2.rowLabelY + i * screen.board2.markerOffset, 20);
                }

                lineIndex = this.board2.startCol;
                target = graphics;
                screen = this;

                // Column clues use the same strip and clip method but step rightward by
                // markerOffset for each run.
                for(i = 0; i < screen.board2.columnRuns[lineIndex].length; ++i) {
                    target.setColor(screen.board2.colors[screen.board2.columnRuns[lineIndex][i][0]]);
                    target.setClip(screen.board2.columnLabelX + screen.board2.markerOffset * i, screen.board2.columnLabelY, screen.board2.markerSize, screen.board2.markerSize);
                    target.fillRect(screen.board2.columnLabelX + screen.board2.markerOffset * i, screen.board2.columnLabelY, screen.board2.markerSize, screen.board2.markerSize);
                    target.drawImage(screen.images[4], screen.board2.columnLabelX + screen.board2.markerOffset * i - screen.board2.markerSize * screen.board2.columnRuns[lineIndex][i][1], screen.board2.columnLabelY, 20);
                }

                // This resets the clip left by the last clue square. Without it, the tutorial text
                // and highlight boxes below would be cut to that square.
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                graphics.setColor(0);

                int j;
                // This shows up to two text lines for the current step, starting at gridSize. An
                // index past the end of that step's text is skipped, so a step with one line left
                // shows only one. The rows sit 20 px apart, at panel top + 230 and + 250.
                for(j = 0; j < 2; ++j) {
                    if (this.board2.gridSize + j < this.board2.tutorialTexts[this.board2.gridOffset].length) {
                        graphics.drawString(this.board2.tutorialTexts[this.board2.gridOffset][this.board2.gridSize + j], this.originX - this.panelWidth + 15, this.originY - this.panelHeight + 230 + j * 20, 20);
                    }
                }

                // Steps 2 to 6 and 8 get highlight boxes. The colour swaps every 4 ticks, and each
                // box is two rectangles one pixel apart, which gives a 2-pixel outline.
                switch(this.board2.gridOffset) {
                    case 2:
                        if (this.animTicks % 8 < 4) {
                            graphics.setColor(65280);
                        } else {
                            graphics.setColor(16711680);
                        }

                        graphics.drawRect(this.originX - this.panelWidth + 6, this.originY - this.panelHeight + 8, 52, 14);
                        graphics.drawRect(this.originX - this.panelWidth + 5, this.originY - this.panelHeight + 7, 54, 16);
                        break;
                    case 3:
                    case 4:
                        if (this.animTicks % 8 < 4) {
                            graphics.setColor(65280);
                        } else {
                            graphics.setColor(16711680);
                        }

                        graphics.drawRect(this.originX - this.panelWidth + 79, this.originY - this.panelHeight + 8, 81, 18);
                        graphics.drawRect(this.originX - this.panelWidth + 78, this.originY - this.panelHeight + 7, 83, 20);
                        break;
                    case 5:
                        if (this.animTicks % 8 < 4) {
                            graphics.setColor(65280);
                        } else {
                            graphics.setColor(16711680);
                        }

                        graphics.drawRect(this.originX - this.panelWidth + 187, this.originY - this.panelHeight + 8, 37, 14);
                        graphics.drawRect(this.originX - this.panelWidth + 186, this.originY - this.panelHeight + 7, 39, 16);
                        break;
                    case 6:
                        if (this.animTicks % 8 < 4) {
                            graphics.setColor(65280);
                        } else {
                            graphics.setColor(16711680);
                        }

                        graphics.drawRect(this.originX - this.panelWidth + 10, this.originY - this.panelHeight + 194, 75, 15);
                        graphics.drawRect(this.originX - this.panelWidth + 9, this.originY - this.panelHeight + 193, 77, 17);
                        graphics.drawRect(this.originX - this.panelWidth + 151, this.originY - this.panelHeight + 194, 80, 15);
                        graphics.drawRect(this.originX - this.panelWidth + 150, this.originY - this.panelHeight + 193, 82, 17);
                        break;
                    // Step 8 flashes green and blue (0x0000FF) rather than green and red.
                    case 8:
                        if (this.animTicks % 8 < 4) {
                            graphics.setColor(65280);
                        } else {
                            graphics.setColor(255);
                        }

                        // Step 8 swaps between two pairs of boxes every 40 ticks. The first pair
                        // is tall and narrow, and the second pair is wide and short.
                        if (this.animTicks % 80 < 40) {
                            graphics.drawRect(this.originX - this.panelWidth + 61, this.originY - this.panelHeight + 70, 15, 98);
                            graphics.drawRect(this.originX - this.panelWidth + 60, this.originY - this.panelHeight + 69, 17, 100);
                            graphics.drawRect(this.originX - this.panelWidth + 117, this.originY - this.panelHeight + 72, 19, 93);
                            graphics.drawRect(this.originX - this.panelWidth + 116, this.originY - this.panelHeight + 71, 21, 95);
                        } else {
                            graphics.drawRect(this.originX - this.panelWidth + 78, this.originY - this.panelHeight + 53, 98, 15);
                            graphics.drawRect(this.originX - this.panelWidth + 77, this.originY - this.panelHeight + 52, 100, 17);
                            graphics.drawRect(this.originX - this.panelWidth + 80, this.originY - this.panelHeight + 109, 93, 19);
                            graphics.drawRect(this.originX - this.panelWidth + 79, this.originY - this.panelHeight + 108, 95, 21);
                        }
                        break;
                    // Steps 9 to 18 each fix the clue row and column and then draw the cursor. The
                    // clue loops above also read these values from the next frame on.
                    case 9:
                        this.board2.startRow = 0;
                        this.board2.startCol = 0;
                        this.drawCursor(graphics);
                        break;
                    case 10:
                        this.board2.startRow = 0;
                        this.board2.startCol = 1;
                        this.drawCursor(graphics);
                        break;
                    case 11:
                        this.board2.startRow = 0;
                        this.board2.startCol = 2;
                        this.drawCursor(graphics);
                        break;
                    case 12:
                        this.board2.startRow = 4;
                        this.board2.startCol = 2;
                        this.drawCursor(graphics);
                        break;
                    case 13:
                        this.board2.startRow = 4;
                        this.board2.startCol = 3;
                        this.drawCursor(graphics);
                        break;
                    case 14:
                        this.board2.startRow = 0;
                        this.board2.startCol = 3;
                        this.drawCursor(graphics);
                        break;
                    case 15:
                        this.board2.startRow = 2;
                        this.board2.startCol = 4;
                        this.drawCursor(graphics);
                        break;
                    case 16:
                        this.board2.startRow = 2;
                        this.board2.startCol = 0;
                        this.drawCursor(graphics);
                        break;
                    case 17:
                        this.board2.startRow = 1;
                        this.board2.startCol = 0;
                        this.drawCursor(graphics);
                        break;
                    case 18:
                        this.board2.startRow = 1;
                        this.board2.startCol = 4;
                        this.drawCursor(graphics);
                        break;
                    case 19:
                        // Step 19 paints the full 5x5 grid from targetGrid, indexed [x][y]: the
                        // outer loop value sets x and the inner one sets y. A negative entry
                        // paints white, and any other entry is an index into colors. For example,
                        // cellX 2 with markerOffset 12 fills from textX + 23.
                        for(j = 0; j < 5; ++j) {
                            for(i = 0; i < 5; ++i) {
                                int cellY = i;
                                int cellX = j;
                                target = graphics;
                                screen = this;
                                if (this.board2.targetGrid[cellX][cellY] < 0) {
                                    target.setColor(16777215);
                                    target.fillRect(screen.board2.textX - 1 + screen.board2.markerOffset * cellX, screen.board2.textY + screen.board2.markerOffset * cellY, screen.board2.markerOffset, screen.board2.markerOffset);
                                } else {
                                    target.setColor(screen.board2.colors[screen.board2.targetGrid[cellX][cellY]]);
                                    target.fillRect(screen.board2.textX - 1 + screen.board2.markerOffset * cellX, screen.board2.textY + screen.board2.markerOffset * cellY, screen.board2.markerOffset, screen.board2.markerOffset);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // animTicks advances once per drawn tutorial frame, and every blink and build-up
                // timing above reads it. It is bumped after drawing, so each frame uses the value
                // from before the increment.
                ++this.animTicks;
                this.handleEvents(graphics);
        }

    }
}
