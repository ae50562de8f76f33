import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game as a state machine on phase. Each paintScreen call draws one frame and may move
 * to another phase.
 */
final class GameScreen {
    private GameCanvas game;
    PPNEMO midlet;
    private NonogramBoard board;
    private ClockTimer options;
    private TextData texts;
    private WordPuzzleHelp bookView;
    private IntArrayHolder keyState;
    MidiPlayer sound;
    /**
     * Images are cached by fixed index. Banner images are set to null after use and reloaded on
     * demand.
     */
    private Image[] images = new Image[100];
    int phase = 0;            // 當前遊戲階段
    private int cursorX;
    private int chapter;
    private int counter;
    private int grade;
    private int[] bestScores = new int[2];
    private int letterIndex;
    /**
     * Indexed by chapter - 1 and grade - 1.
     */
    private int[][] entries = new int[2][6];
    private int[] cellStates;
    private int cursor;
    private int cursorPos;
    private int column;
    private int delay;
    private int category;
    private int animFrame;
    private int[] slots = new int[6];
    private int[] assignments = new int[3];
    private int score;
    private int animTicks = 0;           // 幀數計數器
    private int delay2 = 0;
    /**
     * Bytes 0 to 2 hold the settings shown in phase 9. Bytes 20 to 22 are cleared for their
     * chapter when a save is loaded.
     */
    private byte[] flags = new byte[350];
    private int offsetX = 0;
    private int rowSpacing = 24;        // 換行高度
    private int lineWidth = 27;
    private int screenWidth;          // 螢幕寬度
    private int screenHeight;          // 螢幕高度
    private int originX;          // 原點X座標
    private int originY;          // 原點Y座標
    private int panelWidth = 120;
    private int panelHeight = 150;
    private boolean confirmingExit = false;   // 確定返回選單中
    private int lineGap = 5;

    /**
     * 繪製當前遊戲畫面
     * @param g 繪圖物件
     */
    private void paintScreen(Graphics g) {
        // The bars are drawn first on every frame, whatever the phase.
        drawBars(g);
        switch (phase) {
            case -3: { // 載入存檔
                try {
                SaveStore slot;
                // Save layout: byte 0 is the chapter, 1 and 2 the level selection, 3 mistakes, 4-7
                // remainingCells, 8-11 ticks, 12-14 assignments, 15-16 the cursor, and 20 onward
                // the grid.
                byte[] cache = new byte[420];
                // Chapters other than 1 to 3 read debugSave.akf.
                switch (chapter) {
                    case 1:
                        slot = new SaveStore("gameSave1.akf", false);
                        break;
                    case 2:
                        slot = new SaveStore("gameSave2.akf", false);
                        break;
                    case 3:
                        slot = new SaveStore("gameSave3.akf", false);
                        break;
                    default:
                        slot = new SaveStore("debugSave.akf", false);
                        break;
                }
                slot.load(cache);
                byte[] buffer = cache;
                // The save file was picked by the chapter held before loading. From here on,
                // chapter is the one stored in byte 0, and it decides how bytes 1 and 2 are read.
                chapter = buffer[0];
                switch (chapter) {
                    case 1:
                    case 2:
                        grade = buffer[1];
                        bestScores[chapter - 1] = grade;
                        letterIndex = buffer[2];
                        // For chapters 1 and 2, grade must be 1 to 6 to index entries. An
                        // out-of-range byte throws into the empty catch, and the fields restored
                        // up to that point keep their new values.
                        entries[chapter - 1][grade - 1] = letterIndex;
                        break;
                    case 3:
                        category = buffer[1];
                        animFrame = buffer[2];
                        // For chapter 3, category must be 0 to 5 to index slots.
                        slots[category] = animFrame;
                        break;
                    default:
                        break;
                }
                // loadLevel runs after chapter and the level selection are restored and before the
                // board fields below are written. Any values it gives those fields are replaced by
                // the saved ones.
                loadLevel();
                board.mistakes = buffer[3];
                board.remainingCells = GameUtil.readInt(buffer, 4);
                options.ticks = GameUtil.readInt(buffer, 8);
                // ticks count tenths of a second. digits hold the minutes as three digits, then
                // the seconds as two. For example, 7535 ticks is 753 s, which is 12 min 33 s,
                // giving 0,1,2,3,3.
                options.seconds = options.ticks / 10;
                options.digits[0] = options.seconds / 60 / 100;
                options.digits[1] = options.seconds / 60 % 100 / 10;
                options.digits[2] = options.seconds / 60 % 10;
                options.digits[3] = options.seconds % 60 / 10;
                options.digits[4] = options.seconds % 60 % 10;
                assignments[0] = buffer[12];
                assignments[1] = buffer[13];
                assignments[2] = buffer[14];
                board.cursorRow = buffer[15];
                board.cursorCol = buffer[16];
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        // Cells are stored row-major from byte 20. For a 20 by 20 board the last
                        // cell is 20 + 19*20 + 19 = 419, the final byte of the 420-byte buffer.
                        // Bytes 17 to 19 are not read.
                        board.playerGrid[row][col] = buffer[20 + row * board.gridSize + col];
                    }
                }
                slot.close();
                switch (chapter) {
                    case 1:
                        // Clears the flag byte of the loaded chapter (20, 21 or 22), and
                        // writeFlags then stores the flags.
                        flags[20] = 0;
                        break;
                    case 2:
                        flags[21] = 0;
                        break;
                    case 3:
                        flags[22] = 0;
                        break;
                    default:
                        break;
                }
                writeFlags();
                } catch (Exception e) {
                }
                // These steps run whether or not the load succeeded, so a failed load still enters
                // phase 1 with whatever state was restored.
                loadBoardImages();
                saveProgress(g);
                phase = 1;
                animTicks = 0;
                break;
            }
            case -2: // 繪製提示
                // 繪製背景方格
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        drawCell(g, row, col);
                    }
                }
                drawScreen(g);
                // 繪製列提示數字
                if (board.gridSize == 20) {
                    // A 20-wide grid draws its clue sprites with spacing cellSize + 1. The old
                    // cellSpacing must be put back afterwards, because the cells, the cursor and
                    // the reveal all use it.
                    int currentCellSpacing = board.cellSpacing;
                    board.cellSpacing = board.cellSize + 1;
                    drawRowSprites(g, board.cursorRow);
                    drawColumnSprites(g, board.cursorCol);
                    // Restores the full-screen clip before any later drawing.
                    g.setClip(0, 0, screenWidth, screenHeight);
                    board.cellSpacing = currentCellSpacing;
                } else {
                    drawRowSprites(g, board.cursorRow);
                    drawColumnSprites(g, board.cursorCol);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                // 繪製選擇區的提示過程
                switch (board.selectedIndex) {
                    case 0: // 選到提示1
                        if (chapter == 3) {
                            g.drawImage(images[67], originX - panelWidth + 18, originY - panelHeight + 170 - board.hintCount, 20);
                            g.drawImage(images[64], originX - panelWidth + 34, originY - panelHeight + 169 - board.hintCount, 20);
                        } else {
                            g.drawImage(images[66], originX - panelWidth + 18, originY - panelHeight + 170 - board.hintCount, 20);
                            g.drawImage(images[64], originX - panelWidth + 34, originY - panelHeight + 169 - board.hintCount, 20);
                        }
                        // Hints 1 and 2 raise their images one pixel per frame and end once
                        // hintCount passes padding/4. Hints 3 to 9 run until hintCount passes
                        // padding. Ending a hint resumes the clock, resets the play state and goes
                        // through phase -1 for a full redraw.
                        if (board.hintCount > board.padding / 4) {
                            board.selectedIndex = -1;
                            options.counting = true;
                            resetPlayState();
                            phase = -1;
                        }
                        break;
                    case 1: // 選到提示2
                        if (chapter == 3) {
                            g.drawImage(images[67], originX - panelWidth + 18, originY - panelHeight + 170 - board.hintCount, 20);
                            g.drawImage(images[65], originX - panelWidth + 34, originY - panelHeight + 169 - board.hintCount, 20);
                        } else {
                            g.drawImage(images[66], originX - panelWidth + 18, originY - panelHeight + 170 - board.hintCount, 20);
                            g.drawImage(images[65], originX - panelWidth + 34, originY - panelHeight + 169 - board.hintCount, 20);
                        }
                        if (board.hintCount > board.padding / 4) {
                            board.selectedIndex = -1;
                            options.counting = true;
                            resetPlayState();
                            phase = -1;
                        }
                        break;
                    case 2: // 選到提示3
                        drawRowCursor(g, board.moveHistory[0][0]);
                        if (board.hintCount > board.padding) {
                            board.selectedIndex = -1;
                            options.counting = true;
                            resetPlayState();
                            phase = -1;
                        }
                        break;
                    case 3: // 選到提示4
                        drawColumnCursor(g, board.moveHistory[0][0]);
                        if (board.hintCount > board.padding) {
                            board.selectedIndex = -1;
                            options.counting = true;
                            resetPlayState();
                            phase = -1;
                        }
                        break;
                    case 4: // 選到提示5
                        drawRowCursor(g, board.moveHistory[0][0]);
                        drawColumnCursor(g, board.moveHistory[0][1]);
                        if (board.hintCount > board.padding) {
                            board.selectedIndex = -1;
                            options.counting = true;
                            resetPlayState();
                            phase = -1;
                        }
                        break;
                    case 5: // 選到提示6
                    case 6: // 選到提示7
                    case 7: // 選到提示8
                    case 8: // 選到提示9
                        // The markers alternate between red and blue on each frame.
                        if (board.hintCount % 2 < 1) {
                            g.setColor(0xFF0000);
                        } else {
                            g.setColor(0xFF);
                        }
                        // A -1 in the first column marks an unused moveHistory entry, so up to
                        // four cells are marked.
                        if (board.moveHistory[0][0] != -1) {
                            drawCursor(g, board.moveHistory[0][0], board.moveHistory[0][1]);
                        }
                        if (board.moveHistory[1][0] != -1) {
                            drawCursor(g, board.moveHistory[1][0], board.moveHistory[1][1]);
                        }
                        if (board.moveHistory[2][0] != -1) {
                            drawCursor(g, board.moveHistory[2][0], board.moveHistory[2][1]);
                        }
                        if (board.moveHistory[3][0] != -1) {
                            drawCursor(g, board.moveHistory[3][0], board.moveHistory[3][1]);
                        }
                        if (board.hintCount > board.padding) {
                            board.selectedIndex = -1;
                            options.counting = true;
                            resetPlayState();
                            phase = -1;
                        }
                        break;
                    default:
                        break;
                }
                board.hintCount++;
                break;
            case -1: // 繪製提示
                // 繪製背景方格
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        drawCell(g, row, col);
                    }
                }
                drawScreen(g);
                // 繪製列提示數字
                if (board.gridSize == 20) {
                    int currentCellSpacing = board.cellSpacing;
                    board.cellSpacing = board.cellSize + 1;
                    drawRowSprites(g, board.cursorRow);
                    drawColumnSprites(g, board.cursorCol);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    board.cellSpacing = currentCellSpacing;
                } else {
                    drawRowSprites(g, board.cursorRow);
                    drawColumnSprites(g, board.cursorCol);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                phase = 2;
                break;
            case 0: // 載入關卡
                loadLevel();
                loadBoardImages();
                saveProgress(g);
                phase = 1;
                animTicks = 0;
                break;
            case 1: // 開始遊戲指示
                // 繪製背景方格
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        drawCell(g, row, col);
                    }
                }
                drawScreen(g);
                // 繪製"開始"並切割顯示
                if (images[38] == null) {
                    try {
                        images[38] = Image.createImage("/img/game_text_start_2.png");
                    } catch (IOException e) {
                    }
                }
                // Frames 0 to 10 show the banner with the start image, and frame 11 draws a wider
                // blank band. Play begins at frame 12.
                if (animTicks < 12) {
                    switch (animTicks) {
                        case 11:
                            g.setColor(0xFFFFFF);
                            g.fillRect(originX - panelWidth, originY - panelHeight + 113, screenWidth, 2);
                            g.fillRect(originX - panelWidth, originY - panelHeight + 118, screenWidth, 44);
                            g.fillRect(originX - panelWidth, originY - panelHeight + 165, screenWidth, 2);
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                            g.setColor(0xFFFFFF);
                            g.fillRect(originX - panelWidth, originY - panelHeight + 118, screenWidth, 1);
                            g.fillRect(originX - panelWidth, originY - panelHeight + 120, screenWidth, 40);
                            g.fillRect(originX - panelWidth, originY - panelHeight + 161, screenWidth, 1);
                            g.drawImage(images[38], originX - panelWidth + 68, originY - panelHeight + 122, 20);
                            break;
                    }
                    animTicks++;
                } else {
                    phase = 2;
                    resetPlayState();
                    // The start image is released once play begins and is loaded again when phase
                    // 1 next needs it.
                    images[38] = null;
                    options.running = true;
                    options.counting = true;
                    // Each level start creates and starts a new timer thread, with running and
                    // counting set before the thread starts.
                    options.thread = new Thread(options);
                    options.thread.start();
                    // flags[0] equal to 1 plays the looping music; any other value stops it.
                    if (flags[0] == 1) {
                        sound.playIfIdle("/sound/intro.mid", true);
                    } else {
                        sound.stop();
                    }
                }
                break;
            case 2: // 遊戲進行中
                // handleEvents may change phase. The return below stops the rest of this frame
                // from drawing phase 2 over the new phase.
                if (board.selectedIndex == -1) {
                    handleEvents(g);
                }
                if (phase != 2) {
                    return;
                }
                // Only the cursor's cell is redrawn each frame. Phases -1 and 1 draw the whole
                // grid first, which is why every hint ends by passing through phase -1.
                drawCell(g, board.cursorRow, board.cursorCol);
                drawScreen(g);
                // 繪製鼠標圖案
                if (board.selectedIndex == -1) {
                    if (board.marking) {
                        // While marking, the cursor stays on images[16]. Otherwise it blinks,
                        // showing 16 on animTicks 0-1 and 17 on 2-3 of every four frames.
                        // cursorRow moves along x and cursorCol along y, matching how cells are
                        // laid out.
                        g.drawImage(images[16], board.cursorX + board.cellSpacing * board.cursorRow, board.cursorY + board.cellSpacing * board.cursorCol, 20);
                    } else if (animTicks % 4 < 2) {
                        g.drawImage(images[16], board.cursorX + board.cellSpacing * board.cursorRow, board.cursorY + board.cellSpacing * board.cursorCol, 20);
                    } else {
                        g.drawImage(images[17], board.cursorX + board.cellSpacing * board.cursorRow, board.cursorY + board.cellSpacing * board.cursorCol, 20);
                    }
                }
                // 繪製列提示數字
                if (board.gridSize == 20) {
                    int currentCellSpacing = board.cellSpacing;
                    board.cellSpacing = board.cellSize + 1;
                    drawRowSprites(g, board.cursorRow);
                    drawColumnSprites(g, board.cursorCol);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    board.cellSpacing = currentCellSpacing;
                } else {
                    drawRowSprites(g, board.cursorRow);
                    drawColumnSprites(g, board.cursorCol);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                animTicks++;
                // End checks are skipped while a hint animation is running. In chapters 1 and 2 a
                // solved board wins even if mistakes reached zero in the same frame. In chapter 3,
                // time and mistakes are checked first, so a loss beats completion. Other chapters
                // never end here.
                if (board.selectedIndex == -1) {
                    switch (chapter) {
                        case 1:
                        case 2:
                            if (board.remainingCells <= 0) { // 已解完題目
                                phase = 3;
                                options.running = false;
                                animTicks = 0;
                                return;
                            }
                            if (board.mistakes < 1) { // 錯誤達到限制
                                phase = 4;
                                options.running = false;
                                animTicks = 0;
                                return;
                            }
                            break;
                        case 3:
                            if (options.seconds <= 0) { // 時間耗盡
                                phase = 6;
                                options.running = false;
                                animTicks = 0;
                                return;
                            }
                            if (board.mistakes < 1) { // 錯誤達到限制
                                phase = 6;
                                options.running = false;
                                animTicks = 0;
                                return;
                            }
                            if (board.remainingCells <= 0) { // 已解完題目
                                phase = 3;
                                options.running = false;
                                animTicks = 0;
                                return;
                            }
                            break;
                    }
                    return;
                }
                break;
            case 3: // 過關繪製
                drawScreen(g);
                // The solution is revealed one x column per frame, with animTicks columns filled.
                // A 15-wide grid reaches phase 5 after 16 frames. Cells are filled one pixel wider
                // than the spacing so no gaps show between them.
                for (int row = 0; row < animTicks; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        g.setColor(board.hintValues[board.solution[row][col]]);
                        g.fillRect(board.startX + board.cellSpacing * row, board.startY + board.cellSpacing * col, board.cellSpacing + 1, board.cellSpacing + 1);
                    }
                }
                if (animTicks < board.gridSize) {
                    animTicks++;
                    resetPlayState();
                    return;
                }
                phase = 5;
                animTicks = 0;
                break;
            case 4: // 遊戲失敗
                // 繪製背景方格
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        drawCell(g, row, col);
                    }
                }
                drawScreen(g);
                if (images[51] == null) {
                    try {
                        images[51] = Image.createImage("/img/game_text_gameover_a3.png");
                    } catch (IOException e) {
                    }
                }
                // Frame 0 only starts the sound, and the image appears from frame 1. After 31
                // frames the image is released and state 17 follows.
                switch (animTicks) {
                    case 0:
                        sound.play("/sound/gameover.mid", false);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        g.drawImage(images[51], (screenWidth - images[51].getWidth()) / 2, (screenHeight - images[51].getHeight()) / 2, 20);
                        break;
                    default:
                        g.drawImage(images[51], (screenWidth - images[51].getWidth()) / 2, (screenHeight - images[51].getHeight()) / 2, 20);
                        break;
                }
                animTicks++;
                if (animTicks > 30) {
                    images[51] = null;
                    setState(17);
                    return;
                }
                break;
            case 5: // 遊戲通關
                drawScreen(g);
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        g.setColor(board.hintValues[board.solution[row][col]]);
                        g.fillRect(board.startX + board.cellSpacing * row, board.startY + board.cellSpacing * col, board.cellSpacing + 1, board.cellSpacing + 1);
                    }
                }
                if (images[43] == null) {
                    try {
                        images[43] = Image.createImage("/img/game_text_gameclear_a3.png");
                    } catch (IOException e) {
                    }
                }
                // The clear image shows from frame 0. After 31 frames the music stops and state 21
                // follows.
                switch (animTicks) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        g.drawImage(images[43], (screenWidth - images[43].getWidth()) / 2, (screenHeight - images[43].getHeight()) / 2, 20);
                        break;
                    default:
                        g.drawImage(images[43], (screenWidth - images[43].getWidth()) / 2, (screenHeight - images[43].getHeight()) / 2, 20);
                        break;
                }
                animTicks++;
                if (animTicks > 30) {
                    images[43] = null;
                    sound.stop();
                    setState(21);
                    return;
                }
                break;
            // This works like phase 4 but leads to state 24. Only chapter 3 reaches it, through
            // time or mistakes running out.
            case 6: // 遊戲失敗
                // 繪製背景方格
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        drawCell(g, row, col);
                    }
                }
                drawScreen(g);
                if (images[51] == null) {
                    try {
                        images[51] = Image.createImage("/img/game_text_gameover_a3.png");
                    } catch (IOException e) {
                    }
                }
                switch (animTicks) {
                    case 0:
                        sound.play("/sound/gameover.mid", false);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        g.drawImage(images[51], (screenWidth - images[51].getWidth()) / 2, (screenHeight - images[51].getHeight()) / 2, 20);
                        break;
                    default:
                        g.drawImage(images[51], (screenWidth - images[51].getWidth()) / 2, (screenHeight - images[51].getHeight()) / 2, 20);
                        break;
                }
                animTicks++;
                if (animTicks > 30) {
                    images[51] = null;
                    setState(24);
                    return;
                }
                break;
            case 7: // 遊戲暫停
                // While confirming the exit, the pause screen is covered entirely and only events
                // are handled.
                if (confirmingExit) {
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(0xFFFFFF);
                    g.drawString("\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355?", screenWidth / 2, 60, 17);
                    g.drawString("\u786e\u5b9a", 2, screenHeight - 4, 36);
                    g.drawString("\u8fd4\u56de", screenWidth - 2, screenHeight - 4, 40);
                    handleEvents(g);
                    return;
                }
                // Anchor 3 centres the background on (originX, originY), so originX - panelWidth
                // and originY - panelHeight are the top-left of a 240 by 300 area. Offsets below
                // are measured from that corner. The other anchors used are 20 top-left, 17
                // top-centre, 36 bottom-left and 40 bottom-right.
                g.drawImage(images[5], originX, originY, 3);
                drawBars(g);
                g.drawImage(images[6], originX - panelWidth + 58, 4, 17);
                g.drawImage(images[7], -10, screenHeight - 4, 36);
                g.drawImage(images[8], screenWidth + 11, screenHeight - 4, 40);
                g.drawImage(images[10], 0, screenHeight - images[10].getHeight() - 24, 20);
                for (int i = 0; i < 5; i++) {
                    g.drawImage(images[11], originX - panelWidth + 11, originY - panelHeight + lineWidth + i * rowSpacing, 20);
                }
                // board.cellWidth is the selected pause item. images[12] is drawn at its row for
                // any value, but the highlight and help text appear only for 0 to 4.
                g.drawImage(images[12], originX - panelWidth + 11, originY - panelHeight + lineWidth + board.cellWidth * rowSpacing, 20);
                for (int i = 0; i < 5; i++) {
                    g.drawImage(images[i + 13], originX - panelWidth + 21, originY - panelHeight + lineWidth + 1 + i * rowSpacing, 20);
                }
                if (board.cellWidth >= 0 && board.cellWidth < 5) {
                    g.drawImage(images[19 + board.cellWidth], originX - panelWidth + 21, originY - panelHeight + lineWidth + 1 + board.cellWidth * rowSpacing, 20);
                    drawLines(g, texts.helpTexts[1 + board.cellWidth], originX - panelWidth + 15, screenHeight - images[10].getHeight() - 18 - lineGap, 20, 20);
                }
                handleEvents(g);
                break;
            case 8: // 幫助畫面
                g.drawImage(images[5], originX, originY, 3);
                drawBars(g);
                g.drawImage(images[6], originX - panelWidth + 58, 5, 17);
                g.drawImage(images[8], screenWidth + 11, screenHeight - 4, 40);
                g.drawImage(images[43], originX - panelWidth + 32, originY - panelHeight + 49, 20);
                g.drawImage(images[44], originX - panelWidth + 94, originY - panelHeight + 57, 20);
                g.drawImage(images[45], originX - panelWidth + 190, originY - panelHeight + 92, 20);
                // The scroll thumb offset is 8500/(n-8)*itemCount/100, where n is the number of
                // lines in helpTexts[0], and the division happens first. With n = 58 and itemCount
                // = 25 this gives 170*25/100 = 42 pixels. n must exceed 8, and itemCount + 5 must
                // stay below n for the six lines drawn.
                g.drawImage(images[46], originX - panelWidth + 189, originY - panelHeight + 92 + 8500 / (texts.helpTexts[0].length - 8) * texts.itemCount / 100, 20);
                g.setColor(0x000000);
                for (int i = 0; i < 6; i++) {
                    g.drawString(texts.helpTexts[0][texts.itemCount + i], originX - panelWidth + 45, originY - panelHeight + 91 + i * 20, 20);
                }
                handleEvents(g);
                break;
            case 9: // 遊戲設定畫面
                g.drawImage(images[5], originX, originY, 3);
                drawBars(g);
                g.drawImage(images[4], originX - panelWidth + 58, 5, 17);
                g.drawImage(images[7], -10, screenHeight - 4, 36);
                g.drawImage(images[8], screenWidth + 11, screenHeight - 4, 40);
                g.drawImage(images[28], originX - panelWidth + 7, originY - panelHeight + 49, 20);
                g.drawImage(images[29], originX - panelWidth + 22, originY - panelHeight + 67 + 20, 20);
                g.drawImage(images[29], originX - panelWidth + 22, originY - panelHeight + 96 + 20, 20);
                g.drawImage(images[29], originX - panelWidth + 22, originY - panelHeight + 125 + 20, 20);
                g.drawImage(images[30], originX - panelWidth + 34, originY - panelHeight + 70 + 20, 20);
                g.drawImage(images[31], originX - panelWidth + 34, originY - panelHeight + 98 + 20, 20);
                g.drawImage(images[32], originX - panelWidth + 34, originY - panelHeight + 127 + 20, 20);
                // flags[0] and flags[1] are on/off switches, and flags[2] has three states. A
                // value outside these draws no icon.
                switch (flags[0]) {
                    case 1:
                        g.drawImage(images[37], originX - panelWidth + 101, originY - panelHeight + 71 + 20, 17);
                        break;
                    case 0:
                        g.drawImage(images[38], originX - panelWidth + 101, originY - panelHeight + 71 + 20, 17);
                        break;
                }
                switch (flags[1]) {
                    case 1:
                        g.drawImage(images[37], originX - panelWidth + 101, originY - panelHeight + 100 + 20, 17);
                        break;
                    case 0:
                        g.drawImage(images[38], originX - panelWidth + 101, originY - panelHeight + 100 + 20, 17);
                        break;
                }
                switch (flags[2]) {
                    case 1:
                        g.drawImage(images[40], originX - panelWidth + 101, originY - panelHeight + 128 + 20, 17);
                        break;
                    case 0:
                        g.drawImage(images[39], originX - panelWidth + 101, originY - panelHeight + 128 + 20, 17);
                        break;
                    case 2:
                        g.drawImage(images[41], originX - panelWidth + 101, originY - panelHeight + 128 + 20, 17);
                        break;
                }
                // cursor values 0 to 2 place the marker on the matching option row, 29 pixels
                // apart. Other values draw no marker.
                switch (cursor) {
                    case 0:
                        g.drawImage(images[42], originX - panelWidth + 20, originY - panelHeight + 65 + 20, 20);
                        break;
                    case 1:
                        g.drawImage(images[42], originX - panelWidth + 20, originY - panelHeight + 94 + 20, 20);
                        break;
                    case 2:
                        g.drawImage(images[42], originX - panelWidth + 20, originY - panelHeight + 123 + 20, 20);
                        break;
                }
                handleEvents(g);
                break;
        }
    }

}
