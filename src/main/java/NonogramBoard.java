/*
 * Holds one nonogram puzzle. The constructor turns difficulty into a square grid size and a screen
 * layout. loadLevel then reads the level's colours and solution from a resource and derives
 * run-length clues for each line. advanceDrag and markCell apply player moves to playerGrid, so
 * loadLevel must run first; until it does, solution stays all zero and the clue arrays stay null.
 * remainingCells is raised by loadLevel and lowered by each move that gives a filled cell its
 * solution value.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class NonogramBoard {
    int activeItem;
    int remainingCells;
    /**
     * True while continuous painting is on; advanceDrag fills cells only while it is set and
     * clears it on a wrong cell.
     */
    boolean painting;
    /**
     * Starts at 0 and is lowered by one for each wrong cell hit by advanceDrag; markCell never
     * changes it.
     */
    int mistakesLeft;
    int awardedItem;
    int startX;
    int startY;
    int cursorX;
    int cursorY;
    /**
     * Pixel step between cells, shrinking from 19 for a 5 grid to 10 for a 20 grid.
     */
    int cellSpacing;
    /**
     * 0 means an empty cell and nonzero a filled one; the first index follows the file's
     * fastest-varying position, as loadLevel shows.
     */
    byte[][] solution;
    /**
     * Same shape as solution: 0 untouched, -1 marked X, otherwise a value copied from solution.
     */
    byte[][] playerGrid;
    int categoryIndex;
    int difficulty;
    int levelIndex;
    int gridSize;
    String statusText;
    boolean finished;
    private GameUtil loader = new GameUtil();
    int[] palette;
    /**
     * One array of (value, length) runs per index, built along the first index of solution;
     * rowClues runs along the second.
     */
    byte[][][] columnClues;
    byte[][][] rowClues;
    /**
     * advanceDrag uses these directly as playerGrid[cursorRow][cursorCol].
     */
    int cursorRow;
    int cursorCol;
    int pickCount;
    int pauseChoice;
    int rank;
    int[][] candidates;
    int[] picks;
    int[] scoreDigits;
    int columnCluesX;
    int columnCluesY;
    int rowCluesX;
    int rowCluesY;
    int cellSize;
    int hintFrames;
    int[][] hintCells;
    int hintTicks;
    int candidateCount;

    /**
     * A difficulty outside 1 to 6 leaves gridSize at 0, so both grids are empty and no layout
     * value is set.
     */
    NonogramBoard(int category, int difficulty, int levelIndex, GameCanvas canvas, int offsetX, int offsetY) {
        this.remainingCells = 0;
        this.painting = false;
        this.mistakesLeft = 0;
        this.awardedItem = 10;
        this.activeItem = -1;
        this.hintTicks = 0;
        this.hintCells = new int[4][2];
        this.pickCount = 0;
        this.candidateCount = 0;
        this.statusText = "null";
        this.hintFrames = 0;
        this.finished = false;
        // category is one-based, while loadLevel's file table has three zero-based rows.
        this.categoryIndex = category - 1;
        this.difficulty = difficulty;
        this.levelIndex = levelIndex;
        switch(this.difficulty) {
        case 1:
            this.gridSize = 5;
            break;
        case 2:
            this.gridSize = 10;
            break;
        case 3:
        case 4:
            this.gridSize = 15;
            break;
        case 5:
        case 6:
            this.gridSize = 20;
        }

        this.solution = new byte[this.gridSize][this.gridSize];
        this.playerGrid = new byte[this.gridSize][this.gridSize];
        // In every size, cursorX and cursorY sit a few pixels inside startX and startY: 5 for size
        // 5, 4 for 10, 3 for 15 and 2 for 20.
        switch(this.gridSize) {
        case 5:
            this.startX = canvas.getWidth() / 2 - offsetX + 80;
            this.startY = canvas.getHeight() / 2 - offsetY + 106;
            this.cursorX = canvas.getWidth() / 2 - offsetX + 85;
            this.cursorY = canvas.getHeight() / 2 - offsetY + 111;
            this.cellSpacing = 19;
            this.columnCluesX = canvas.getWidth() / 2 - offsetX + 82;
            this.columnCluesY = canvas.getHeight() / 2 - offsetY + 88;
            this.rowCluesX = canvas.getWidth() / 2 - offsetX + 62;
            this.rowCluesY = canvas.getHeight() / 2 - offsetY + 108;
            this.cellSize = 14;
            this.hintFrames = 30;
            break;
        case 10:
            this.startX = canvas.getWidth() / 2 - offsetX + 52;
            this.startY = canvas.getHeight() / 2 - offsetY + 77;
            this.cursorX = canvas.getWidth() / 2 - offsetX + 56;
            this.cursorY = canvas.getHeight() / 2 - offsetY + 81;
            this.cellSpacing = 15;
            this.columnCluesX = canvas.getWidth() / 2 - offsetX + 54;
            this.columnCluesY = canvas.getHeight() / 2 - offsetY + 62;
            this.rowCluesX = canvas.getWidth() / 2 - offsetX + 37;
            this.rowCluesY = canvas.getHeight() / 2 - offsetY + 79;
            this.cellSize = 11;
            this.hintFrames = 30;
            break;
        case 15:
            this.startX = canvas.getWidth() / 2 - offsetX + 30;
            this.startY = canvas.getHeight() / 2 - offsetY + 55;
            this.cursorX = canvas.getWidth() / 2 - offsetX + 33;
            this.cursorY = canvas.getHeight() / 2 - offsetY + 58;
            this.cellSpacing = 13;
            this.columnCluesX = canvas.getWidth() / 2 - offsetX + 31;
            this.columnCluesY = canvas.getHeight() / 2 - offsetY + 40;
            this.rowCluesX = canvas.getWidth() / 2 - offsetX + 15;
            this.rowCluesY = canvas.getHeight() / 2 - offsetY + 56;
            this.cellSize = 11;
            this.hintFrames = 18;
            break;
        case 20:
            this.startX = canvas.getWidth() / 2 - offsetX + 26;
            this.startY = canvas.getHeight() / 2 - offsetY + 52;
            this.cursorX = canvas.getWidth() / 2 - offsetX + 28;
            this.cursorY = canvas.getHeight() / 2 - offsetY + 54;
            this.cellSpacing = 10;
            this.columnCluesX = canvas.getWidth() / 2 - offsetX + 26;
            this.columnCluesY = canvas.getHeight() / 2 - offsetY + 39;
            this.rowCluesX = canvas.getWidth() / 2 - offsetX + 13;
            this.rowCluesY = canvas.getHeight() / 2 - offsetY + 52;
            this.cellSize = 9;
            this.hintFrames = 18;
        }

        // Writes the computed layout to standard output.
        System.out.println("Start X = " + this.startX);
        System.out.println("Start Y = " + this.startY);
        System.out.println("Cursor X = " + this.cursorX);
        System.out.println("CursorY = " + this.cursorY);
    }

    /**
     * Fills palette, solution and the clues for levelIndex, then counts how many cells still differ
     * from playerGrid.
     */
    public final void loadLevel() {
        try {
            String[][] levelFiles = new String[][]{{"mLevel1.akf", "mLevel2.akf", "mLevel3.akf", "mLevel4.akf", "mLevel5.akf", "mLevel6.akf"}, {"cLevel1.akf", "cLevel2.akf", "cLevel3.akf", "cLevel4.akf", "cLevel5.akf", "cLevel6.akf"}, {"qLevel1.akf", "qLevel2.akf", "qLevel3.akf", "qLevel4.akf", "qLevel5.akf", "qLevel6.akf"}};
            // The file is chosen by categoryIndex and difficulty - 1, so difficulties 3 and 4 read
            // different files even though both use 15 grids.
            byte[] data = this.loader.readResource("/data/" + levelFiles[this.categoryIndex][this.difficulty - 1]);
            // each record: a count byte, that many 4-byte ints, then gridSize * gridSize cells
            int offset = 0;
            // Skips levelIndex earlier records. With 3 colours on a 5 grid, each record is 1 + 3 *
            // 4 + 25 = 38 bytes, so level 2 starts at offset 76.
            for(int level = 0; level < this.levelIndex; ++level) {
                offset += 1 + (data[offset] << 2) + this.gridSize * this.gridSize;
            }

            // The count byte sets the palette size, and the ints follow it directly.
            this.palette = new int[data[offset]];

            int i;
            for(i = 0; i < data[offset]; ++i) {
                this.palette[i] = GameUtil.readInt(data, offset + 1 + i * 4);
            }

            for(i = 0; i < this.gridSize; ++i) {
                for(int x = 0; x < this.gridSize; ++x) {
                    // Byte i * gridSize + x goes to solution[x][i], so the first index of solution
                    // follows x, the position that varies fastest in the file.
                    this.solution[x][i] = data[offset + 1 + 4 * data[offset] + i * this.gridSize + x];
                }
            }

            this.columnClues = new byte[this.gridSize][][];
            this.rowClues = new byte[this.gridSize][][];

            // Clues are built only after the whole grid is read, because each scan needs a full
            // line.
            for(int index = 0; index < this.gridSize; ++index) {
                this.columnClues[index] = this.buildColumnClue(index);
                this.rowClues[index] = this.buildRowClue(index);
            }

            // On a first load before any move, playerGrid is still all zero, so this counts the
            // filled cells of the solution.
            for(int row = 0; row < this.gridSize; ++row) {
                for(int col = 0; col < this.gridSize; ++col) {
                    if (this.solution[row][col] != this.playerGrid[row][col]) {
                        ++this.remainingCells;
                    }
                }
            }
        } catch (Exception e) {
            ;
        }

    }

    // run-length encodes one line of the solution into (value, length) pairs
    private byte[][] buildColumnClue(int index) {
        // Twenty slots cover the largest grid, since each run takes at least one cell.
        byte[][] runs = new byte[20][2];
        int runCount = 0;
        int runLength = 1;
        byte current = 0;

        int i;
        for(i = 0; i < this.gridSize; ++i) {
            // Walks down solution[i][index]: 0,2,2,0,3 gives (2,2) then (3,1). A switch between
            // two nonzero values closes a run with no gap, so 1,1,2 gives (1,2),(2,1); zeros end
            // runs and are never recorded.
            if (this.solution[i][index] != current) {
                // Leaving a zero stretch starts a run; the length counted while on zeros is
                // discarded here.
                if (current == 0) {
                    current = this.solution[i][index];
                    runLength = 1;
                } else {
                    runs[runCount][0] = current;
                    runs[runCount][1] = (byte)runLength;
                    current = this.solution[i][index];
                    ++runCount;
                    runLength = 1;
                }
            } else {
                ++runLength;
            }
        }

        // A run still open at the end of the line is never closed inside the loop, so it is stored
        // here.
        if (current != 0) {
            runs[runCount][0] = current;
            runs[runCount][1] = (byte)runLength;
            ++runCount;
        }

        // Copies into an exact-size array, so a line of all zeros yields an empty clue.
        byte[][] result = new byte[runCount][2];

        for(i = 0; i < result.length; ++i) {
            result[i][0] = runs[i][0];
            result[i][1] = runs[i][1];
        }

        return result;
    }

    /**
     * The same run-length scan as buildColumnClue, but along the second index, solution[index][i].
     */
    private byte[][] buildRowClue(int index) {
        byte[][] runs = new byte[20][2];
        int runCount = 0;
        int runLength = 1;
        byte current = 0;

        int i;
        for(i = 0; i < this.gridSize; ++i) {
            if (this.solution[index][i] != current) {
                if (current == 0) {
                    current = this.solution[index][i];
                    runLength = 1;
                } else {
                    runs[runCount][0] = current;
                    runs[runCount][1] = (byte)runLength;
                    current = this.solution[index][i];
                    ++runCount;
                    runLength = 1;
                }
            } else {
                ++runLength;
            }
        }

        if (current != 0) {
            runs[runCount][0] = current;
            runs[runCount][1] = (byte)runLength;
            ++runCount;
        }

        byte[][] result = new byte[runCount][2];

        for(i = 0; i < result.length; ++i) {
            result[i][0] = runs[i][0];
            result[i][1] = runs[i][1];
        }

        return result;
    }

    /**
     * Applies one step of continuous painting at the cursor and returns false only when it hits a
     * cell that should be empty. That cell gets an X (-1) and painting stops. With painting off, it
     * changes nothing and returns true.
     */
    public final boolean advanceDrag() {
        boolean success = true;
        if (this.painting) {
            if (this.solution[this.cursorRow][this.cursorCol] > 0) {
                // Only a cell not yet holding a colour (0 or -1) lowers remainingCells, so
                // dragging back over filled cells doesn't count them twice.
                if (this.playerGrid[this.cursorRow][this.cursorCol] <= 0) {
                    --this.remainingCells;
                }

                this.playerGrid[this.cursorRow][this.cursorCol] = this.solution[this.cursorRow][this.cursorCol];
                success = true;
            } else {
                // Once painting is false, later calls change nothing until painting is set again.
                this.playerGrid[this.cursorRow][this.cursorCol] = -1;
                this.painting = false;
                success = false;
            }
        }

        // success starts true, so this runs only after the wrong-cell branch.
        if (!success) {
            --this.mistakesLeft;
        }

        return success;
    }

    /**
     * A cell whose solution is 3 and whose player value is 0 or -1 becomes 3 and lowers
     * remainingCells, while a cell already at 3 is left alone. Unlike advanceDrag, it never
     * touches mistakesLeft or painting.
     */
    public final void markCell(int row, int col) {
        // Both this branch and the next leave any cell whose solution is 0 at -1, whatever the
        // player value was.
        if (this.playerGrid[row][col] == this.solution[row][col]) {
            if (this.solution[row][col] == 0) {
                this.playerGrid[row][col] = -1;
            }
        } else if (this.solution[row][col] == 0) {
            this.playerGrid[row][col] = -1;
        } else {
            this.playerGrid[row][col] = this.solution[row][col];
            --this.remainingCells;
        }

    }

    /**
     * Static, so it needs no board; it sets the small plain system font on the given Graphics.
     */
    public static void applyFont(Graphics graphics) {
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }
}
