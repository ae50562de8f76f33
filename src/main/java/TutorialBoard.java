/**
 * Sets up a fixed 5x5 coloured puzzle for the tutorial: the solution grid, the target grid the
 * player must reach, a colour table, screen positions relative to the canvas centre, and the row
 * and column clues. Clues are derived from the solution by run-length encoding each row and column
 * into {colour, length} pairs, and the tutorial text is loaded and wrapped at width 190.
 */
final class TutorialBoard {
   int cursorRow = 2;
   int cursorColumn = 2;
   byte[][] targetGrid;
   /**
    * Cell values are colour indices 0 to 3, 0 meaning empty.
    */
   private byte[][] solutionGrid;
   byte[][][] columnRuns;
   byte[][][] rowRuns;
   /**
    * Colour for each cell value as 0xRRGGBB; value 0 is white (16777215) and value 2 black (0).
    */
   int[] colors;
   String[][] tutorialTexts;
   int textLine;
   int step;
   int cellPitch;
   int columnLabelX;
   int columnLabelY;
   int rowLabelX;
   int rowLabelY;
   int clueSize;
   int gridX;
   int gridY;

   TutorialBoard(GameCanvas canvas, int offsetX, int offsetY) {
      this.cellPitch = 19;
      this.columnLabelX = 82;
      this.columnLabelY = 54;
      this.rowLabelX = 62;
      this.rowLabelY = 74;
      this.clueSize = 14;
      this.gridX = 80;
      this.gridY = 72;
      this.targetGrid = new byte[5][5];
      this.solutionGrid = new byte[5][5];
      this.colors = new int[4];
      // Positions are measured from the screen centre; width 240 with offsetX 120 gives gridX 0 +
      // 80 = 80.
      this.gridX = canvas.getWidth() / 2 - offsetX + 80;
      this.gridY = canvas.getHeight() / 2 - offsetY + 72;
      this.columnLabelX = canvas.getWidth() / 2 - offsetX + 82;
      this.columnLabelY = canvas.getHeight() / 2 - offsetY + 54;
      this.rowLabelX = canvas.getWidth() / 2 - offsetX + 62;
      this.rowLabelY = canvas.getHeight() / 2 - offsetY + 74;
      this.solutionGrid = new byte[][]{{1, 0, 1, 1, 0}, {0, 1, 1, 3, 0}, {1, 1, 3, 2, 3}, {1, 2, 3, 3, 3}, {0, 0, 3, 2, 3}};
      // Same pattern as the solution but with -1 wherever the solution is empty.
      this.targetGrid = new byte[][]{{1, -1, 1, 1, -1}, {-1, 1, 1, 3, -1}, {1, 1, 3, 2, 3}, {1, 2, 3, 3, 3}, {-1, -1, 3, 2, 3}};
      this.colors[0] = 16777215;
      this.colors[1] = 40960;
      this.colors[2] = 0;
      this.colors[3] = 16717070;
      this.columnRuns = new byte[5][][];
      this.rowRuns = new byte[5][][];

      for(int index = 0; index < 5; ++index) {
         this.columnRuns[index] = this.runsOfColumn(index);
         this.rowRuns[index] = this.runsOfRow(index);
      }

      String[] lines = new TextUtils().splitSegments("/data/tuto.txt", '$');
      this.tutorialTexts = new String[lines.length][];

      for(int i = 0; i < lines.length; ++i) {
         this.tutorialTexts[i] = TextUtils.wrapText(lines[i], 190);
      }

   }

   // Run-length clues of a column as {colour, length} pairs, colour 0 being empty
   private byte[][] runsOfColumn(int column) {
      // Scratch space for up to 20 runs; a 5-cell line holds at most 5, and the result is trimmed
      // to count.
      byte[][] runs = new byte[20][2];
      int count = 0;
      int length = 1;
      byte color = 0;

      for(int row = 0; row < 5; ++row) {
         // A change of colour ends the current run, but leaving colour 0 only starts a new one,
         // since empty cells are no clue. Column 0 (1,0,1,1,0) yields {1,1} then {1,2}.
         if (this.solutionGrid[row][column] != color) {
            if (color == 0) {
               color = this.solutionGrid[row][column];
               length = 1;
            } else {
               runs[count][0] = color;
               runs[count][1] = (byte)length;
               color = this.solutionGrid[row][column];
               ++count;
               length = 1;
            }
         } else {
            // Also counts empty cells while colour is 0, but length is reset to 1 whenever a run
            // starts, so that count is never emitted.
            ++length;
         }
      }

      // A run still open at the end of the line is emitted here.
      if (color != 0) {
         runs[count][0] = color;
         runs[count][1] = (byte)length;
         ++count;
      }

      byte[][] result = new byte[count][2];

      for(int i = 0; i < result.length; ++i) {
         result[i][0] = runs[i][0];
         result[i][1] = runs[i][1];
      }

      return result;
   }

   // Run-length clues of a row as {colour, length} pairs, colour 0 being empty
   private byte[][] runsOfRow(int row) {
      byte[][] runs = new byte[20][2];
      int count = 0;
      int length = 1;
      byte color = 0;

      for(int column = 0; column < 5; ++column) {
         // Adjacent runs of different colours stay separate: row 2 (1,1,3,2,3) yields {1,2},
         // {3,1}, {2,1}, {3,1}.
         if (this.solutionGrid[row][column] != color) {
            if (color == 0) {
               color = this.solutionGrid[row][column];
               length = 1;
            } else {
               runs[count][0] = color;
               runs[count][1] = (byte)length;
               color = this.solutionGrid[row][column];
               ++count;
               length = 1;
            }
         } else {
            ++length;
         }
      }

      if (color != 0) {
         runs[count][0] = color;
         runs[count][1] = (byte)length;
         ++count;
      }

      byte[][] result = new byte[count][2];

      for(int i = 0; i < result.length; ++i) {
         result[i][0] = runs[i][0];
         result[i][1] = runs[i][1];
      }

      return result;
   }
}
