import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameScreen {

	// reference to the enclosing game
	private GameCanvas game;

	// runtime state
	PPNEMO splashMode;
	private SaveData saveData;
	private Settings settings;
	private Mission mission;
	private PuzzleBoard board;
	private CollectionData collection;

	// drawing resources
	private Image images[] = new Image[100];
	/**
	 * Step counter for the current screen. drawCollection advances it from 0 to 3.
	 */
	int pScr = 0;

	// session accumulators
	private int realLevel;
	private int chapter;
	private int grade;
	private int distance;
	private int pGrade;
	private int levelRemain;
	private int bonusTimer;
	private int picDiff;
	private int slot;
	private int rankStage;
	private int nemoRect[] = new int[6];
	private int clearedCount;

	private int animCount = 0;
	// persisted data blob
	private byte[] bytGameData = new byte[350];

	private int screenWidth;
	private int screenHeight;

	private int originX;
	private int originY;

	private int panelWidth = 120;
	private int panelHeight = 150;

	/**
	 * When false, the next freeImg keeps slots 0-4 once.
	 */
	private boolean bImgType = true;

	private void drawCell2(Graphics gc, int x, int y) {
		// A negative bgIndex is filled white (0xFFFFFF) with image 5 drawn over it. Otherwise
		// bgIndex picks a colour from board.color.
		if (board.bgIndex[x][y] < 0) // white
		{
			gc.setColor((255 << 16) + (255 << 8) + 255);
            // Width and height are size-1, which leaves a one-pixel gap between cells as the grid
            // line.
            gc.fillRect(board.rX + board.size * x, board.rY + board.size * y, board.size - 1, board.size - 1);
            gc.drawImage(images[5], board.rX + board.size * x, board.rY + board.size * y, Graphics.TOP | Graphics.LEFT);

		} else {
			gc.setColor((board.color[board.bgIndex[x][y]]));
			gc.fillRect(board.rX + board.size * x, board.rY + board.size * y, board.size - 1, board.size - 1);
		}
	}

    private void drawCursor(Graphics gc) {
        // Alternates images 6 and 7 every three animCount ticks, so the cursor blinks on a
        // six-tick cycle.
        if(animCount%6 < 3){
            // The cursor position uses a fixed 19-pixel step and a 6-pixel inset, not board.size.
            gc.drawImage(images[6],board.rX+6+19*board.col, board.rY+6+19*board.row, Graphics.TOP | Graphics.LEFT);
        }
        else{
            gc.drawImage(images[7],board.rX+6+19*board.col, board.rY+6+19*board.row, Graphics.TOP | Graphics.LEFT);
        }
    }

	// collection screen: 0 loads images, 1 loads the page, 2 draws it, 3 keeps drawing the popup
	private void drawCollection(Graphics gc) {
		// Steps 0 and 1 only load and return without drawing, so the page first appears on the
		// third call.
		switch (pScr) {
			case 0 : {
				freeImg();
				// Any failed load jumps to the empty catch, which leaves that slot and every later
				// one null and skips the panel size reset. The screen still moves on to pScr 1.
				try {
					images[0] = Image.createImage(("/img/ui_pattern_t.png"));
					images[4] = Image.createImage(("/img/ui_col_text.png"));
					images[7] = Image.createImage(("/img/ui_ok.png"));
					images[8] = Image.createImage(("/img/ui_clr.png"));
					images[9] = Image.createImage(("/img/ui_collection_box.png"));
					images[10] = Image.createImage(("/img/ui_collection_text_1.png"));
					images[11] = Image.createImage(("/img/ui_collection_text_2.png"));
					images[12] = Image.createImage(("/img/ui_collection_text_3.png"));
					images[13] = Image.createImage(("/img/time_number.png"));
					images[14] = Image.createImage(("/img/ui_collection_que_r.png"));
					images[15] = Image.createImage(("/img/ui_collection_que_s.png"));
					images[16] = Image.createImage(("/img/ui_collection_arrow_1.png"));
					images[17] = Image.createImage(("/img/ui_collection_arrow_2.png"));
					images[18] = Image.createImage(("/img/ui_collection_arrow_3.png"));
					images[19] = Image.createImage(("/img/ui_collection_arrow_4.png"));
					images[20] = Image.createImage(("/img/ui_collection_percentage.png"));

					this.panelWidth = 120;
					this.panelHeight = 150;
				} catch (Exception e) {
				}
				// Rebuilt each time step 0 runs, before the percentage is stored in it.
				collection = new CollectionData();
				// count the unlocked pictures in the saved data
				int unlocked = 0;
				for (int i = 50; i < 300; i++) {
					// Java bytes are signed, so only stored values 1..127 count as unlocked. A
					// value of 128 or more reads as negative.
					if (bytGameData[i] > 0) {
						unlocked++;
					}
				}
				// There are 250 flags, at bytes 50..299. Integer division truncates, so 125
				// unlocked gives 50 and 2 unlocked gives 0.
				collection.percent = unlocked * 100 / 250;
				pScr = 1;
				return;
			}
			case 1 :
				collection.loadPage(collection.page);
				pScr = 2;
				return;
			case 2 :
				// originX/originY is where the centred background goes. originX - panelWidth and
				// originY - panelHeight are the point all the panel offsets below are measured
				// from.
				gc.drawImage(images[0], originX, originY, Graphics.HCENTER | Graphics.VCENTER);
				drawBackground(gc);
				gc.drawImage(images[4], originX - panelWidth + 37, 4, Graphics.TOP | Graphics.LEFT);
				gc.drawImage(images[8], screenWidth + 11, screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
				gc.drawImage(images[9], originX - panelWidth + 32, originY - panelHeight + 44, Graphics.TOP | Graphics.LEFT);
				gc.drawImage(images[16], originX - panelWidth + 47, originY - panelHeight + 133, Graphics.TOP | Graphics.LEFT);
				gc.drawImage(images[17], originX - panelWidth + 185, originY - panelHeight + 133, Graphics.TOP | Graphics.LEFT);
				gc.drawImage(images[18], originX - panelWidth + 114, originY - panelHeight + 100, Graphics.TOP | Graphics.LEFT);
				gc.drawImage(images[19], originX - panelWidth + 114, originY - panelHeight + 173, Graphics.TOP | Graphics.LEFT);
				gc.setColor(0);
				gc.drawString(collection.titles[collection.selected], originX, originY - panelHeight + 185, Graphics.TOP | Graphics.HCENTER);
				if (collection.page < 6) {
					gc.drawImage(images[10], originX - panelWidth + 90, originY - panelHeight + 81, Graphics.TOP | Graphics.LEFT);
				} else if (collection.page < 12) {
					gc.drawImage(images[11], originX - panelWidth + 90, originY - panelHeight + 82, Graphics.TOP | Graphics.LEFT);
				} else {
					gc.drawImage(images[12], originX - panelWidth + 90, originY - panelHeight + 82, Graphics.TOP | Graphics.LEFT);
				}
				gc.drawImage(images[20], originX - panelWidth + 192, originY - panelHeight + 62, Graphics.TOP | Graphics.LEFT);
				drawNumber(gc, images[13], collection.percent, originX - panelWidth + 184, originY - panelHeight + 62);
				drawNumber(gc, images[13], clearedCount, originX - panelWidth + 193, originY - panelHeight + 48);
				gc.setClip(originX - panelWidth + 144, originY - panelHeight + 82, 8, 10);
				// Shows digit (page % 6) + 1 through the 8-pixel clip at +144. Case 0 draws the
				// strip 8 pixels left of the clip, which shows digit 1, and each later case moves
				// it 8 pixels further. Page 7 gives case 1, with the strip at +128, which shows
				// digit 2.
				switch (collection.page % 6) {
					case 0 :
						gc.drawImage(images[13], originX - panelWidth + 136, originY - panelHeight + 82, Graphics.TOP | Graphics.LEFT);
						break;
					case 1 :
						gc.drawImage(images[13], originX - panelWidth + 128, originY - panelHeight + 82, Graphics.TOP | Graphics.LEFT);
						break;
					case 2 :
						gc.drawImage(images[13], originX - panelWidth + 120, originY - panelHeight + 82, Graphics.TOP | Graphics.LEFT);
						break;
					case 3 :
						gc.drawImage(images[13], originX - panelWidth + 112, originY - panelHeight + 82, Graphics.TOP | Graphics.LEFT);
						break;
					case 4 :
						gc.drawImage(images[13], originX - panelWidth + 104, originY - panelHeight + 82, Graphics.TOP | Graphics.LEFT);
						break;
					case 5 :
						gc.drawImage(images[13], originX - panelWidth + 96, originY - panelHeight + 82, Graphics.TOP | Graphics.LEFT);
						break;
					case 6 :
						gc.drawImage(images[13], originX - panelWidth + 88, originY - panelHeight + 82, Graphics.TOP | Graphics.LEFT);
						break;
				}
				// Restores the full screen, because drawNumber and the page digit both leave a
				// narrow clip.
				gc.setClip(0, 0, screenWidth, screenHeight);
				// selected picture, or a question mark while it is locked
				if (bytGameData[collection.dataOffset + collection.selected] > 0) {
					for (int i = 0; i < collection.gridSize; i++) {
						for (int j = 0; j < collection.gridSize; j++) {
							// pixels is indexed [column][row], so j steps along x and i steps
							// along y.
							gc.setColor(collection.palettes[collection.selected][collection.pixels[collection.selected][j][i]]);
							gc.fillRect(originX - panelWidth + 90 + collection.cellSize * j, originY - panelHeight + 111 + collection.cellSize * i, collection.cellSize, collection.cellSize);
						}
					}
				} else {
					gc.drawImage(images[14], originX - panelWidth + 107, originY - panelHeight + 125, Graphics.TOP | Graphics.LEFT);
				}
				// previous picture
				if (bytGameData[collection.dataOffset + (collection.selected - 1 + collection.count) % collection.count] > 0) {
					for (int i = 0; i < collection.gridSize; i++) {
						for (int j = 0; j < collection.gridSize; j++) {
							gc.setColor(collection.palettes[(collection.selected - 1 + collection.count) % collection.count][collection.pixels[(collection.selected - 1 + collection.count)
									% collection.count][j][i]]);
							gc.fillRect(originX - panelWidth + 60 + collection.thumbCellSize * j, originY - panelHeight + 132 + collection.thumbCellSize * i, collection.thumbCellSize, collection.thumbCellSize);
						}
					}
				} else {
					gc.drawImage(images[15], originX - panelWidth + 62, originY - panelHeight + 133, Graphics.TOP | Graphics.LEFT);
				}
				// next picture
				if (bytGameData[collection.dataOffset + (collection.selected + 1 + collection.count) % collection.count] > 0) {
					for (int i = 0; i < collection.gridSize; i++) {
						for (int j = 0; j < collection.gridSize; j++) {
							gc.setColor(collection.palettes[(collection.selected + 1 + collection.count) % collection.count][collection.pixels[(collection.selected + 1 + collection.count)
									% collection.count][j][i]]);
							gc.fillRect(originX - panelWidth + 161 + collection.thumbCellSize * j, originY - panelHeight + 132 + collection.thumbCellSize * i, collection.thumbCellSize, collection.thumbCellSize);
						}
					}
				} else {
					gc.drawImage(images[15], originX - panelWidth + 163, originY - panelHeight + 133, Graphics.TOP | Graphics.LEFT);
				}
				// Case 2 sets pScr to 3 and falls into case 3, so the popup is drawn over the page
				// in the same frame. Later frames only redraw the popup.
				pScr = 3;
				requestRepaint();
				// falls through
			case 3 :
				drawPopup(gc);
				break;
		}
	}

	/**
	 * Leaves the clip on the last digit cell, so callers must reset it before drawing anything
	 * else.
	 */
	private static void drawNumber(Graphics gc, Image pImg, int iSrc, int x, int y) {
		int i;
		int iNum, sLen;
		String sTime;
		int iRet = 0;
		iNum = iSrc;
		sTime = Integer.toString(iNum);
		sLen = sTime.length();
		for (i = 0; i < sLen; i++) {
			iRet = Character.digit(sTime.charAt(i), 10);
			// Each digit gets its own 8x10 clip. The strip in pImg holds the digits side by side,
			// so shifting it left by digit*8 shows one glyph. The number is right-aligned, with x
			// as the left edge of the last digit. For 42 at x=100, '4' clips at 92 and draws the
			// strip at 60; '2' clips at 100 and draws it at 84.
			gc.setClip(x - ((sLen - 1 - i) << 3), y, 8, 10);
			gc.drawImage(pImg, x - ((sLen - 1 - i) << 3) - (iRet<<3), y, Graphics.TOP | Graphics.LEFT);
		}
	}

	private void freeImg() {
		// When bImgType is true, every slot is cleared. When it is false, slots 0-4 are kept for
		// this one call and the flag is reset to true, so the next call clears all.
		if (bImgType) {
			for(int i = 0; i < images.length; i++){
			    images[i] = null;
			}
			// This is only a hint to the VM. Dropping the references first lets the previous
			// screen's images be reclaimed before new ones load.
			System.gc();
		} else {
			for(int i = 5; i < images.length; i++){
			    images[i] = null;
			}
			System.gc();
			bImgType = true;
		}
	}

	private void loadIntroLogoImg() {
		// Clears the previous screen's images first. The logo frames then occupy slots 0-7.
		freeImg();

		try {
			images[0] = Image.createImage(("/img/logo1.png"));
			images[1] = Image.createImage(("/img/logo2.png"));
			images[2] = Image.createImage(("/img/logo3.png"));
			images[3] = Image.createImage(("/img/logo4.png"));
			images[4] = Image.createImage(("/img/logo5.png"));
			images[5] = Image.createImage(("/img/logo6.png"));
			images[6] = Image.createImage(("/img/logo7.png"));
			images[7] = Image.createImage(("/img/logo8.png"));
		} catch (Exception e) {
		}
	}

	private void loadMainTitleIntroImg() {
		freeImg();
		try {
			images[0] = Image.createImage(("/img/title.png"));
			images[10] = Image.createImage(("/img/press-any-key.png"));
			images[11] = Image.createImage(("/img/copylight.png"));
			images[13] = Image.createImage(("/img/conceptis.png"));

			this.panelWidth = 120;
			this.panelHeight = 150;
		} catch (Exception e) {
		}
	}

	private void loadMainTitleImg() {
		freeImg();
		try {
			images[0] = Image.createImage(("/img/ui_pattern_t.png"));
			images[4] = Image.createImage(("/img/ui_menu_text.png"));
			images[7] = Image.createImage(("/img/ui_ok.png"));
			images[8] = Image.createImage(("/img/ui_clr.png"));
			images[10] = Image.createImage(("/img/ui_talkbox.png"));

			images[9] = Image.createImage(("/img/ui_mainmenu_box_2a.png"));
			images[11] = Image.createImage(("/img/ui_mainmenu_box_1b.png"));
			images[12] = Image.createImage(("/img/ui_mainmenu_box_1a.png"));

			images[13] = Image.createImage(("/img/ui_mainmenu_1b.png"));
			images[14] = Image.createImage(("/img/ui_mainmenu_2b.png"));
			images[15] = Image.createImage(("/img/ui_mainmenu_3b.png"));
			images[16] = Image.createImage(("/img/ui_mainmenu_4b.png"));
			images[17] = Image.createImage(("/img/ui_mainmenu_5b.png"));
			images[18] = Image.createImage(("/img/ui_mainmenu_6b.png"));

			images[19] = Image.createImage(("/img/ui_mainmenu_1a.png"));
			images[20] = Image.createImage(("/img/ui_mainmenu_2a.png"));
			images[21] = Image.createImage(("/img/ui_mainmenu_3a.png"));
			images[22] = Image.createImage(("/img/ui_mainmenu_4a.png"));
			images[23] = Image.createImage(("/img/ui_mainmenu_5a.png"));
			images[24] = Image.createImage(("/img/ui_mainmenu_6a.png"));

			this.panelWidth = 120;
			this.panelHeight = 150;
		} catch (Exception e) {
		}
	}

	private void loadMainTitlePurchaseImg() {
		freeImg();
		try {
			images[0] = Image.createImage(("/img/ui_pattern_t.png"));
			images[4] = Image.createImage(("/img/ui_purchase_title.png"));
			images[7] = Image.createImage(("/img/ui_ok.png"));
			images[8] = Image.createImage(("/img/ui_clr.png"));
			images[10] = Image.createImage(("/img/ui_talkbox.png"));
			images[11] = Image.createImage(("/img/ui_option_box.png"));
			images[14] = Image.createImage(("/img/ui_purchase_text_1.png"));
			images[15] = Image.createImage(("/img/ui_purchase_text_2.png"));
			images[16] = Image.createImage(("/img/ui_purchase_text_3.png"));
			images[17] = Image.createImage(("/img/ui_option_arrow_1.png"));
			images[18] = Image.createImage(("/img/ui_option_arrow_2.png"));
			images[19] = Image.createImage(("/img/ui_option_sd_gage_1.png"));
			images[20] = Image.createImage(("/img/ui_option_sd_gage_2.png"));
			images[21] = Image.createImage(("/img/ui_option_text_4.png"));
			images[22] = Image.createImage(("/img/ui_option_text_5.png"));
			images[23] = Image.createImage(("/img/ui_option_text_6.png"));
			images[24] = Image.createImage(("/img/ui_option_text_7.png"));
			images[25] = Image.createImage(("/img/ui_option_text_8.png"));

			images[26] = Image.createImage(("/img/ui_option_box_cursor_1.png"));
			images[27] = Image.createImage(("/img/ui_option_box_cursor_2.png"));

			this.panelWidth = 120;
			this.panelHeight = 150;
		} catch (Exception e) {
		}
	}

	private void loadOptionMenuImg() {
		freeImg();
		try {
			images[0] = Image.createImage(("/img/ui_pattern_t.png"));
			images[4] = Image.createImage(("/img/ui_option_text.png"));
			images[7] = Image.createImage(("/img/ui_ok.png"));
			images[8] = Image.createImage(("/img/ui_clr.png"));

			images[11] = Image.createImage(("/img/ui_option_box.png"));

			images[12] = Image.createImage(("/img/ui_option_textbox_1.png"));
			images[14] = Image.createImage(("/img/ui_option_text_1.png"));
			images[15] = Image.createImage(("/img/ui_option_text_2.png"));
			images[16] = Image.createImage(("/img/ui_option_text_3.png"));

			images[17] = Image.createImage(("/img/ui_option_arrow_1.png"));
			images[18] = Image.createImage(("/img/ui_option_arrow_2.png"));

			images[19] = Image.createImage(("/img/ui_option_sd_gage_1.png"));
			images[20] = Image.createImage(("/img/ui_option_sd_gage_2.png"));

			images[21] = Image.createImage(("/img/ui_option_text_4.png"));
			images[22] = Image.createImage(("/img/ui_option_text_5.png"));
			images[23] = Image.createImage(("/img/ui_option_text_6.png"));
			images[24] = Image.createImage(("/img/ui_option_text_7.png"));
			images[25] = Image.createImage(("/img/ui_option_text_8.png"));

			images[26] = Image.createImage(("/img/ui_option_box_cursor_1.png"));
			images[27] = Image.createImage(("/img/ui_option_box_cursor_2.png"));

			this.panelWidth = 120;
			this.panelHeight = 150;

		} catch (Exception e) {
		}
	}

	private void loadRankingMenuImg() {
		freeImg();
		try {

			images[0] = Image.createImage(("/img/ui_pattern_t.png"));
			images[4] = Image.createImage(("/img/ui_option_text.png"));

			images[7] = Image.createImage(("/img/ui_ok.png"));
			images[8] = Image.createImage(("/img/ui_clr.png"));
			images[10] = Image.createImage(("/img/ui_talkbox.png"));

			images[11] = Image.createImage(("/img/ui_option_box.png"));

			images[15] = Image.createImage(("/img/ui_option_datatext1.png"));

			images[16] = Image.createImage(("/img/ui_option_datatext2.png"));
			images[17] = Image.createImage(("/img/ui_option_datatext_box.png"));

			images[18] = Image.createImage(("/img/ui_option_box_cursor_1.png"));

			images[19] = Image.createImage(("/img/ui_rank_yes_2.png"));
			images[20] = Image.createImage(("/img/ui_rank_no_2.png"));
			images[21] = Image.createImage(("/img/ui_rank_yes_1.png"));
			images[22] = Image.createImage(("/img/ui_rank_no_1.png"));
			images[23] = Image.createImage(("/img/ui_rank_cho.png"));
			images[24] = Image.createImage(("/img/ui_option_data_pop1.png"));
			images[25] = Image.createImage(("/img/ui_option_data_pop2.png"));

			this.panelWidth = 120;
			this.panelHeight = 150;

		} catch (Exception e) {
		}
	}
	private void loadNemoMenuImg() {
		freeImg();
		try {

			images[0] = Image.createImage(("/img/ui_pattern_t.png"));

			images[4] = Image.createImage(("/img/ui_nemo_text.png"));

			images[7] = Image.createImage(("/img/ui_ok.png"));
			images[8] = Image.createImage(("/img/ui_clr.png"));
			images[10] = Image.createImage(("/img/ui_talkbox.png"));
			images[11] = Image.createImage(("/img/ui_mainmenu_box_1b.png"));
			images[12] = Image.createImage(("/img/ui_mainmenu_box_1a.png"));
			images[13] = Image.createImage(("/img/ui_submenu_nemo_1b.png"));
			images[14] = Image.createImage(("/img/ui_submenu_nemo_2b.png"));
			images[15] = Image.createImage(("/img/ui_submenu_nemo_3b.png"));
			images[16] = Image.createImage(("/img/ui_submenu_nemo_4b.png"));
			images[17] = Image.createImage(("/img/ui_submenu_nemo_5b.png"));
			images[18] = Image.createImage(("/img/ui_submenu_nemo_1a.png"));
			images[19] = Image.createImage(("/img/ui_submenu_nemo_2a.png"));
			images[20] = Image.createImage(("/img/ui_submenu_nemo_3a.png"));
			images[21] = Image.createImage(("/img/ui_submenu_nemo_4a.png"));
			images[22] = Image.createImage(("/img/ui_submenu_nemo_5a.png"));

			this.panelWidth = 120;
			this.panelHeight = 150;

		} catch (Exception e) {
		}

	}

	private void loadConMenuImg() {
		freeImg();
		try {

			images[0] = Image.createImage(("/img/ui_pattern_t.png"));


			// The panel size is set before the image loads here, so it holds even if one of them
			// fails.
			this.panelWidth = 120;
			this.panelHeight = 150;

			// A chapter other than 1..3 leaves images[4] null, since freeImg has just cleared it.
			switch (chapter) {
				case 1 :
					images[4] = Image.createImage(("/img/ui_bw_text.png"));
					break;
				case 2 :
					images[4] = Image.createImage(("/img/ui_color_text.png"));
					break;
				case 3 :
					images[4] = Image.createImage(("/img/ui_mission_text.png"));
					break;
			}
			images[7] = Image.createImage(("/img/ui_ok.png"));
			images[8] = Image.createImage(("/img/ui_clr.png"));
			images[10] = Image.createImage(("/img/ui_talkbox.png"));
			images[11] = Image.createImage(("/img/ui_mainmenu_box_1b.png"));
			images[12] = Image.createImage(("/img/ui_mainmenu_box_1a.png"));
			images[13] = Image.createImage(("/img/ui_submenu_con_1b.png"));
			images[14] = Image.createImage(("/img/ui_submenu_con_2b.png"));
			images[15] = Image.createImage(("/img/ui_submenu_con_1a.png"));
			images[16] = Image.createImage(("/img/ui_submenu_con_2a.png"));
			images[17] = Image.createImage(("/img/ui_character_a.png"));
			images[18] = Image.createImage(("/img/ui_character_b.png"));
			images[19] = Image.createImage(("/img/ui_character_c.png"));
		} catch (Exception e) {
		}
	}
	private void loadLevelMenuImg() {
		freeImg();
		try {
			images[0] = Image.createImage(("/img/ui_pattern_t.png"));


			this.panelWidth = 120;
			this.panelHeight = 150;

			// A chapter other than 1..3 leaves images[4] null, since freeImg has just cleared it.
			switch (chapter) {
				case 1 :
					images[4] = Image.createImage(("/img/ui_bw_text.png"));
					break;
				case 2 :
					images[4] = Image.createImage(("/img/ui_color_text.png"));
					break;
				case 3 :
					images[4] = Image.createImage(("/img/ui_mission_text.png"));
					break;
			}
			images[7] = Image.createImage(("/img/ui_ok.png"));
			images[8] = Image.createImage(("/img/ui_clr.png"));
			images[10] = Image.createImage(("/img/ui_talkbox.png"));

			images[11] = Image.createImage(("/img/ui_mainmenu_box_1b.png"));
			images[12] = Image.createImage(("/img/ui_mainmenu_box_1a.png"));
			images[13] = Image.createImage(("/img/ui_submenu_level_1b.png"));
			images[14] = Image.createImage(("/img/ui_submenu_level_2b.png"));
			images[15] = Image.createImage(("/img/ui_submenu_level_3b.png"));
			images[16] = Image.createImage(("/img/ui_submenu_level_4b.png"));
			images[17] = Image.createImage(("/img/ui_submenu_level_5b.png"));
			images[18] = Image.createImage(("/img/ui_submenu_level_6b.png"));
			images[19] = Image.createImage(("/img/ui_submenu_level_1a.png"));
			images[20] = Image.createImage(("/img/ui_submenu_level_2a.png"));
			images[21] = Image.createImage(("/img/ui_submenu_level_3a.png"));
			images[22] = Image.createImage(("/img/ui_submenu_level_4a.png"));
			images[23] = Image.createImage(("/img/ui_submenu_level_5a.png"));
			images[24] = Image.createImage(("/img/ui_submenu_level_6a.png"));

		} catch (Exception e) {
		}
	}
}
