import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameScreen {

    private GameCanvas game;
    private NonogramBoard board;
    private ClockTimer options;
    private TutorialBoard board2;
    private GameUtil random;

    private Image[] images = new Image[100];

    int phase = 0;

    private int cursorX;

    private int chapter;
    private int grade;
    private int letterIndex;
    private int[] cellStates;
    private int category;
    private int animFrame;

    private int[] slots = new int[6];
    /**
     * An entry below 0 means its icon is not shown.
     */
    private int[] assignments = new int[3];

    private boolean running = true;

    /**
     * flags stores byte counters. Indices 10 to 18 track per-command uses, and 20 to 22 hold one
     * flag per chapter.
     */
    private byte[] flags = new byte[350];

    private int rowSpacing = 24;

    private int screenWidth;
    private int screenHeight;

    private int originX;
    private int originY;
    private int panelWidth = 120;
    private int panelHeight = 150;

    /**
     * Reloads menu images, sets phase 7 and stops the clock. The graphics argument is not used.
     */
    public final void begin(Graphics graphics) {
        reloadMenuImages();
        board.cellWidth = 0;
        this.phase = 7;
        options.counting = false;
    }

    private void loadLevel() {
        panelWidth = 120;
        panelHeight = 150;
        // Chapter 3 builds the board from category + 1 and animFrame instead of grade and
        // letterIndex.
        if (this.chapter == 3) {
            board = new NonogramBoard(this.chapter, category + 1, animFrame, game, panelWidth, panelHeight);
        } else {
            board = new NonogramBoard(this.chapter, grade, this.letterIndex, game, panelWidth, panelHeight);
        }
        // board.loadLevel() must run before the lookup below, since that lookup reads
        // categoryIndex, difficulty and levelIndex from the board.
        board.loadLevel();

        // This local name shadows the field, but both refer to the same new board.
        NonogramBoard board = this.board;
        TextUtils textUtils = new TextUtils();
        String[][] levelFiles = {
                {"mLevel1.txt", "mLevel2.txt", "mLevel3.txt", "mLevel4.txt", "mLevel5.txt", "mLevel6.txt"},
                {"cLevel1.txt", "cLevel2.txt", "cLevel3.txt", "cLevel4.txt", "cLevel5.txt", "cLevel6.txt"},
                {"qLevel1.txt", "qLevel2.txt", "qLevel3.txt", "qLevel4.txt", "qLevel5.txt", "qLevel6.txt"}
        };
        // categoryIndex selects one of the three file sets (0 to 2), and difficulty runs from 1 to
        // 6. For example, categoryIndex 1 with difficulty 3 loads cLevel3.txt.
        String selectedFile = levelFiles[board.categoryIndex][board.difficulty - 1];
        String fullPath = "/data/" + selectedFile;
        // The file holds one status text per level, separated by '$'. levelIndex picks the
        // matching segment.
        String[] levelData = textUtils.splitSegments(fullPath, '$');
        board.statusText = levelData[board.levelIndex];

        switch (this.chapter) {
            case 1:
            case 2:
                // Chapters 1 and 2 start the clock at 0 and allow 9 mistakes.
                options = new ClockTimer(0, true);
                board.mistakes = 9;
                break;
            case 3:
                // In chapter 3 the starting tick count grows with category. For example, category
                // 2 starts at 600. A category outside 0 to 5 creates no new timer and keeps the
                // previous one. Only 1 mistake is allowed.
                switch (this.category) {
                    case 0:
                        options = new ClockTimer(80, false);
                        break;
                    case 1:
                        options = new ClockTimer(300, false);
                        break;
                    case 2:
                        options = new ClockTimer(600, false);
                        break;
                    case 3:
                        options = new ClockTimer(1200, false);
                        break;
                    case 4:
                        options = new ClockTimer(2700, false);
                        break;
                    case 5:
                        options = new ClockTimer(3000, false);
                        break;
                }
                board.mistakes = 1;
                break;
        }

        // Each chapter clears its own flag, 20 to 22, before saveUnlocks persists the flags.
        switch (this.chapter) {
            case 1:
                this.flags[20] = 0;
                break;
            case 2:
                this.flags[21] = 0;
                break;
            case 3:
                this.flags[22] = 0;
                break;
        }

        saveUnlocks();
    }

    private void drawRowSprites(Graphics graphics, int row) {
        for (int j = 0; j < board.rowClues[row].length; j++) {
            graphics.setColor(board.hintValues[board.rowClues[row][j][0]]);

            graphics.setClip(board.buttonX, board.buttonY + j * board.cellSpacing, board.cellSize, board.cellSize);
            graphics.fillRect(board.buttonX, board.buttonY + j * board.cellSpacing, board.cellSize, board.cellSize);

            // These two hint values take their frame from images[4]. Every other value uses
            // images[3].
            switch (board.hintValues[board.rowClues[row][j][0]]) {
                case 5304320:
                case 16768000:
                    // The clue sprite comes from a strip: the clip restricts drawing to one cell,
                    // and the strip is shifted left by cellSize times the clue's second value to
                    // expose that frame. Anchor 20 is TOP | LEFT. The clip is left set on return,
                    // so callers must reset it.
                    graphics.drawImage(this.images[4], board.buttonX - board.cellSize * board.rowClues[row][j][1], board.buttonY + j * board.cellSpacing, 20);
                    break;
                default:
                    graphics.drawImage(this.images[3], board.buttonX - board.cellSize * board.rowClues[row][j][1], board.buttonY + j * board.cellSpacing, 20);
            }
        }
    }

    private void drawColumnSprites(Graphics graphics, int column) {
        for (int j = 0; j < board.columnClues[column].length; j++) {
            graphics.setColor(board.hintValues[board.columnClues[column][j][0]]);

            graphics.setClip(board.numberX + board.cellSpacing * j, board.numberY, board.cellSize, board.cellSize);
            graphics.fillRect(board.numberX + board.cellSpacing * j, board.numberY, board.cellSize, board.cellSize);

            switch (board.hintValues[board.columnClues[column][j][0]]) {
                case 5304320:
                case 16768000:
                    graphics.drawImage(this.images[4], board.numberX + board.cellSpacing * j - board.cellSize * board.columnClues[column][j][1], board.numberY, 20);
                    break;
                default:
                    graphics.drawImage(this.images[3], board.numberX + board.cellSpacing * j - board.cellSize * board.columnClues[column][j][1], board.numberY, 20);
            }
        }
    }

    private void drawCell(Graphics graphics, int col, int row) {
        // A negative cell value is drawn as a white fill with the images[2] overlay. Any other
        // value is used as an index into hintValues, so it must stay below that array's length.
        if (board.playerGrid[col][row] < 0) {
            graphics.setColor(16777215);
            graphics.fillRect(board.startX + board.cellSpacing * col, board.startY + board.cellSpacing * row, board.cellSpacing, board.cellSpacing);

            graphics.drawImage(this.images[2], board.startX + board.cellSpacing * col, board.startY + board.cellSpacing * row, 20);
        } else {
            graphics.setColor(board.hintValues[board.playerGrid[col][row]]);
            graphics.fillRect(board.startX + board.cellSpacing * col, board.startY + board.cellSpacing * row, board.cellSpacing, board.cellSpacing);
        }
    }

    /**
     * Applies command index 0 to 8. It stops the clock, records the selection and, for a known
     * index, sets phase to -2.
     */
    private void handleCommand(int index) {
        options.counting = false;
        board.selectedIndex = index;
        switch (index) {
            case 0:
                if (this.chapter == 3) {
                    // In chapter 3 a command adds ticks, while in the other chapters it subtracts
                    // them. The subtraction is clamped so that ticks never go negative. For
                    // example, 900 - 1200 gives 0.
                    options.ticks += 1200;
                } else {
                    options.ticks = options.ticks - 1200;
                    if (options.ticks < 0) {
                        options.ticks = 0;
                    }
                }
                phase = -2;
                break;
            case 1:
                if (this.chapter == 3) {
                    options.ticks += 2400;
                } else {
                    options.ticks -= 2400;
                    if (options.ticks < 0) {
                        options.ticks = 0;
                    }
                }
                phase = -2;
                break;
            case 2:
                // One random index is fixed as the second coordinate, so every cell sharing it is
                // marked.
                board.moveHistory[0][0] = random.nextRandomInt(board.gridSize);
                for (int k = 0; k < board.gridSize; k++) {
                    board.markCell(k, board.moveHistory[0][0]);
                }
                phase = -2;
                break;
            case 3:
                // Here the random index is the first coordinate instead, marking the other axis.
                board.moveHistory[0][0] = random.nextRandomInt(board.gridSize);
                for (int k = 0; k < board.gridSize; k++) {
                    board.markCell(board.moveHistory[0][0], k);
                }
                phase = -2;
                break;
            case 4:
                board.moveHistory[0][0] = random.nextRandomInt(board.gridSize);
                board.moveHistory[0][1] = random.nextRandomInt(board.gridSize);
                // Marks both a line and a cross line. The cell where they meet is passed to
                // markCell twice.
                for (int k = 0; k < board.gridSize; k++) {
                    board.markCell(k, board.moveHistory[0][0]);
                    board.markCell(board.moveHistory[0][1], k);
                }
                phase = -2;
                break;
            case 5:
                board.completedRows = 2;
                board.highlightCells = new int[board.remainingCells][2];
                board.rowTotals = new int[board.completedRows];
                board.score = 0;
                for (int k = 0; k < 4; k++) {
                    board.moveHistory[k][0] = -1;
                    board.moveHistory[k][1] = -1;
                }
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        // Candidates are cells the player has left at 0 whose solution is
                        // positive. Their coordinates are packed from index 0 upward in
                        // highlightCells.
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] > 0)) {
                            board.highlightCells[board.score][0] = k;
                            board.highlightCells[board.score][1] = n;
                            board.score++;
                        }
                    }
                }
                // Picks up to completedRows distinct indices by rejection: a repeat undoes k and
                // draws again. The bound on highlightCells.length stops the retry when there are
                // fewer candidates than picks, because with one candidate a second distinct index
                // could never be drawn.
                for (int k = 0; (k < board.completedRows) && (k < board.highlightCells.length); k++) {
                    board.rowTotals[k] = random.nextRandomInt(board.highlightCells.length);
                    for (int n = 0; n < k; n++) {
                        if (board.rowTotals[n] == board.rowTotals[k]) {
                            k--;
                            break;
                        }
                    }
                }
                // Picks that could not be made leave their moveHistory slot at -1, so readers of
                // moveHistory must treat -1 as an empty slot.
                for (int k = 0; k < board.completedRows; k++) {
                    if (k < board.highlightCells.length) {
                        board.moveHistory[k][0] = board.highlightCells[board.rowTotals[k]][0];
                        board.moveHistory[k][1] = board.highlightCells[board.rowTotals[k]][1];
                        board.markCell(board.moveHistory[k][0], board.moveHistory[k][1]);
                    } else {
                        board.moveHistory[k][0] = -1;
                        board.moveHistory[k][1] = -1;
                    }
                }
                phase = -2;
                break;
            case 6:
                board.completedRows = 4;
                board.highlightCells = new int[board.remainingCells][2];
                board.rowTotals = new int[board.completedRows];
                board.score = 0;
                // moveHistory is cleared for all 4 slots, the largest completedRows used here, so
                // stale coordinates from an earlier command never survive a smaller pick.
                for (int k = 0; k < 4; k++) {
                    board.moveHistory[k][0] = -1;
                    board.moveHistory[k][1] = -1;
                }
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] > 0)) {
                            board.highlightCells[board.score][0] = k;
                            board.highlightCells[board.score][1] = n;
                            board.score++;
                        }
                    }
                }
                for (int k = 0; (k < board.completedRows) && (k < board.highlightCells.length); k++) {
                    board.rowTotals[k] = random.nextRandomInt(board.highlightCells.length);
                    for (int n = 0; n < k; n++) {
                        if (board.rowTotals[n] == board.rowTotals[k]) {
                            k--;
                            break;
                        }
                    }
                }
                for (int k = 0; k < board.completedRows; k++) {
                    if (k < board.highlightCells.length) {
                        board.moveHistory[k][0] = board.highlightCells[board.rowTotals[k]][0];
                        board.moveHistory[k][1] = board.highlightCells[board.rowTotals[k]][1];
                        board.markCell(board.moveHistory[k][0], board.moveHistory[k][1]);
                    } else {
                        board.moveHistory[k][0] = -1;
                        board.moveHistory[k][1] = -1;
                    }
                }
                phase = -2;
                break;
            case 7:
                board.completedRows = 2;
                board.rowTotals = new int[board.completedRows];
                board.score = 0;
                for (int k = 0; k < 4; k++) {
                    board.moveHistory[k][0] = -1;
                    board.moveHistory[k][1] = -1;
                }
                // Two passes over the grid: the first counts empty cells whose solution is 0, so
                // highlightCells is sized exactly to the candidates before the second pass fills
                // it.
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] == 0)) {
                            board.score++;
                        }
                    }
                }
                // score was only a counter during the first pass. It is reset here so that it can
                // serve as the write index for the fill.
                board.highlightCells = new int[board.score][2];
                board.score = 0;
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] == 0)) {
                            board.highlightCells[board.score][0] = k;
                            board.highlightCells[board.score][1] = n;
                            board.score++;
                        }
                    }
                }
                for (int k = 0; (k < board.completedRows) && (k < board.highlightCells.length); k++) {
                    board.rowTotals[k] = random.nextRandomInt(board.highlightCells.length);
                    for (int n = 0; n < k; n++) {
                        if (board.rowTotals[n] == board.rowTotals[k]) {
                            k--;
                            break;
                        }
                    }
                }
                for (int k = 0; k < board.completedRows; k++) {
                    if (k < board.highlightCells.length) {
                        board.moveHistory[k][0] = board.highlightCells[board.rowTotals[k]][0];
                        board.moveHistory[k][1] = board.highlightCells[board.rowTotals[k]][1];
                        board.markCell(board.moveHistory[k][0], board.moveHistory[k][1]);
                    } else {
                        board.moveHistory[k][0] = -1;
                        board.moveHistory[k][1] = -1;
                    }
                }
                phase = -2;
                break;
            case 8:
                board.completedRows = 4;
                board.rowTotals = new int[board.completedRows];
                board.score = 0;
                for (int k = 0; k < 4; k++) {
                    board.moveHistory[k][0] = -1;
                    board.moveHistory[k][1] = -1;
                }
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] == 0)) {
                            board.score++;
                        }
                    }
                }
                board.highlightCells = new int[board.score][2];
                board.score = 0;
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] == 0)) {
                            board.highlightCells[board.score][0] = k;
                            board.highlightCells[board.score][1] = n;
                            board.score++;
                        }
                    }
                }
                for (int k = 0;
                     (k < board.completedRows) &&
                             (k < board.highlightCells.length); k++) {
                    board.rowTotals[k] = random.nextRandomInt(board.highlightCells.length);
                    for (int n = 0; n < k; n++) {
                        if (board.rowTotals[n] == board.rowTotals[k]) {
                            k--;
                            break;
                        }
                    }
                }
                for (int k = 0; k < board.completedRows; k++) {
                    if (k < board.highlightCells.length) {
                        board.moveHistory[k][0] = board.highlightCells[board.rowTotals[k]][0];
                        board.moveHistory[k][1] = board.highlightCells[board.rowTotals[k]][1];
                        board.markCell(board.moveHistory[k][0], board.moveHistory[k][1]);
                    } else {
                        board.moveHistory[k][0] = -1;
                        board.moveHistory[k][1] = -1;
                    }
                }
                phase = -2;
                break;
            // An unknown index clears the selection, and phase is left unchanged.
            default:
                board.selectedIndex = -1;
        }
        // flags[index + 10] holds a per-command counter. For indices 0 to 8 these are flags 10 to
        // 18. The counter goes down by one per use and never drops below 0.
        if (this.flags[(index + 10)] > 0) {
            this.flags[(index + 10)] = ((byte) (this.flags[(index + 10)] - 1));
        }
        // hintCount drives the cursor animation frames. Resetting it restarts the cursor animation
        // from its first frame.
        board.hintCount = 0;
    }

    private void drawCursor(Graphics graphics2D, int column, int row) {
        switch (board.gridSize) {
            case 5:
                // Frames 55 to 57 cycle with hintCount. On 5 and 10 grids the count is halved, so
                // the cursor animates at half speed. The offset shrinks from 8 to 6 as the grid
                // gets denser. Grid sizes other than 5, 10, 15 or 20 draw no cursor.
                graphics2D.drawImage(this.images[(55 + board.hintCount / 2 % 3)], board.startX + board.cellSpacing * column - 8, board.startY + board.cellSpacing * row - 8, 20);
                break;
            case 10:
                graphics2D.drawImage(this.images[(55 + board.hintCount / 2 % 3)], board.startX + board.cellSpacing * column - 7, board.startY + board.cellSpacing * row - 7, 20);
                break;
            case 15:
                graphics2D.drawImage(this.images[(55 + board.hintCount % 3)], board.startX + board.cellSpacing * column - 7, board.startY + board.cellSpacing * row - 7, 20);
                break;
            case 20:
                graphics2D.drawImage(this.images[(55 + board.hintCount % 3)], board.startX + board.cellSpacing * column - 6, board.startY + board.cellSpacing * row - 6, 20);
        }
    }

    private void drawRowCursor(Graphics graphics2D, int row) {
        switch (board.gridSize) {
            case 5:
                // The row marker uses frames 61 to 63, with the same speed and offset rules as
                // drawCursor.
                graphics2D.drawImage(this.images[(61 + board.hintCount / 2 % 3)], board.startX - 8, board.startY + board.cellSpacing * row - 8, 20);
                break;
            case 10:
                graphics2D.drawImage(this.images[(61 + board.hintCount / 2 % 3)], board.startX - 7, board.startY + board.cellSpacing * row - 7, 20);
                break;
            case 15:
                graphics2D.drawImage(this.images[(61 + board.hintCount % 3)], board.startX - 7, board.startY + board.cellSpacing * row - 7, 20);
                break;
            case 20:
                graphics2D.drawImage(this.images[(61 + board.hintCount % 3)], board.startX - 6, board.startY + board.cellSpacing * row - 6, 20);
        }
    }

    private void drawColumnCursor(Graphics graphics2D, int column) {
        switch (board.gridSize) {
            case 5:
                // The column marker uses frames 58 to 60, with the same speed and offset rules as
                // drawCursor.
                graphics2D.drawImage(this.images[(58 + board.hintCount / 2 % 3)], board.startX + board.cellSpacing * column - 8, board.startY - 8, 20);
                break;
            case 10:
                graphics2D.drawImage(this.images[(58 + board.hintCount / 2 % 3)], board.startX + board.cellSpacing * column - 7, board.startY - 7, 20);
                break;
            case 15:
                graphics2D.drawImage(this.images[(58 + board.hintCount % 3)], board.startX + board.cellSpacing * column - 7, board.startY - 7, 20);
                break;
            case 20:
                graphics2D.drawImage(this.images[(58 + board.hintCount % 3)], board.startX + board.cellSpacing * column - 6, board.startY - 6, 20);
        }
    }

    private void drawScreen(Graphics graphics) {
        // Anchor 3 is HCENTER | VCENTER, so the background is centered on the origin.
        graphics.drawImage(this.images[0], originX, originY, 3);

        for (int col = 0; col < board.gridSize; col++) {
            for (int row = 0; row < board.gridSize; row++) {
                drawCell(graphics, col, row);
            }
        }

        // Grid overlays are tiled per size: 1 tile for 5, a 2x2 tiling at a 75 px pitch for 10,
        // 3x3 at 65 px for 15, and 4x4 at 50 px for 20.
        switch (board.gridSize) {
            case 5:
                graphics.drawImage(this.images[1], originX - panelWidth + 79, originY - panelHeight + 105, 20);
                break;
            case 10:
                graphics.drawImage(this.images[1], originX - panelWidth + 51, originY - panelHeight + 76, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 51, originY - panelHeight + 151, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 126, originY - panelHeight + 76, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 126, originY - panelHeight + 151, 20);
                break;
            case 15:
                graphics.drawImage(this.images[1], originX - panelWidth + 29, originY - panelHeight + 54, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 29 + 65, originY - panelHeight + 54, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 29 + 130, originY - panelHeight + 54, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 29, originY - panelHeight + 119, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 29 + 65, originY - panelHeight + 119, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 29 + 130, originY - panelHeight + 119, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 29, originY - panelHeight + 184, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 29 + 65, originY - panelHeight + 184, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 29 + 130, originY - panelHeight + 184, 20);
                break;
            case 20:
                graphics.drawImage(this.images[1], originX - panelWidth + 25, originY - panelHeight + 51, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 50, originY - panelHeight + 51, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 100, originY - panelHeight + 51, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 150, originY - panelHeight + 51, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25, originY - panelHeight + 51 + 50, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 50, originY - panelHeight + 51 + 50, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 100, originY - panelHeight + 51 + 50, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 150, originY - panelHeight + 51 + 50, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25, originY - panelHeight + 51 + 100, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 50, originY - panelHeight + 51 + 100, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 100, originY - panelHeight + 51 + 100, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 150, originY - panelHeight + 51 + 100, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25, originY - panelHeight + 51 + 150, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 50, originY - panelHeight + 51 + 150, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 100, originY - panelHeight + 51 + 150, 20);
                graphics.drawImage(this.images[1], originX - panelWidth + 25 + 150, originY - panelHeight + 51 + 150, 20);

                break;
        }

        // These are the bottom bar images: the left at x 2, the centre one centered on the width,
        // and the right flush with the right edge less 2.
        graphics.drawImage(this.images[12], 2, screenHeight - 12, 20);
        graphics.drawImage(this.images[13], (screenWidth - this.images[13].getWidth()) / 2, screenHeight - 14, 20);
        graphics.drawImage(this.images[14], screenWidth - this.images[14].getWidth() - 2, screenHeight - 12, 20);

        switch (board.gridSize) {
            case 5:
                for (int i = 0; i < 3; i++) {
                    // A negative assignment hides its icon. Icons come from images 30 to 32, one
                    // per slot.
                    if (this.assignments[i] >= 0) {
                        graphics.drawImage(this.images[(30 + i)], originX - panelWidth + 71 + i * 20 + 30, originY - panelHeight + 13, 20);
                    }
                }
                break;
            case 10:
            case 15:
            case 20:
                for (int i = 0; i < 3; i++) {
                    if (this.assignments[i] >= 0) {
                        graphics.drawImage(this.images[(30 + i)], originX - panelWidth + 69 + i * 20 + 32, originY - panelHeight + 13, 20);
                    }
                }
        }

        // These aliases refer to the same Graphics and this screen.
        Graphics gfx = graphics;
        GameScreen self = this;
        gfx.drawImage(self.images[25], self.originX - self.panelWidth + 51, self.originY - self.panelHeight + 265, 20);

        gfx.setClip(self.originX - self.panelWidth + 30, self.originY - self.panelHeight + 264, 8, 10);
        // images[26] is a strip of 8-pixel-wide glyphs. The 8x10 clip shows one glyph, and
        // shifting the strip left by value << 3 picks it. For example, digit 7 shifts the strip 56
        // px.
        gfx.drawImage(self.images[26], self.originX - self.panelWidth + 30 - (self.options.digits[1] << 3), self.originY - self.panelHeight + 264, 20);

        gfx.setClip(self.originX - self.panelWidth + 40, self.originY - self.panelHeight + 264, 8, 10);
        gfx.drawImage(self.images[26], self.originX - self.panelWidth + 40 - (self.options.digits[2] << 3), self.originY - self.panelHeight + 264, 20);

        // The jump from 40 to 58 leaves a gap between the two digit pairs, where images[25] is
        // drawn at 51.
        gfx.setClip(self.originX - self.panelWidth + 58, self.originY - self.panelHeight + 264, 8, 10);
        gfx.drawImage(self.images[26], self.originX - self.panelWidth + 58 - (self.options.digits[3] << 3), self.originY - self.panelHeight + 264, 20);

        gfx.setClip(self.originX - self.panelWidth + 68, self.originY - self.panelHeight + 264, 8, 10);
        gfx.drawImage(self.images[26], self.originX - self.panelWidth + 68 - (self.options.digits[4] << 3), self.originY - self.panelHeight + 264, 20);

        gfx.setClip(self.originX - self.panelWidth + 45, self.originY - self.panelHeight + 13, 8, 10);
        gfx.drawImage(self.images[26], self.originX - self.panelWidth + 45 - (self.board.difficulty << 3), self.originY - self.panelHeight + 13, 20);

        gfx.setClip(self.originX - self.panelWidth + 212, self.originY - self.panelHeight + 12, 8, 10);
        // Only the last decimal digit of mistakes fits in the single glyph slot. For example, 12
        // shows as 2.
        gfx.drawImage(self.images[26], self.originX - self.panelWidth + 212 - (self.board.mistakes % 10 << 3), self.originY - self.panelHeight + 12, 20);

        // The clip must be reset before the text is drawn, or the 8x10 window left by the last
        // glyph would hide it. Anchor 17 is TOP | HCENTER.
        gfx.setClip(0, 0, self.screenWidth, self.screenHeight);
        gfx.setColor(225, 223, 8);
        // The status text is the level segment chosen in loadLevel.
        gfx.drawString(self.board.statusText, self.originX - self.panelWidth + 191, self.originY - self.panelHeight + 259, 17);
    }

}
