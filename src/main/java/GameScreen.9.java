import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Owns the shared image slot array. Each screen's loader fills its own fixed slot numbers, so the
 * drawing code must read the same indices the matching loader wrote.
 */
final class GameScreen {

    // =========================================================================
    private GameCanvas           display;
    private NonogramBoard        board;
    private GameUtil             random;
    /**
     * Slots are fixed per screen. The highest slot any loader here writes is 67.
     */
    private Image[]              images     = new Image[100];
    private Image                buffer     = null;

    private int                  cursorX;
    private int                  chapter;       // 1=B&W 2=COLOR 3=MISSION
    private int                  grade;
    private int                  delay;
    private int                  category;
    private int[]                slots      = new int[6];
    private int[]                assignments = new int[3];
    private int                  score;

    private int                  delay2     = 0;
    private byte[]               flags      = new byte[0x15e];

    private int                  offsetX    = 0;
    private int                  rowSpacing = 24;
    private int                  lineWidth  = 27;

    // ---------- screen / canvas dimensions ----------
    private int                  screenWidth;
    private int                  screenHeight;

    private int                  panelWidth = 120;
    private int                  panelHeight = 150;

    private boolean              active     = true;

    // =========================================================================
    // Load the start-screen UI images into the image array
    // =========================================================================
    private void loadTitleImages2() {

                releaseImages();

        // Image.createImage throws on a missing or unreadable resource, and the empty catch
        // swallows it. Every slot after the failing load is then simply not filled for this
        // screen.
        try {
            images[0]= Image.createImage("/img/ui_pattern_t.png");

            panelWidth = 120;  panelHeight = 150;

            // A chapter outside 1 to 3 matches no case, and slot 4 gets no image.
            switch (this.chapter) {
                case 1: images[4]= Image.createImage("/img/ui_bw_text.png");       break;
                case 2: images[4]= Image.createImage("/img/ui_color_text.png");    break;
                case 3: images[4]= Image.createImage("/img/ui_mission_text.png");  break;
            }

            images[7]= Image.createImage("/img/ui_ok.png");
            images[8]= Image.createImage("/img/ui_clr_1.png");
            images[9]= Image.createImage("/img/ui_start.png");

            images[10]= Image.createImage("/img/ui_talkbox.png");
            images[11]= Image.createImage("/img/ui_em_box_a.png");
            images[12]= Image.createImage("/img/ui_em_box_b.png");
            images[13]= Image.createImage("/img/ui_em_icon_1a.png");
            images[14]= Image.createImage("/img/ui_em_icon_2a.png");
            images[15]= Image.createImage("/img/ui_em_icon_3a.png");
            images[16]= Image.createImage("/img/ui_em_icon_4a.png");
            images[17]= Image.createImage("/img/ui_em_icon_5a.png");
            images[18]= Image.createImage("/img/ui_em_icon_6a.png");
            images[19]= Image.createImage("/img/ui_em_icon_7a.png");
            images[20]= Image.createImage("/img/ui_em_icon_8a.png");
            images[21]= Image.createImage("/img/ui_em_icon_9a.png");
            images[22]= Image.createImage("/img/ui_cho_cursor.png");

            images[28]= Image.createImage("/img/ui_em_iconbox.png");
            // Digit images go in order, so digit d is found at slot 30 + d.
            images[30]= Image.createImage("/img/ui_em_num_0.png");
            images[31]= Image.createImage("/img/ui_em_num_1.png");
            images[32]= Image.createImage("/img/ui_em_num_2.png");
            images[33]= Image.createImage("/img/ui_em_num_3.png");
            images[34]= Image.createImage("/img/ui_em_num_4.png");
            images[35]= Image.createImage("/img/ui_em_num_5.png");
            images[36]= Image.createImage("/img/ui_em_num_6.png");
            images[37]= Image.createImage("/img/ui_em_num_7.png");
            images[38]= Image.createImage("/img/ui_em_num_8.png");
            images[39]= Image.createImage("/img/ui_em_num_9.png");
        } catch (Exception e) {
        }
    }

    // =========================================================================
    // Load images needed for the choice screen
    // =========================================================================
    private void loadChoiceImages() {

                releaseImages();

        try {
            images[0]= Image.createImage("/img/ui_pattern_t.png");

            panelWidth = 120;  panelHeight = 150;

            switch (this.chapter) {
                case 1: images[4]= Image.createImage("/img/ui_bw_text.png");       break;
                case 2: images[4]= Image.createImage("/img/ui_color_text.png");    break;
                case 3: images[4]= Image.createImage("/img/ui_mission_text.png");  break;
            }

            images[7]= Image.createImage("/img/ui_ok.png");
            images[8]= Image.createImage("/img/ui_clr.png");
            images[9]= Image.createImage("/img/ui_cho_pop.png");
            images[10]= Image.createImage("/img/ui_cho_cursor.png");
            images[11]= Image.createImage("/img/ui_cho_box_2.png");

            // Only chapters 1 and 2 have a box image, so chapter 3 (mission) gets no image in slot
            // 12 here.
            switch (this.chapter) {
                case 1: images[12]= Image.createImage("/img/ui_cho_box_bk.png");   break;
                case 2: images[12]= Image.createImage("/img/ui_cho_box_cor.png");  break;
            }

            images[13]= Image.createImage("/img/ui_cho_rank_e.png");
            images[14]= Image.createImage("/img/ui_cho_rank_d.png");
            images[15]= Image.createImage("/img/ui_cho_rank_c.png");
            images[16]= Image.createImage("/img/ui_cho_rank_b.png");
            images[17]= Image.createImage("/img/ui_cho_rank_a.png");
            images[18]= Image.createImage("/img/ui_cho_rank_s.png");
        } catch (Exception e) {
        }
    }

    // =========================================================================
    // Load images needed for the mission-stage selection screen
    // =========================================================================
    private void loadMissionImages() {

                releaseImages();

        try {
            images[3]= Image.createImage("/img/ui_mission_text.png");
            images[6]= Image.createImage("/img/ui_ok.png");
            images[7]= Image.createImage("/img/ui_clr.png");
            images[8]= Image.createImage("/img/ui_mission_tile.png");

            // Panel size is set again on every screen load because this screen changes the height.
            // The other loaders put it back to 150.
            panelWidth = 120;  panelHeight = 137;   // mission screen uses a different panel height

            images[13]= Image.createImage("/img/ui_mission_bluck_2a.png");
            images[14]= Image.createImage("/img/ui_mission_bluck_1a.png");
            images[15]= Image.createImage("/img/ui_mission_bluck_2b.png");
            images[16]= Image.createImage("/img/ui_mission_bluck_1b.png");
            images[17]= Image.createImage("/img/ui_mission_bluck_2c.png");

            images[18]= Image.createImage("/img/ui_mission_bluck_1c.png");
            images[19]= Image.createImage("/img/ui_mission_castle_b.png");
            images[20]= Image.createImage("/img/ui_mission_castle_a.png");
            images[21]= Image.createImage("/img/ui_mission_arrow_a.png");
            images[22]= Image.createImage("/img/ui_mission_arrow_b.png");
            images[23]= Image.createImage("/img/game_cursor_a.png");
            images[24]= Image.createImage("/img/game_cursor_b.png");
        } catch (Exception e) {
        }
    }

    // =========================================================================
    // Load all board / gameplay sprite images based on current board size
    // =========================================================================
    private void loadBoardImages() {


                releaseImages();

        try {
            // Only grid sizes 5, 10, 15 and 20 have art. Any other size leaves slots 0 to 4 and 55
            // to 63 without an image for this load.
            switch (board.gridSize) {
                case 5:
                    images[0]= Image.createImage("/img/game_board_5x5.png");  break;
                case 10:
                    images[0]= Image.createImage("/img/game_board_10x10.png"); break;
                case 15:
                    images[0]= Image.createImage("/img/game_board_15x15.png"); break;
                case 20:
                    images[0]= Image.createImage("/img/game_board_20x20.png"); break;
            }

            panelWidth = 120;   panelHeight = 150;

            switch (board.gridSize) {
                case 5:
                    images[1]= Image.createImage("/img/board_5x5.png");
                    images[2]= Image.createImage("/img/x_block_5x5.png");
                    images[3]= Image.createImage("/img/game_number_5x5.png");
                    images[4]= Image.createImage("/img/game_number_5x5_a.png"); break;
                case 10:
                    images[1]= Image.createImage("/img/board_10x10.png");
                    images[2]= Image.createImage("/img/x_block_10x10.png");
                    images[3]= Image.createImage("/img/game_number_10x10.png");
                    images[4]= Image.createImage("/img/game_number_10x10_a.png"); break;
                case 15:
                    images[1]= Image.createImage("/img/board_15x15.png");
                    images[2]= Image.createImage("/img/x_block_15x15.png");
                    images[3]= Image.createImage("/img/game_number_15x15.png");
                    images[4]= Image.createImage("/img/game_number_15x15_a.png"); break;
                case 20:
                    images[1]= Image.createImage("/img/board_20x20.png");
                    images[2]= Image.createImage("/img/x_block_20x20.png");
                    images[3]= Image.createImage("/img/game_number_20x20.png");
                    images[4]= Image.createImage("/img/game_number_20x20_a.png"); break;
            }

            images[12]= Image.createImage("/img/game_ui_menu.png");
            images[13]= Image.createImage("/img/game_ui_ok.png");
            images[14]= Image.createImage("/img/game_ui_clr.png");

            images[16]= Image.createImage("/img/game_cursor_a.png");
            images[17]= Image.createImage("/img/game_cursor_b.png");

            images[25]= Image.createImage("/img/time_sign.png");
            images[26]= Image.createImage("/img/time_number.png");

            // one icon per assignment slot
            for (int i = 0; i < 3; i++) {
                switch (this.assignments[i]) {
                    case 0: images[i + 30]= Image.createImage("/img/ui_em_icon_1b.png");  break;
                    case 1: images[i + 30]= Image.createImage("/img/ui_em_icon_2b.png");  break;
                    case 2: images[i + 30]= Image.createImage("/img/ui_em_icon_3b.png");  break;
                    case 3: images[i + 30]= Image.createImage("/img/ui_em_icon_4b.png");  break;
                    case 4: images[i + 30]= Image.createImage("/img/ui_em_icon_5b.png");  break;
                    case 5: images[i + 30]= Image.createImage("/img/ui_em_icon_6b.png");  break;
                    case 6: images[i + 30]= Image.createImage("/img/ui_em_icon_7b.png");  break;
                    case 7: images[i + 30]= Image.createImage("/img/ui_em_icon_8b.png");  break;
                    case 8: images[i + 30]= Image.createImage("/img/ui_em_icon_9b.png");  break;
                    default: images[i + 30]= Image.createImage("/img/temp.png");          break;
                }
            }

            // Slots 55 to 63 hold the effect frames for the current grid size. They follow the
            // same naming pattern for every size.
            switch (board.gridSize) {
                case 5:
                    images[55]= Image.createImage("/img/game_effect_5x5_a.png");
                    images[56]= Image.createImage("/img/game_effect_5x5_b.png");
                    images[57]= Image.createImage("/img/game_effect_5x5_c.png");
                    images[58]= Image.createImage("/img/game_effect_5x5_01.png");
                    images[59]= Image.createImage("/img/game_effect_5x5_11.png");
                    images[60]= Image.createImage("/img/game_effect_5x5_21.png");
                    images[61]= Image.createImage("/img/game_effect_5x5_02.png");
                    images[62]= Image.createImage("/img/game_effect_5x5_12.png");
                    images[63]= Image.createImage("/img/game_effect_5x5_22.png");
                    break;
                case 10:
                    images[55]= Image.createImage("/img/game_effect_10x10_a.png");
                    images[56]= Image.createImage("/img/game_effect_10x10_b.png");
                    images[57]= Image.createImage("/img/game_effect_10x10_c.png");
                    images[58]= Image.createImage("/img/game_effect_10x10_01.png");
                    images[59]= Image.createImage("/img/game_effect_10x10_11.png");
                    images[60]= Image.createImage("/img/game_effect_10x10_21.png");
                    images[61]= Image.createImage("/img/game_effect_10x10_02.png");
                    images[62]= Image.createImage("/img/game_effect_10x10_12.png");
                    images[63]= Image.createImage("/img/game_effect_10x10_22.png");
                    break;
                case 15:
                    images[55]= Image.createImage("/img/game_effect_15x15_a.png");
                    images[56]= Image.createImage("/img/game_effect_15x15_b.png");
                    images[57]= Image.createImage("/img/game_effect_15x15_c.png");
                    images[58]= Image.createImage("/img/game_effect_15x15_01.png");
                    images[59]= Image.createImage("/img/game_effect_15x15_11.png");
                    images[60]= Image.createImage("/img/game_effect_15x15_21.png");
                    images[61]= Image.createImage("/img/game_effect_15x15_02.png");
                    images[62]= Image.createImage("/img/game_effect_15x15_12.png");
                    images[63]= Image.createImage("/img/game_effect_15x15_22.png");
                    break;
                case 20:
                    images[55]= Image.createImage("/img/game_effect_20x20_a.png");
                    images[56]= Image.createImage("/img/game_effect_20x20_b.png");
                    images[57]= Image.createImage("/img/game_effect_20x20_c.png");
                    images[58]= Image.createImage("/img/game_effect_20x20_01.png");
                    images[59]= Image.createImage("/img/game_effect_20x20_11.png");
                    images[60]= Image.createImage("/img/game_effect_20x20_21.png");
                    images[61]= Image.createImage("/img/game_effect_20x20_02.png");
                    images[62]= Image.createImage("/img/game_effect_20x20_12.png");
                    images[63]= Image.createImage("/img/game_effect_20x20_22.png");
                    break;
            }

            // The time-effect images do not depend on grid size, so they are loaded after every
            // board switch.
            images[64]=Image.createImage("/img/time_eff_2min.png");
            images[65]=Image.createImage("/img/time_eff_4min.png");
            images[66]=Image.createImage("/img/time_eff_minus.png");
            images[67]= Image.createImage("/img/time_eff_plus.png");
        } catch (Exception e) {
        }
    }

    // =========================================================================
    // Reload main menu images
    // =========================================================================
    private void reloadMenuImages() {

                // Only slots 5 and up are cleared here, so whatever sits in slots 0 to 4 survives
                // the return to the menu, and releaseImages is not called. The menu then refills
                // slots 5 to 24.
                for (int i = 5; i < this.images.length; i++) {
            this.images[i] = null;
        }
        // Slots were nulled first so the collector can reclaim the old images before the new ones
        // are decoded.
        System.gc();

        // The flag is cleared before any image loads, so it stays false even if a load below
        // fails.
        this.active = false;

        try {
            images[5]= Image.createImage("/img/ui_pattern_t.png");
            images[6]= Image.createImage("/img/ui_menu_text.png");
            images[7]= Image.createImage("/img/ui_ok.png");
            images[8]= Image.createImage("/img/ui_clr.png");

            images[10]= Image.createImage("/img/ui_talkbox.png");
            images[11]= Image.createImage("/img/ui_mainmenu_box_1b.png");
            images[12]= Image.createImage("/img/ui_mainmenu_box_1a.png");
            images[13]= Image.createImage("/img/ui_submenu_playing_1b.png");
            images[14]= Image.createImage("/img/ui_submenu_playing_2b.png");

            images[15]= Image.createImage("/img/ui_submenu_playing_3b.png");
            images[16]= Image.createImage("/img/ui_submenu_playing_4b.png");
            images[17]= Image.createImage("/img/ui_submenu_playing_5b.png");
            images[18]= Image.createImage("/img/ui_submenu_playing_6b.png");
            images[19]= Image.createImage("/img/ui_submenu_playing_1a.png");
            images[20]= Image.createImage("/img/ui_submenu_playing_2a.png");

            images[21]= Image.createImage("/img/ui_submenu_playing_3a.png");
            images[22]= Image.createImage("/img/ui_submenu_playing_4a.png");
            images[23]= Image.createImage("/img/ui_submenu_playing_5a.png");
            images[24]= Image.createImage("/img/ui_submenu_playing_6a.png");
        } catch (Exception e) {
        }
    }

    // =========================================================================
    // Load help screen images
    // =========================================================================
    private void loadHelpImages() {

        // Nothing is released first. Slots 43 to 46 overlap neither the menu images nor the option
        // images, so the help overlay can coexist with both.
        try {
            images[43]= Image.createImage("/img/ui_help_box.png");
            images[44]= Image.createImage("/img/ui_help_text_2.png");
            images[45]= Image.createImage("/img/ui_help_scrollbar_1.png");
            images[46]= Image.createImage("/img/ui_help_scrollbar_2.png");
        } catch (Exception e) {
        }
    }

    // =========================================================================
    // Load option screen images
    // =========================================================================
    private void loadOptionImages2() {

        // Nothing is released before loading. Slots 28 to 42 lie outside the menu's 5 to 24 and
        // the help screen's 43 to 46, so the option overlay can be drawn together with either of
        // them.
        try {
            images[28]= Image.createImage("/img/ui_option_box.png");
            images[29]= Image.createImage("/img/ui_option_textbox_1.png");
            images[30]= Image.createImage("/img/ui_option_text_1.png");
            images[31]= Image.createImage("/img/ui_option_text_2.png");

            images[32]= Image.createImage("/img/ui_option_text_3.png");
            images[33]= Image.createImage("/img/ui_option_arrow_1.png");
            images[34]= Image.createImage("/img/ui_option_arrow_2.png");
            images[35]= Image.createImage("/img/ui_option_sd_gage_1.png");
            images[36]= Image.createImage("/img/ui_option_sd_gage_2.png");

            images[37]= Image.createImage("/img/ui_option_text_4.png");
            images[38]= Image.createImage("/img/ui_option_text_5.png");
            images[39]= Image.createImage("/img/ui_option_text_6.png");
            images[40]= Image.createImage("/img/ui_option_text_7.png");
            images[41]= Image.createImage("/img/ui_option_text_8.png");

            images[42]= Image.createImage("/img/ui_option_box_cursor_1.png");
        } catch (Exception e) {
        }
    }

    private void vibrate(int duration) {
        // flags[1] = vibration enabled flag; the duration argument is ignored
        if (flags[1] == 1) {
            // Any flag value other than 1 skips vibration entirely.
            display.display.vibrate(500);
        }
    }

    /** Draw a multi-line block of text starting at (x, y), each line 20px apart. */
    private static void drawLines(Graphics g, String[] lines, int x, int y, int anchor, int param5) {
        // Line i is drawn at y + 20 * i. For example, three lines at y = 40 land at 40, 60 and 80.
        // An empty array draws nothing.
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], x, y + i * 20, anchor);
        }
    }

    /** Fill the buffer with square tiles of random colour (tile size = param). */
    private void fillPattern(int tileSize) {
        // buffer starts as null and must hold a mutable image before this runs. getGraphics throws
        // on a null reference or on an immutable image.
        Graphics g = buffer.getGraphics();
        // tileSize must be positive, because zero never advances the loops. Tiles start at 0 and
        // step by tileSize, so the last column or row can run past the edge. For example, a width
        // of 176 with tiles of 10 puts the last tile at 170 to 180.
        for (int x = 0; x < screenWidth; x += tileSize) {
            for (int y = 0; y < screenHeight; y += tileSize) {
                // Advance the random generator; these results are unused
                random.nextRandomInt(tileSize);
                // Dropping these calls would shift which random values become the tile colours.
                random.nextRandomInt(tileSize);
                g.setColor(random.nextRandomInt(0xff),
                           random.nextRandomInt(0xff),
                           random.nextRandomInt(0xff));
                g.fillRect(x, y, tileSize, tileSize);
            }
        }
    }

    /** Draw dark bars at the top and bottom of the screen (height = 15px). */
    private void drawBars(Graphics g) {
        g.setColor(0x080408);
        g.fillRect(0, 0, screenWidth, 15);
        // The bottom bar starts 15px above the bottom edge, so both bars are fully on screen and
        // match the 15px height of the top bar.
        g.fillRect(0, screenHeight - 15, screenWidth, 15);
    }
}
