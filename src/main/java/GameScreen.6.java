import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen driven by phase. 0 computes the clear result, 1 shows it, 4 awards an item and 5 shows
 * the result with that item. 2 and 3 draw nothing.
 */
final class GameScreen {

    private GameCanvas canvas;

    PPNEMO midlet;

    private NonogramBoard board;

    private PlayTimer options;

    private TextTable texts;

    SoundPlayer sound;

    private GameUtil random;

    /**
     * Fixed slots, refilled per screen. On the result screen, 20..29 hold the digit images 0..9,
     * 33..41 the item icons and 42 the no-item icon.
     */
    private Image[] images = new Image[100];

    int phase = 0;

    private int chapter;
    private int grade;
    private int letterIndex;

    private int[] numbers;

    private int selection;
    private int tick;
    private int waitCount;

    private int category;
    private int animFrame;

    private int[] slots = new int[6];
    private int score;

    private int scrollOffset = 0;

    int percent = 100;

    /**
     * Byte save data. 10..18 are item counts capped at 9, 23 onward are per-category completion
     * marks and 29..32 hold the score. Best ranks per puzzle start at 50 for chapter 1, 155 for
     * chapter 2 and 260 for chapter 3.
     */
    private byte[] flags = new byte[350];

    private int screenWidth;
    private int screenHeight;
    private int originX;
    private int originY;
    private int panelWidth = 120;
    private int panelHeight = 150;
    private int lineGap = 5;

    /**
     * Each case either updates state and moves to another phase without drawing, or draws a full
     * frame. The result cases rely on images loaded by case 0.
     */
    private void paint(Graphics graphics) {
        switch (this.phase) {
            case 4: {
                // Award a random item and count it in the flags
                this.board.maxMistakes = this.random.nextRandomInt(12);
                // Only values 0..8 map to a counter, and each counter stops at 9 so it fits a
                // byte. Any other value adds nothing, and phase 5 then shows the no-item icon.
                if (this.board.maxMistakes < 9 && this.flags[10 + this.board.maxMistakes] < 9) {
                    this.flags[10 + this.board.maxMistakes]++;
                }
                // The new count is saved before the result screen appears.
                saveUnlocks();
                // Nothing is drawn this frame. The next paint draws phase 5.
                this.phase = 5;
                resetPlayState();
                this.sound.play("/sound/item.mid", false);
                return;
            }
            case 1: {
                // Anchor 3 is HCENTER|VCENTER, so the background is centred on the origin. Anchor
                // 20 used elsewhere is TOP|LEFT.
                graphics.drawImage(images[0], originX, originY, 3);
                drawBars(graphics);
                graphics.drawImage(images[4 /* 結果タイトル */], originX - panelWidth + 23, 5, 20);
                // Anchor 36 is BOTTOM|LEFT, so the button hangs from 4 px above the bottom edge.
                graphics.drawImage(images[7 /* OKボタン */], -10, screenHeight - 4, 36);
                graphics.drawImage(images[11], (screenWidth - images[11].getWidth()) / 2, originY - panelHeight + 24, 20);
                graphics.drawImage(images[12], originX - panelWidth + 5, originY - panelHeight + 44, 20);
                for (int i = 0; i < 4; i++) {
                    graphics.drawImage(images[13], originX - panelWidth + 13, originY - panelHeight + 52 + i * 24, 20);
                }
                graphics.drawImage(images[14], originX - panelWidth + 122, originY - panelHeight + 52, 20);
                graphics.drawImage(images[15], originX - panelWidth + 21, originY - panelHeight + 56, 20);
                graphics.drawImage(images[16], originX - panelWidth + 21, originY - panelHeight + 80, 20);
                graphics.drawImage(images[18], originX - panelWidth + 21, originY - panelHeight + 104, 20);
                graphics.drawImage(images[17], originX - panelWidth + 21, originY - panelHeight + 128, 20);
                graphics.drawImage(images[19 /* ランク */], originX - panelWidth + 133, originY - panelHeight + 69, 20);
                graphics.drawImage(images[31 /* たいむきごう */], originX - panelWidth + 93, originY - panelHeight + 58, 20);
                // Time digits come from digits[1..4], laid out as two pairs. The second pair is
                // shifted 6 px, giving x offsets 76, 84, 98 and 106, so the time sign at 93 sits
                // in the gap. Each digit must be 0..9 to hit images 20..29.
                for (int i = 0; i < 4; i++) {
                    if (i < 2) {
                        graphics.drawImage(images[20 + this.options.digits[i + 1]], originX - panelWidth + 76 + (i << 3), originY - panelHeight + 57, 20);
                    } else {
                        graphics.drawImage(images[20 + this.options.digits[i + 1]], originX - panelWidth + 76 + 6 + (i << 3), originY - panelHeight + 57, 20);
                    }
                }
                graphics.drawImage(images[30 /* レベル */], originX - panelWidth + 76, originY - panelHeight + 80, 20);
                // The level is drawn as one digit image, so difficulty must be 0..9.
                graphics.drawImage(images[20 + this.board.difficulty], originX - panelWidth + 106, originY - panelHeight + 81, 20);
                // Points earned for the rank: 1, 2, 4, 6, 8 or 10
                if (this.chapter != 3) {
                    switch (this.board.cellHeight) {
                        case 1:
                            graphics.drawImage(images[21], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        case 2:
                            graphics.drawImage(images[22], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        case 3:
                            graphics.drawImage(images[24], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        case 4:
                            graphics.drawImage(images[26], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        case 5:
                            graphics.drawImage(images[28], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        case 6:
                            graphics.drawImage(images[21], originX - panelWidth + 98, originY - panelHeight + 105, 20);
                            graphics.drawImage(images[20], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        default:
                            break;
                    }
                } else {
                    graphics.drawImage(images[21], originX - panelWidth + 98, originY - panelHeight + 105, 20);
                    graphics.drawImage(images[20], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                }
                // Digits are stored least significant first and drawn leftward in 8 px steps. A
                // score of 125 is {5,2,1}, drawn at 106, 98 and 90.
                for (int i = 0; i < this.board.colTotals.length; i++) {
                    graphics.drawImage(images[20 + this.board.colTotals[i]], originX - panelWidth + 106 - (i << 3), originY - panelHeight + 129, 20);
                }
                graphics.drawImage(images[10], 0, screenHeight - images[10].getHeight() - 30, 20);
                graphics.setColor(0);
                // Chapter 3 always uses text 24. Otherwise ranks 1..6 pick texts 18..23, and rank
                // 0 shows no text.
                if (this.chapter == 3) {
                    drawLines(graphics, this.texts.systemTexts[24], 15, screenHeight - images[10].getHeight() - 18 - this.lineGap, 20, 20);
                } else if (this.board.cellHeight > 0 && this.board.cellHeight < 7) {
                    drawLines(graphics, this.texts.systemTexts[17 + this.board.cellHeight], originX - panelWidth + 15, screenHeight - images[10].getHeight() - 18 - this.lineGap, 20, 20);
                }
                handleEvents(graphics);
                return;
            }
            case 5: {
                graphics.drawImage(images[0], originX, originY, 3);
                drawBars(graphics);
                graphics.drawImage(images[4 /* 結果タイトル */], originX - panelWidth + 23, 5, 20);
                graphics.drawImage(images[7 /* OKボタン */], -10, screenHeight - 4, 36);
                graphics.drawImage(images[11], (screenWidth - images[11].getWidth()) / 2, originY - panelHeight + 24, 20);
                graphics.drawImage(images[12], originX - panelWidth + 5, originY - panelHeight + 44, 20);
                for (int i = 0; i < 4; i++) {
                    graphics.drawImage(images[13], originX - panelWidth + 13, originY - panelHeight + 52 + i * 24, 20);
                }
                graphics.drawImage(images[14], originX - panelWidth + 122, originY - panelHeight + 52, 20);
                graphics.drawImage(images[15], originX - panelWidth + 21, originY - panelHeight + 56, 20);
                graphics.drawImage(images[16], originX - panelWidth + 21, originY - panelHeight + 80, 20);
                graphics.drawImage(images[18], originX - panelWidth + 21, originY - panelHeight + 104, 20);
                graphics.drawImage(images[17], originX - panelWidth + 21, originY - panelHeight + 128, 20);
                graphics.drawImage(images[19 /* ランク */], originX - panelWidth + 133, originY - panelHeight + 69, 20);
                graphics.drawImage(images[31 /* たいむきごう */], originX - panelWidth + 93, originY - panelHeight + 58, 20);
                for (int i = 0; i < 4; i++) {
                    if (i < 2) {
                        graphics.drawImage(images[20 + this.options.digits[i + 1]], originX - panelWidth + 76 + (i << 3), originY - panelHeight + 57, 20);
                    } else {
                        graphics.drawImage(images[20 + this.options.digits[i + 1]], originX - panelWidth + 76 + 6 + (i << 3), originY - panelHeight + 57, 20);
                    }
                }
                graphics.drawImage(images[30 /* レベル */], originX - panelWidth + 76, originY - panelHeight + 80, 20);
                graphics.drawImage(images[20 + this.board.difficulty], originX - panelWidth + 106, originY - panelHeight + 81, 20);
                if (this.chapter != 3) {
                    switch (this.board.cellHeight) {
                        case 1:
                            graphics.drawImage(images[21], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        case 2:
                            graphics.drawImage(images[22], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        case 3:
                            graphics.drawImage(images[24], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        case 4:
                            graphics.drawImage(images[26], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        case 5:
                            graphics.drawImage(images[28], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        case 6:
                            graphics.drawImage(images[21], originX - panelWidth + 98, originY - panelHeight + 105, 20);
                            graphics.drawImage(images[20], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                            break;
                        default:
                            break;
                    }
                } else {
                    graphics.drawImage(images[21], originX - panelWidth + 98, originY - panelHeight + 105, 20);
                    graphics.drawImage(images[20], originX - panelWidth + 106, originY - panelHeight + 105, 20);
                }
                for (int i = 0; i < this.board.colTotals.length; i++) {
                    graphics.drawImage(images[20 + this.board.colTotals[i]], originX - panelWidth + 106 - (i << 3), originY - panelHeight + 129, 20);
                }
                graphics.drawImage(images[10], 0, screenHeight - images[10].getHeight() - 30, 20);
                graphics.setColor(0);
                if (this.chapter == 3) {
                    drawLines(graphics, this.texts.systemTexts[24], 15, screenHeight - images[10].getHeight() - 18 - this.lineGap, 20, 20);
                } else if (this.board.cellHeight > 0 && this.board.cellHeight < 7) {
                    drawLines(graphics, this.texts.systemTexts[17 + this.board.cellHeight], 15, screenHeight - images[10].getHeight() - 18 - this.lineGap, 20, 20);
                }
                // Whatever handleEvents does to panelHeight is undone once the frame is drawn.
                int originalPanelHeight = this.panelHeight;
                graphics.setColor(16777215);
                graphics.drawImage(images[32], originX - panelWidth + 32, originY - panelHeight + 75, 20);
                // Items 0..8 show their own icon and message 9. Any other value shows icon 42 and
                // message 10.
                if (this.board.maxMistakes < 9) {
                    graphics.drawImage(images[33 + this.board.maxMistakes], originX - panelWidth + 77, originY - panelHeight + 93, 20);
                    // Anchor 17 is TOP|HCENTER, so the text is centred on x 89.
                    graphics.drawString(this.texts.messageTexts[9], 89, originY - panelHeight + 130, 17);
                } else {
                    graphics.drawImage(images[42], originX - panelWidth + 77, originY - panelHeight + 93, 20);
                    graphics.drawString(this.texts.messageTexts[10], 89, originY - panelHeight + 130, 17);
                }
                graphics.drawString(this.texts.messageTexts[11], 89, originY - panelHeight + 160, 17);
                handleEvents(graphics);
                this.panelHeight = originalPanelHeight;
                break;
            }
            case 0: {
                // Rank 1..6 from the clear time and the board's count
                int rank = 0;
                // Chapters 1 and 2 rank by grade. Each tier needs the time at or under its limit
                // and the count at or above its minimum, and the first tier that holds wins.
                switch (this.chapter) {
                    case 1:
                    case 2:
                        // For example, at grade 1 with 1000 seconds and a count of 8, the rank is
                        // 5: rank 6 fails on time, and rank 5 passes both limits.
                        switch (this.grade) {
                            case 1:
                                if (this.options.seconds <= 600 && this.board.mistakes >= 9) {
                                    rank = 6;
                                } else if (this.options.seconds <= 1200 && this.board.mistakes >= 8) {
                                    rank = 5;
                                } else if (this.options.seconds <= 1500 && this.board.mistakes >= 6) {
                                    rank = 4;
                                } else if (this.options.seconds <= 1800 && this.board.mistakes >= 4) {
                                    rank = 3;
                                } else if (this.options.seconds <= 2400 && this.board.mistakes >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            case 2:
                                if (this.options.seconds <= 3000 && this.board.mistakes >= 9) {
                                    rank = 6;
                                } else if (this.options.seconds <= 6000 && this.board.mistakes >= 8) {
                                    rank = 5;
                                } else if (this.options.seconds <= 9000 && this.board.mistakes >= 6) {
                                    rank = 4;
                                } else if (this.options.seconds <= 12000 && this.board.mistakes >= 4) {
                                    rank = 3;
                                } else if (this.options.seconds <= 18000 && this.board.mistakes >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            case 3:
                                if (this.options.seconds <= 6000 && this.board.mistakes >= 9) {
                                    rank = 6;
                                } else if (this.options.seconds <= 9000 && this.board.mistakes >= 8) {
                                    rank = 5;
                                } else if (this.options.seconds <= 10800 && this.board.mistakes >= 6) {
                                    rank = 4;
                                } else if (this.options.seconds <= 15000 && this.board.mistakes >= 4) {
                                    rank = 3;
                                } else if (this.options.seconds <= 18000 && this.board.mistakes >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            // Grades 4 and 5 share the same limits.
                            case 4:
                                if (this.options.seconds <= 15000 && this.board.mistakes >= 9) {
                                    rank = 6;
                                } else if (this.options.seconds <= 21000 && this.board.mistakes >= 8) {
                                    rank = 5;
                                } else if (this.options.seconds <= 27000 && this.board.mistakes >= 6) {
                                    rank = 4;
                                } else if (this.options.seconds <= 33000 && this.board.mistakes >= 4) {
                                    rank = 3;
                                } else if (this.options.seconds <= 36000 && this.board.mistakes >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            case 5:
                                if (this.options.seconds <= 15000 && this.board.mistakes >= 9) {
                                    rank = 6;
                                } else if (this.options.seconds <= 21000 && this.board.mistakes >= 8) {
                                    rank = 5;
                                } else if (this.options.seconds <= 27000 && this.board.mistakes >= 6) {
                                    rank = 4;
                                } else if (this.options.seconds <= 33000 && this.board.mistakes >= 4) {
                                    rank = 3;
                                } else if (this.options.seconds <= 36000 && this.board.mistakes >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            case 6:
                                if (this.options.seconds <= 24000 && this.board.mistakes >= 9) {
                                    rank = 6;
                                } else if (this.options.seconds <= 30000 && this.board.mistakes >= 8) {
                                    rank = 5;
                                } else if (this.options.seconds <= 36000 && this.board.mistakes >= 6) {
                                    rank = 4;
                                } else if (this.options.seconds <= 42000 && this.board.mistakes >= 4) {
                                    rank = 3;
                                } else if (this.options.seconds <= 48000 && this.board.mistakes >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            // A grade outside 1..6 leaves the rank at 0, which adds no score and
                            // draws no rank points.
                            default:
                                break;
                        }
                        // These points match the digits drawn for each rank on the result screen.
                        switch (rank) {
                            case 1:
                                this.score += 1;
                                break;
                            case 2:
                                this.score += 2;
                                break;
                            case 3:
                                this.score += 4;
                                break;
                            case 4:
                                this.score += 6;
                                break;
                            case 5:
                                this.score += 8;
                                break;
                            case 6:
                                this.score += 10;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Chapter 3 clears always count as rank 1 but earn the top 10 points, and the
                    // result shows the S image.
                    case 3:
                        rank = 1;
                        this.score += 10;
                        break;
                    default:
                        break;
                }
                // The result phases and the image loading below read the rank from cellHeight, so
                // it must be set first.
                this.board.cellHeight = rank;
                // Store the score big-endian in flags[29..32]
                int scoreByte = this.score;
                // A score of 300 is stored as 0, 0, 1, 44, since 300 = 256 + 44.
                byte[] byteArr = (new byte[4]);
                byteArr[0] = (byte) (scoreByte >> 24);
                byteArr[1] = (byte) (scoreByte >> 16);
                byteArr[2] = (byte) (scoreByte >> 8);
                byteArr[3] = (byte) (scoreByte);
                byte[] byteArrLocal = byteArr;
                for (int i = 0; i < 4; i++) {
                    this.flags[i + 29] = byteArrLocal[i];
                }
                // The slot for this puzzle is chapter base + group start + index in group. Chapter
                // 1 grade groups start at 0, 5, 15, 40, 65 and 85, so group sizes are 5, 10, 25,
                // 25 and 20.
                int offsetA = 0;
                int offsetB = 0;
                int offsetC = 0;
                switch (this.chapter) {
                    case 1:
                        offsetC = 50;
                        switch (this.grade) {
                            case 1:
                                offsetA = 0;
                                break;
                            case 2:
                                offsetA = 5;
                                break;
                            case 3:
                                offsetA = 15;
                                break;
                            case 4:
                                offsetA = 40;
                                break;
                            case 5:
                                offsetA = 65;
                                break;
                            case 6:
                                offsetA = 85;
                                break;
                            default:
                                break;
                        }
                        offsetB = this.letterIndex;
                        break;
                    case 2:
                        offsetC = 155;
                        switch (this.grade) {
                            case 1:
                                offsetA = 0;
                                break;
                            case 2:
                                offsetA = 5;
                                break;
                            case 3:
                                offsetA = 15;
                                break;
                            case 4:
                                offsetA = 40;
                                break;
                            case 5:
                                offsetA = 65;
                                break;
                            case 6:
                                offsetA = 85;
                                break;
                            default:
                                break;
                        }
                        offsetB = this.letterIndex;
                        break;
                    case 3:
                        offsetC = 260;
                        switch (this.category) {
                            case 0:
                                offsetA = 0;
                                break;
                            case 1:
                                offsetA = 5;
                                break;
                            case 2:
                                offsetA = 10;
                                break;
                            case 3:
                                offsetA = 20;
                                break;
                            case 4:
                                offsetA = 30;
                                break;
                            case 5:
                                offsetA = 35;
                                break;
                            default:
                                break;
                        }
                        offsetB = this.animFrame;
                        break;
                    default:
                        break;
                }
                // Only the best rank is kept. A worse replay never lowers the stored value, and 0
                // means not yet cleared.
                if (this.flags[offsetC + offsetA + offsetB] < rank) {
                    this.flags[offsetC + offsetA + offsetB] = (byte) rank;
                }
                // Group sizes per category are 5, 5, 10, 10, 5 and 5, matching the chapter 3
                // starts of 0, 5, 10, 20, 30 and 35. Chapter 3 clears always store 1, so there the
                // group is marked complete in flags[23 + category] once every puzzle in it is
                // cleared.
                int cnt = 0;
                int thresh = 0;
                switch (this.category) {
                    case 0:
                        thresh = 5;
                        break;
                    case 1:
                        thresh = 5;
                        break;
                    case 2:
                        thresh = 10;
                        break;
                    case 3:
                        thresh = 10;
                        break;
                    case 4:
                        thresh = 5;
                        break;
                    case 5:
                        thresh = 5;
                        break;
                    default:
                        break;
                }
                for (int i = 0; i < thresh; i++) {
                    if (this.flags[offsetC + offsetA + i] == 1) {
                        cnt++;
                    }
                }
                if (cnt == thresh) {
                    this.flags[23 + this.category] = 1;
                }
                // Score digits, least significant first
                NonogramBoard refObj = this.board;
                int scoreVal = this.score;
                NonogramBoard target = refObj;
                String text = Integer.toString(scoreVal);
                // The digit array is rebuilt to the score's length. For example, 1234 becomes
                // {4,3,2,1}.
                target.colTotals = (new int[text.length()]);
                for (int i = 0; i < target.colTotals.length; i++) {
                    target.colTotals[i] = text.charAt(text.length() - 1 - i) - '0';
                }
                // The rank, score and completion changes are saved before the screen changes.
                saveUnlocks();
                // The previous screen's images are released before the result set is loaded, so
                // both sets are never held together.
                releaseImages();
                // Any load failure is swallowed, and the loads after it in this block are skipped.
                try {
                    this.images[0] = Image.createImage("/img/ui_pattern_t.png");
                    this.images[4] = Image.createImage("/img/ui_result_text.png");
                    this.images[7] = Image.createImage("/img/ui_ok.png");
                    this.images[8] = Image.createImage("/img/ui_clr.png");
                    this.images[10] = Image.createImage("/img/ui_talkbox.png");
                    this.images[11] = Image.createImage("/img/ui_result_cong.png");
                    this.images[12] = Image.createImage("/img/ui_result_pop.png");
                    this.images[13] = Image.createImage("/img/ui_result_box.png");
                    this.images[14] = Image.createImage("/img/ui_result_rankbox.png");
                    this.images[15] = Image.createImage("/img/ui_result_text_2.png");
                    this.images[16] = Image.createImage("/img/ui_result_text_3.png");
                    this.images[17] = Image.createImage("/img/ui_result_text_1.png");
                    this.images[18] = Image.createImage("/img/ui_result_text_4.png");
                    // The rank image is chosen from cellHeight set above: ranks 1..6 map to E, D,
                    // C, B, A and S.
                    if (this.chapter != 3) {
                        switch (this.board.cellHeight) {
                            case 1:
                                this.images[19] = Image.createImage("/img/ui_result_e.png");
                                break;
                            case 2:
                                this.images[19] = Image.createImage("/img/ui_result_d.png");
                                break;
                            case 3:
                                this.images[19] = Image.createImage("/img/ui_result_c.png");
                                break;
                            case 4:
                                this.images[19] = Image.createImage("/img/ui_result_b.png");
                                break;
                            case 5:
                                this.images[19] = Image.createImage("/img/ui_result_a.png");
                                break;
                            case 6:
                                this.images[19] = Image.createImage("/img/ui_result_s.png");
                                break;
                            default:
                                break;
                        }
                    } else {
                        this.images[19] = Image.createImage("/img/ui_result_s.png");
                    }
                    this.images[20 + 0] = Image.createImage("/img/num/time_number_0.png");
                    this.images[20 + 1] = Image.createImage("/img/num/time_number_1.png");
                    this.images[20 + 2] = Image.createImage("/img/num/time_number_2.png");
                    this.images[20 + 3] = Image.createImage("/img/num/time_number_3.png");
                    this.images[20 + 4] = Image.createImage("/img/num/time_number_4.png");
                    this.images[20 + 5] = Image.createImage("/img/num/time_number_5.png");
                    this.images[20 + 6] = Image.createImage("/img/num/time_number_6.png");
                    this.images[20 + 7] = Image.createImage("/img/num/time_number_7.png");
                    this.images[20 + 8] = Image.createImage("/img/num/time_number_8.png");
                    this.images[20 + 9] = Image.createImage("/img/num/time_number_9.png");
                    this.images[30] = Image.createImage("/img/lv.png");
                    this.images[31] = Image.createImage("/img/time_sign.png");
                    this.images[32] = Image.createImage("/img/ui_result_pop_a.png");
                    this.images[33 + 0] = Image.createImage("/img/ui_em_icon_1a.png");
                    this.images[33 + 1] = Image.createImage("/img/ui_em_icon_2a.png");
                    this.images[33 + 2] = Image.createImage("/img/ui_em_icon_3a.png");
                    this.images[33 + 3] = Image.createImage("/img/ui_em_icon_4a.png");
                    this.images[33 + 4] = Image.createImage("/img/ui_em_icon_5a.png");
                    this.images[33 + 5] = Image.createImage("/img/ui_em_icon_6a.png");
                    this.images[33 + 6] = Image.createImage("/img/ui_em_icon_7a.png");
                    this.images[33 + 7] = Image.createImage("/img/ui_em_icon_8a.png");
                    this.images[33 + 8] = Image.createImage("/img/ui_em_icon_9a.png");
                    // Slot 42 is the icon shown when no item was awarded.
                    this.images[33 + 9] = Image.createImage("/img/ui_em_icon_x.png");
                } catch (Exception e) {
                }
                resetPlayState();
                // The result is drawn from the next paint onward.
                this.phase = 1;
                return;
            }
            // These phases draw nothing here.
            case 2:
                return;
            case 3:
                return;
            default: {
                break;
            }
        }
    }
}
