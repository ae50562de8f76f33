/*
 * Runs every screen of a grid puzzle game with row and column clues on a fixed 240x320 MIDP
 * canvas, from the logo and title through the menus, item setup, play, results, help, tutorial and
 * picture collection. render is called once per frame: it switches on screen and then on phase,
 * where phase 0 usually frees and reloads the shared images array, later phases draw and call
 * handleEvents to drain the canvas key queue, and the frame ends by asking the canvas to repaint.
 * Key handlers move between screens with setState or setStateAndStep, which reset phase and
 * animTicks and empty the queue, so the next frame starts the new screen at its loading phase.
 * Settings, item counts, ranks, unlocks and last selections live in the 350-byte flags array,
 * which saveFlags and saveSelections write to the saveGame.akf store, while savePuzzle writes a
 * paused puzzle to a separate store per chapter. loadLevel builds play from a NonogramBoard and a
 * ClockTimer, and paintPlay draws it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All per-screen state sits in plain fields rather than per-screen objects, so a field such as
 * chapter, grade or optionCursor keeps its value across screens and is read again by whichever
 * screen runs next.
 */
final class GameScreen{
	
	/**
	 * Source of the key ring buffer that handleEvents reads, of the display used for vibration,
	 * and of repaint, which render calls after every frame.
	 */
	private GameCanvas canvas;
	 /**
	  * Used to end the application: notifyDestroyed on the title, data and exit paths, and
	  * destroyApp from the closing screen and after a launcher thread starts.
	  */
	 PPNEMO midlet;
	
	/**
	 * loadLevel creates a new board for each puzzle, so this is null until the first puzzle
	 * starts; every play phase, drawBoard and useItem read it.
	 */
	private NonogramBoard board;
	/**
	 * loadLevel replaces the clock for each puzzle. Its counting flag is cleared while the game is
	 * paused or an item animation runs, and its running flag is cleared when a puzzle ends;
	 * paintPlay phase 1 starts a new thread on it.
	 */
	private ClockTimer clock;
	/**
	 * Built once in the constructor and never replaced; the help lines, menu hints and popup
	 * messages of every screen are read from its arrays.
	 */
	private TextData texts;
	/**
	 * Created by phase 0 of screens 25 and 30 and set to null when screen 25 is left with key -7;
	 * it holds the wrapped pages, page index, scroll line and thumb offset of the help screen.
	 */
	private WordPuzzleHelp help;
	/**
	 * Per-row vertical offsets of the current menu, recreated with one entry per row whenever a
	 * menu enters phase 0. A key press sets the newly selected row to 1 or -1, and each drawn
	 * frame steps the value back towards 0.
	 */
	private IntArrayHolder rowBounce;
	/**
	 * Created in phase 0 of screen 28 and released when that screen is left with key -7; it holds
	 * the tutorial's step, text line, cursor position, clue runs and target grid.
	 */
	private TutorialBoard tutorial;
	/**
	 * Created each time screen 29 loads; the keys change its levelIndex and pictureIndex, which
	 * select the page and picture shown.
	 */
	private LevelData collection;
	 /**
	  * Created by loadGame during the title screen, so it is null until phase 0 of screen 11 has
	  * run; its enabled flag follows flags[0].
	  */
	 MidiPlayer sound;
	/**
	 * Shared random source for the title fade pattern, the line hints of items 2 to 4, the cell
	 * picks of items 5 to 8 and the item awarded after a clear.
	 */
	private GameUtil random;
	
	/**
	 * One pool of 100 image slots shared by all screens. A slot's meaning depends on the loader
	 * that ran last, so an index such as 12 is a menu box on one screen and a soft-key label
	 * during play.
	 */
	private Image[] images=new Image[100];
	/**
	 * Offscreen 240x320 image into which fillPattern paints the fade tiles. Screen 15 sets it to
	 * null, and only screens 11 and 12 paint into it.
	 */
	private Image buffer=null;
	
	
	/**
	 * Current screen id, read by render and handleEvents. It starts at 11, so the first frame
	 * opens the title screen, and the logo screen 10 runs only if something sets it.
	 */
	int screen=11;
	/**
	 * Step within the current screen. Most screens use 0 to load images and set up state and 1 or
	 * 2 to draw and read keys, while play, the data menu and help use many more values, some of
	 * them negative.
	 */
	int phase=0;
    /**
     * Selected main menu row, 0 to 5.
     */
    private int menuCursor;
    /**
     * Serves both as the row of the chapter menu (0 to 4) and as the chapter being played (1 to
     * 3), since choosing a row on screen 15 leaves chapter at that row's index. It is saved at
     * flags[321].
     */
    private int chapter;
    /**
     * Row on the continue menu: 0 resumes a saved puzzle and 1 starts a new one.
     */
    private int continueCursor;
    /**
     * Selected grade, 1 to 6, for chapters 1 and 2. With 1 subtracted it indexes the savedPuzzles
     * columns and the level file names.
     */
    private int grade;
	/**
	 * Last grade chosen in chapters 1 and 2, stored at flags[300] and flags[301].
	 */
	private int[] savedGrades=new int[2];
    /**
     * Selected puzzle on screen 17, from 0 to puzzleCount - 1. The grid has five puzzles to a row,
     * so index 7 is row 1, column 2.
     */
    private int puzzleIndex;
    /**
     * Last puzzle for each chapter and grade. The two chapter rows are stored interleaved: chapter
     * 1, grade g at flags[300 + 2g] and chapter 2 at flags[301 + 2g].
     */
    private int[][] savedPuzzles=new int[2][6];
    /**
     * Number of puzzles on the current selection grid, set by screen 17 from the grade and by
     * drawStageSelect from the category.
     */
    private int puzzleCount;
    private String[] puzzleTitles;
    /**
     * Best ranks of the puzzles on the current grid, sized puzzleCount; 0 means not yet cleared,
     * and 1 to 6 are ranks written by paintResult.
     */
    private int[] puzzleRanks;
    private int cursor;
    /**
     * Row of the three-row settings lists on screen 20 and in phase 9 of play; the rows toggle
     * flags[0] (music), toggle flags[1] (vibration) and cycle flags[2] (speed). Screen 26's keys
     * also move it.
     */
    private int optionCursor;
    /**
     * Chooses which confirmation screen 27 opens on key -6 or FIRE: 0 leads to phase 2 and 1 to
     * phase 6. Up and down flip it.
     */
    private int menuChoice;
    /**
     * Item grid position on screen 18, 0 to 8, read as row itemCursor / 3 and column itemCursor %
     * 3.
     */
    private int itemCursor;
    /**
     * Item slot column on screen 18, 0 to 2.
     */
    private int slotCursor;
    private int itemMode;
	/**
	 * Mission category, 0 to 5, which chapter 3 uses in place of grade. It is saved at flags[314].
	 */
	private int category;
    /**
     * Selected stage within the mission category, which chapter 3 uses in place of puzzleIndex.
     */
    private int stageIndex;
    /**
     * Number of ranked puzzles, counted by the collection screen and drawn as its cleared count.
     */
    private int clearedCount;
    /**
     * Last stage for each mission category, stored at flags[315] to flags[320].
     */
    private int[] savedStages=new int[6];
    /**
     * Items placed in the three play slots: an item number from 0 to 8, or -1 for an empty slot.
     * They are stored as signed bytes at flags[33] to flags[35], so -1 survives a save and reload.
     */
    private int[] assignments=new int[3];
    /**
     * Working copy of the nine stored item counts for screen 18. Each item already in a slot
     * lowers its count by one, so the grid shows what is left to place.
     */
    private int[] itemCounts=new int[9];
	/**
	 * Which button the yes/no popups of screen 27 highlight; true means yes. Left and right flip
	 * it.
	 */
	private boolean confirmYes=true;
  	/**
  	 * Total points from cleared puzzles. paintResult adds to it and stores it at flags[29] to
  	 * flags[32]; screen 16 compares it with fixed thresholds to unlock grades.
  	 */
  	private int score;
    /**
     * Frame counter of the current screen or phase. setState and setStateAndStep reset it to 0,
     * and the animations compare it with their frame counts.
     */
    private int animTicks=0; 
    /**
     * Tile size in pixels for the fade pattern; larger tiles give fewer and coarser squares.
     */
    private int fadeTileSize=0;
    /**
     * Delay chosen by the speed setting in flags[2]. loadGame and screen 20 set it to 100, 66 or
     * 50 for values 0, 1 and 2, while the in-play settings map the same values to 200, 100 and 50.
     */
    int frameDelay=100;

	/**
	 * Cleared just before the application ends from screen 27. Once it is false, saveSelections
	 * writes nothing.
	 */
	private boolean running=true;
	
	/**
	 * The whole save record, written and read as one block. Offsets used here: 0 to 2 settings, 10
	 * to 18 item counts, 20 to 22 paused-puzzle marks for chapters 1 to 3, 23 to 28 mission
	 * unlocks, 29 to 32 score, 33 to 35 item slots, 50 to 154 and 155 to 259 best ranks of
	 * chapters 1 and 2, 260 to 299 mission ranks, 300 to 321 last selections.
	 */
	private byte[] flags=new byte[350];
    /**
     * Frames for which the pound key has been held on the data screen; cleared when the key is
     * released or the warning is dismissed.
     */
    private int holdTicks=0;
	/**
	 * Set when a mission clear has unlocked the next category. drawStageSelect then opens once in
	 * its popup phase and clears the flag.
	 */
	private boolean showUnlockPopup = false; 
	/**
	 * Default row pitch and first-row offset below the panel top for the menus. The main and grade
	 * menus swap in 22 and 22 while they draw and then put these values back.
	 */
	private int rowSpacing = 24;
	private int rowTop = 27;	
    /**
     * Fixed at 240x320 by the constructor rather than read from the canvas, so every layout in
     * this class assumes that size.
     */
    private int screenWidth;
    private int screenHeight;	
	/**
	 * Screen centre, 120 by 160. Backgrounds are drawn centred on it with anchor 3, which is
	 * horizontal centre plus vertical centre.
	 */
	private int originX;
    private int originY;
	/**
	 * Half-size of the centred panel. With the usual 120 and 150, originX - panelWidth is 0 and
	 * originY - panelHeight is 10, so most layout offsets below are plain screen x values and y
	 * values shifted down 10 pixels. The mission map's height of 137 moves that top edge to 23.
	 */
	private int panelWidth = 120;
    private int panelHeight = 150;
	/**
	 * Updated at the start of every render call; nothing else in this class reads it.
	 */
	private int lastScreen = -1;
 	/**
 	 * Highest grade that can be opened on screen 16, derived from score when that screen loads.
 	 */
 	private int maxGrade=1;
 	/**
 	 * Item effect drawn over screen 18, or -1 for none; its last digit picks one of images[13] to
 	 * images[22].
 	 */
 	private int pendingEffect = -1; 
 	/**
 	 * True while the pause menu shows its return-to-menu confirmation in place of the list.
 	 */
 	private boolean confirmingExit = false;
 	/**
 	 * Number of help pages that left and right cycle through on screen 25; paintHelp also uses it
 	 * to pick the page-count image.
 	 */
 	private int helpPageCount=2;
    /**
     * Set while the pound key is held on the data screen; holdTicks counts only while this is set.
     */
    private boolean countingDown=false;
    /**
     * When false, the next freeImg call keeps slots 0 to 4. loadPauseMenuImages clears it so that
     * the board images survive the pause menu.
     */
    private boolean freeAllImages=true;

	/**
	 * Number of pixels by which most text blocks are raised above their nominal positions.
	 */
	private int lineGap=5;
	/**
	 * Sets up only the fixed layout and the offscreen fade buffer. flags, sound and the saved
	 * selections are filled later by loadGame, which runs in phase 0 of the title screen.
	 */
	GameScreen(GameCanvas canvas,PPNEMO midlet){
		this.canvas=canvas;	
		this.midlet=midlet;
		screenWidth = 240;
		screenHeight = 320;
		originX = screenWidth /2;
        originY = screenHeight /2;	
		random=new GameUtil();
		buffer=Image.createImage(screenWidth,screenHeight);
		texts=new TextData();

	}
	/**
	 * Draws one frame of the current screen and lets that screen consume queued keys. The last
	 * statement requests the next frame, so the game keeps looping for as long as the canvas
	 * serves repaint requests.
	 */
	public final void render(Graphics g) {
		if (lastScreen != screen) {
			 lastScreen = screen;
		}
		// Every case applies the game font first, except screen 30, which sets its own bold small
		// system font.
		switch(screen){
			case 10:
				NonogramBoard.applyFont(g);

				switch (phase){
					// Loads the eight logo frames once, then moves on to drawing them.
					case 0:
						loadIntroLogoImg();
						phase=1;
						clearKeys();
					break;

					case 1:
						g.setColor(0xFFFFFF);
					    g.fillRect(0, 0, screenWidth,screenHeight);
						// animTicks 0 to 5 show logo frames 0 to 5, one per frame. From tick 6
						// frame 5 stays, and frame 6, then frame 7, is added at the centre below
						// it. Anchor 17 is top plus horizontal centre.
						switch (animTicks) {
							case 0:
								g.drawImage(images[0], screenWidth / 2, screenHeight / 2-42, 17);
							break;
							case 1:
								g.drawImage(images[1], screenWidth / 2, screenHeight / 2-42, 17);
							break;
							case 2:
								g.drawImage(images[2], screenWidth / 2, screenHeight / 2-42, 17);
							break;
							case 3:
								g.drawImage(images[3], screenWidth / 2, screenHeight / 2-42, 17);
							break;
							case 4:
								g.drawImage(images[4], screenWidth / 2, screenHeight / 2-42, 17);
							break;
							case 5:
								g.drawImage(images[5], screenWidth / 2, screenHeight / 2-42, 17);
							break;
							case 6:
								g.drawImage(images[5], screenWidth / 2, screenHeight / 2-42, 17);
								g.drawImage(images[6], screenWidth / 2, screenHeight / 2, 17);
							break;
							case 7:
								g.drawImage(images[5], screenWidth / 2, screenHeight / 2-42, 17);
								g.drawImage(images[7], screenWidth / 2, screenHeight / 2, 17);
							break;
							default:
								g.drawImage(images[5], screenWidth / 2, screenHeight / 2-42, 17);
								g.drawImage(images[7], screenWidth / 2, screenHeight / 2, 17);
							break;
						}
						animTicks++;
						// 30/2 is 15, so the logo screen lasts 15 frames before the title screen
						// takes over with its own loading phase.
						if (30/2==animTicks){
							setState(11);
						}
					break;
				}
			break;
		    case 11:
				NonogramBoard.applyFont(g);

				switch (phase){
					case 0:
						loadMainTitleIntroImg();
						// loadGame has to run before sound is touched, because it creates the
						// MidiPlayer. Its load of saveGame.akf also fills the settings and
						// selections that every later screen reads.
						loadGame(g);
				        phase=1;
				        clearKeys();
				        fadeTileSize=30;
				        // loadGame has just set flags[0] from SplashCanvas.soundOn, so the music
				        // follows the splash setting rather than the stored one.
				        sound.enabled = flags[0]==1;  
					break;

                   case 1:
				       g.drawImage(images[0], originX , originY , 3);
                        // Fade-in: fadeTileSize steps 30, 28, 26, 24, 22, then 20. The frame that
                        // draws 20 switches to phase 2, so the fade takes six frames.
                        fillPattern(fadeTileSize);
				        // The buffer is drawn over the whole screen after the title, so the tile
				        // pattern covers the title while the fade runs.
				        g.drawImage(buffer, 0,0, 20);
				        if (fadeTileSize <=20) {
				        	phase=2;
				        	clearKeys();
				        }
                        else{
                        	fadeTileSize-=2;
			            }
			       break;

					// Keys are read before drawing; any type-1 key makes handleEvents start the
					// fade-out by setting phase 3.
					case 2:
						handleEvents(g);
						g.drawImage(buffer,0,0,20);
						g.drawImage(images[0], originX, originY, 3);
						animTicks++;
						// The prompt image blinks on a four-frame cycle: it is shown on ticks 0
						// and 1 and hidden on 2 and 3, centred horizontally 30 pixels above the
						// bottom.
						if (animTicks % 4 < 2) {
							g.drawImage(images[10], (screenWidth - images[10].getWidth())/2, screenHeight -30,20);
						}
						g.setColor(0x000000);
					break; 
					
					// Fade-out: the pattern is drawn over the title again with tiles growing back
					// towards 30.
					case 3:
						g.drawImage(images[0], originX, originY, 3);
						fillPattern(fadeTileSize);
				        g.drawImage(buffer, 0,0, 20);
						fadeTileSize+=2;
						// Fade-out: fadeTileSize climbs by 2 from where the fade-in stopped. It
						// enters the main menu at phase -2 so that the menu fades in, whereas phase
						// 0 jumps straight to phase 2.
						if (fadeTileSize > 30){
							setStateAndStep(12,-2);  
				        }
					break;
				}
			break;
			case 12:
				NonogramBoard.applyFont(g);

				switch (phase){
			        // Entry from the other screens: phase 0 skips the fade and goes straight to
			        // the live menu in phase 2.
			        case 0:
					    loadMainTitleImg(); 
						phase=2; 
						rowBounce = new IntArrayHolder(6);  
						clearKeys();
						fadeTileSize=30;
				    break;
				    
                    // Entry from the title: loads the same images, then runs the fade in phase -1.
                    case  -2:
						loadMainTitleImg(); 
						phase=-1; 
						rowBounce = new IntArrayHolder(6); 
						clearKeys();
						fadeTileSize=30; 
					break;
					// While the fade runs, a static four-row layout with 29-pixel spacing is drawn
					// under the pattern; once the fade ends, the live six-row menu of phase 2
					// replaces it.
					case -1:
					    g.drawImage(images[0],  originX , originY , 3); 
						drawBars(g);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+11+31, 20);
						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+11+60, 20);
						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+11+89, 20);
						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+11+118, 20);
						// The highlight box follows menuCursor at 29 pixels per row, and the
						// selected label is swapped for one of images 19 to 22.
						g.drawImage(images[12], originX-panelWidth+11, originY-panelHeight+11+31+29*menuCursor, 20);
						g.drawImage(images[13], originX-panelWidth+21, originY-panelHeight+11+31+1, 20);
						g.drawImage(images[14], originX-panelWidth+21, originY-panelHeight+70, 20);
						g.drawImage(images[15], originX-panelWidth+21, originY-panelHeight+11+89, 20);
						g.drawImage(images[16], originX-panelWidth+21, originY-panelHeight+128, 20);
						switch(menuCursor){
							case 0:
								g.drawImage(images[19],originX-panelWidth+21, originY-panelHeight+11+31+1, 20);
							break;
							case 1:
								g.drawImage(images[20],originX-panelWidth+21, originY-panelHeight+70, 20);
							break;
							case 2:
								g.drawImage(images[21],originX-panelWidth+21, originY-panelHeight+11+89, 20);
							break;
							case 3:
								g.drawImage(images[22],originX-panelWidth+21, originY-panelHeight+128, 20);
							break;
							default:
							break;
						}
					    

						fillPattern(fadeTileSize);
				        g.drawImage(buffer, 0,0, 20);
				        if (fadeTileSize <= 20) {
							phase=2;
							clearKeys();
						}else{
							fadeTileSize -=2;
						}
					break;

					case 2:

					    // Keys are handled before drawing. A key that changes screen still lets
					    // the rest of this case draw the menu once, and the new screen loads on
					    // the next frame.
					    handleEvents(g); 
					    g.drawImage(images[0],  originX , originY , 3); 
						drawBars(g);
						g.drawImage(images[4], originX-panelWidth+32, 5, 20);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						// The talk box sits 30 pixels above the bottom edge, and its height also
						// places the hint text below it.
						g.drawImage(images[10], 0, screenHeight - images[10].getHeight()-30, 20);

						// The six-row menu temporarily draws with 22 px rows. The previous
						// rowSpacing and rowTop are restored at the end of this case, so no
						// return or break may be added in between.
						int savedRowSpacing=rowSpacing;
						int savedRowTop=rowTop;

						rowSpacing=22;
					    rowTop=22;
					
					    // Six boxes, 22 pixels apart, start at panel top + 22, and each is nudged
					    // by its bounce offset. At rest, row 3 sits at 10 + 22 + 66 = 98.
					    for (int i=0;i<6;i++){
						    g.drawImage(images[11], originX-panelWidth+11,
						    originY-panelHeight+rowTop+i*rowSpacing+ rowBounce.values[i], 20);
							}
					    // Row 1 gets a different highlight box, images[9], in place of images[12].
					    if (menuCursor==1){
						   g.drawImage(images[9], originX-panelWidth+11, 
						    originY-panelHeight+rowTop+menuCursor*rowSpacing+ 
						    rowBounce.values[menuCursor], 20);
					    }
					    else {								
						    g.drawImage(images[12], originX-panelWidth+11,
						    originY-panelHeight+rowTop+menuCursor*rowSpacing+ rowBounce.values[menuCursor], 20);
					    }
					
					    // Unselected labels are drawn one pixel above the box tops; the selected
					    // label's image sits six slots further on, at 19 + menuCursor.
					    for (int i=0;i<6;i++){
						    g.drawImage(images[i+13], originX-panelWidth+21, 
						    originY-panelHeight+rowTop-1+i*rowSpacing+ rowBounce.values[i], 20);
														
					    }
					
					    g.setColor(0x000000);			
						
					    if (menuCursor >=0 && menuCursor < 6){
						    g.drawImage(images[19+menuCursor], originX-panelWidth+21, originY-panelHeight+rowTop-1+
							menuCursor*rowSpacing+ rowBounce.values[menuCursor], 20);
					    }
						
						// Each row has a hint under the talk box, either a multi-line entry of
						// texts.systemTexts or a fixed one-line string.
						switch(menuCursor){
                         	case 0:
							    drawLines(g, texts.systemTexts[1], 15, screenHeight-images[10].getHeight()-18 -lineGap, 20, 20);
							break;
							case 1:
								g.drawString("下载更多游戏。", 15, screenHeight - images[10].getHeight()-18-lineGap, 20);
							break;
							case 2:
							    drawLines(g, texts.systemTexts[4], 15, screenHeight-images[10].getHeight() - 18-lineGap, 20, 20);
							break;
							case 3:
							    drawLines(g, texts.systemTexts[2], 15, screenHeight-images[10].getHeight() - 18-lineGap, 20, 20);
							break;
							case 4:
								g.drawString("游戏和公司信息。", 15, screenHeight - images[10].getHeight()-18-lineGap, 20);
							break;
						    case 5:
								g.drawString("退出游戏。", 15, screenHeight - images[10].getHeight()-18-lineGap, 20);
							break;
							
							default:
							break;
                       } 

						// step the bounce offsets of the menu entries back towards rest
						for (int i=0;i<6;i++){
							// A row moved up gets -1 and is drawn one pixel higher, then 2 for one
							// frame, then 0. A row moved down goes 1, -2, 0. The bounce therefore
							// lasts three frames.
							switch(rowBounce.values[i]){
 								case -2: 
									rowBounce.values[i]=0;
								break;
								case -1:
									rowBounce.values[i]=2;
								break;
								case 1:
									rowBounce.values[i]=-2;
								break;
								case 2:
									rowBounce.values[i]=0;
								break;
								default:
								break;
							}
						}
					    rowSpacing=savedRowSpacing;
					    rowTop=savedRowTop;	
				  break;					
				}
			break;
			case 14:
				NonogramBoard.applyFont(g);
				// drawClosingScreen loads and draws the closing screen; its keys either end the
				// application or start the web link launcher first.
				drawClosingScreen(g);
			break;
			case 15:
				NonogramBoard.applyFont(g);

				switch (phase){
					case 0:
						// Drops the fade buffer. The screens reached from here never call
						// fillPattern, because a later return to screen 12 enters at phase 0,
						// which skips the fade.
						buffer=null;
						loadNemoMenuImg(); 
						rowBounce = new IntArrayHolder(5); 
						phase=1;
						clearKeys();
					break;
					
					case 1:
						handleEvents(g); 
						g.drawImage(images[0],  originX , originY , 3); 
						drawBars(g);
						// The chapter menu uses the default rowTop of 27 and rowSpacing of 24, so
						// row 4 sits at 10 + 27 + 96 = 133 before its bounce.
						g.drawImage(images[4], originX-panelWidth+34, 7, 20);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
						g.drawImage(images[10], 0, screenHeight - images[10].getHeight()-30, 20);


						for (int i=0;i<5;i++){
							g.drawImage(images[11], originX-panelWidth+11,
							originY-panelHeight+rowTop+i*rowSpacing+ rowBounce.values[i], 20);
						}

						// chapter is used here without a bounds check to index rowBounce, so it
						// must be 0..4 while this screen is shown. The check below only guards the
						// highlight and the text.
						g.drawImage(images[12], originX-panelWidth+11,
						originY-panelHeight+rowTop+chapter*rowSpacing+ rowBounce.values[chapter], 20);
					
					
						for (int i=0;i<5;i++){
							g.drawImage(images[i+13], originX-panelWidth+21,
							originY-panelHeight+rowTop-2+i*rowSpacing+ rowBounce.values[i], 20);
						}

						// Labels for the five rows are images 13 to 17, with images 18 to 22 for
						// the selected row; the hint comes from systemTexts[7] to systemTexts[11].
						if (chapter >=0 && chapter < 5){
							g.drawImage(images[chapter+18], originX-panelWidth+21,
							originY-panelHeight+rowTop-2+chapter*rowSpacing+ rowBounce.values[chapter], 20);
											
							drawLines(g,texts.systemTexts[chapter+7], 15, 
							screenHeight-images[10].getHeight()-18-lineGap, 20, 20);

						}

						// Same three-frame bounce as the main menu, over five rows.
						for (int i=0;i<5;i++){
							switch(rowBounce.values[i]){
								case -2: 
									rowBounce.values[i]=0;
								break;
								case -1:
									rowBounce.values[i]=2;
								break;
								case 1:
									rowBounce.values[i]=-2;
								break;
								case 2:
									rowBounce.values[i]=0;									
								break;
								default:
								break;
							}
						}
					break;

					 
				}
			break;
			case 16:
				NonogramBoard.applyFont(g);		
				switch (phase){
					case 0:
					    // Unlocks grade rows by score. For example, a score of 100 meets 70 but
					    // not 150, so maxGrade is 4 and grades 5 and 6 show their locked text.
					    if (score>=250) {
							maxGrade=6;
						}
						else if (score>=150) {
							maxGrade=5;
						}
						else if (score>=70) {
							maxGrade=4;
						}
						else if (score>=30) {
							maxGrade=3;
						}
						else if (score>=10) {
							maxGrade=2;
						}
						else {
							maxGrade = 1;
						}
                        

						// Picks up the stored grade for this chapter. chapter must be 1 or 2
						// because savedGrades holds two entries. A stored 0 is treated as grade 1
						// so that some row is always highlighted.
						grade=savedGrades[chapter-1];
						if (grade==0) {
							grade=1;
						}
						// Images load after grade and maxGrade are set, so the first drawn frame
						// already shows the right row and text.
						loadLevelMenuImg();
						rowBounce = new IntArrayHolder(6);
						phase=1;
				    break;
					
					case 1:
						// Keys are read before drawing. Up and down wrap grade between 1 and 6,
						// including locked grades, which only show their locked text.
						handleEvents(g);
						g.drawImage(images[0],  originX , originY , 3); 
						drawBars(g);
						// Anchor 17 centres the title horizontally on panel left + 58.
						g.drawImage(images[4], originX-panelWidth+58, 5, 17);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);

						int savedRowSpacing=rowSpacing;
					    int savedRowTop=rowTop;
					    rowSpacing=22;
					    rowTop=22;
					
					    g.drawImage(images[10], 0, screenHeight - images[10].getHeight()-30, 20);
					
					    for (int i=0;i<6;i++){
						    g.drawImage(images[11], originX-panelWidth+11, 
						    originY-panelHeight+rowTop+i*rowSpacing+ 
						    rowBounce.values[i], 20);
						}
					
						
                        // grade must be 1 to 6 here because grade - 1 also indexes rowBounce,
                        // which has six entries.
                        g.drawImage(images[12], originX-panelWidth+11, 
					    originY-panelHeight+rowTop+(grade-1)*rowSpacing+ 
					    rowBounce.values[grade - 1], 20);
					
					    // Row labels 13 to 18 are drawn one pixel below the box tops.
					    for (int i=0;i<6;i++){
						    g.drawImage(images[i+13], originX-panelWidth+21,
						    originY-panelHeight+rowTop+1+i*rowSpacing+ rowBounce.values[i], 20);
					    }
					
					    if (grade > 0 && grade <=6){
							g.drawImage(images[grade-1+19],originX-panelWidth+21,
							originY-panelHeight+rowTop+1+(grade-1)*rowSpacing+ rowBounce.values[grade - 1], 20); 
						}				
						
					    switch (grade){
					        case 1:
						        // Grade 1 has no locked text because maxGrade is at least 1.
						        drawLines(g,texts.systemTexts[12],15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
						    break;
						
					        case 2:
							    // A grade g at or below maxGrade shows systemTexts[11+g]; a grade
							    // above it shows systemTexts[29+g]. For example, with a score of
							    // 40, maxGrade is 3, so grade 4 shows systemTexts[33].
							    if (maxGrade<grade) {
								    drawLines(g,texts.systemTexts[31],15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							    }
							    else{
								    drawLines(g,texts.systemTexts[13],15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							    }
						    break;
						
						    case 3:
							    if (maxGrade<grade) {
								    drawLines(g,texts.systemTexts[32], 15,screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							    }
							    else{
								    drawLines(g,texts.systemTexts[14],15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							    }
						    break;
						
						    case 4:
							    if (maxGrade<grade) {
								    drawLines(g,texts.systemTexts[33], 15, screenHeight - images[10].getHeight()-18-lineGap, 20, 20);
							    }
							    else{
								    drawLines(g,texts.systemTexts[15], 15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							    }
						    break;
						
						    case 5:
							    if (maxGrade<grade) {
								    drawLines(g,texts.systemTexts[34], 15, screenHeight - images[10].getHeight() -18-lineGap, 20, 20);
							    }
							    else{
								    drawLines(g,texts.systemTexts[16],15, screenHeight - images[10].getHeight()-18 -lineGap, 20, 20);
							    }
						    break;
						
						    case 6:
							    if (maxGrade<grade) {
								    drawLines(g,texts.systemTexts[35], 15, screenHeight -images[10].getHeight() -18 -lineGap, 20, 20);
							    }
							    else{
								    drawLines(g,texts.systemTexts[17],15, screenHeight - images[10].getHeight()-18 -lineGap, 20, 20);
							    }
						    break;
						
						    default:
						    break;
					
					    }

						for (int i=0;i<6;i++){
							switch(rowBounce.values[i]){
								case -2:
									rowBounce.values[i]=0;
								break;
								case -1:
									rowBounce.values[i]=2;
								break;
								case 1:
									rowBounce.values[i]=-2;
								break;
								case 2:
									rowBounce.values[i]=0;
								break;
								default:
								break;
							}
						}

					    rowSpacing=savedRowSpacing;
					    rowTop=savedRowTop;	
					break;
				}
			break;
		 	case 17:
				NonogramBoard.applyFont(g);
				switch (phase){
				    case 0:
					    // Puzzle counts per grade are 5, 10, 25, 25, 20 and 20; a grade outside 1
					    // to 6 keeps the previous count.
					    switch (grade){
						    case 1:
							    puzzleCount=5;
						    break;
		
						    case 2:
							    puzzleCount=10;
						    break;
		
						    case 3:
						    case 4:
							    puzzleCount=25;
						    break;
		
						    case 5:
						    case 6:
							    puzzleCount=20;
						    break;
						    default:
						    break;
					    }
					
					    // puzzleIndex indexes both puzzleRanks and puzzleTitles, so it must be
					    // below puzzleCount and below the number of segments read from the level
					    // file.
					    puzzleIndex=savedPuzzles[chapter-1][grade-1];
					    puzzleRanks = new int[puzzleCount];
					    // offset of this chapter and grade in the saved progress
					    int startIdx = 0;

					    // Saved progress for a chapter starts at 50 for chapter 1 and 155 for
					    // chapter 2. Each grade's extra offset is the running total of the earlier
					    // grades' cell counts: 5, 5+10=15, 15+25=40, 40+25=65, 65+20=85. A chapter
					    // therefore spans 85+20=105 bytes, which is why chapter 2 starts at
					    // 50+105=155. Any change to puzzleCount must be mirrored in these
					    // offsets.
					    switch (chapter){
						    default:
							    break;
						    case  1:
						    startIdx = 50;
							    break;
		        
						    case  2:
						    startIdx = 155;
							    break;
		        
		         			}
		           
					    switch (grade){
						    case  2:
						    startIdx += 5;
							    break;
		        
						    case  3:
						    startIdx += 15;
							    break;
		        
						    case  4:
						    startIdx += 40;
							    break;
						    case  5:
						    startIdx += 65;
							    break;
		
						    case  6:
						    startIdx += 85;
							    break;
						    default:
						    break;
					    }

					    
					    // Ranks are copied byte for byte, so a stored 0 means uncleared and 1 to 6
					    // are ranks written by paintResult.
					    for (int i = 0; i < puzzleRanks.length; i++) {
						    puzzleRanks[i]=flags[startIdx + i];
					    }

						puzzleTitles = new String[puzzleCount];
					
					    TextUtils textUtils = new TextUtils();

					    String[][] names=
				        {
						    {
							    "mLevel1.txt",
							    "mLevel2.txt",
							    "mLevel3.txt",
							    "mLevel4.txt",
							    "mLevel5.txt",
							    "mLevel6.txt"
						    },
							{
							    "cLevel1.txt",
							    "cLevel2.txt",
							    "cLevel3.txt",
							    "cLevel4.txt",
							    "cLevel5.txt",
							    "cLevel6.txt"
						    },
						    {
							    "qLevel1.txt",
							    "qLevel2.txt",
							    "qLevel3.txt",
							    "qLevel4.txt",
							    "qLevel5.txt",
							    "qLevel6.txt"
						    }
				        };
				        // names[chapter - 1] picks the file set of the chapter and grade - 1 the
				        // file. Each '$'-separated segment of that file is one puzzle title, in
				        // grid order.
				        puzzleTitles = textUtils.splitSegments("/data/" + names[chapter - 1][grade - 1], '$');
						// Images load after the data; loadChoiceImages frees the image pool, which
						// holds only images, so the arrays built above stay intact.
						loadChoiceImages(); 
				        phase=1; 
				    break;
				
				    case 1:
				
						// Keys come first: arrows move puzzleIndex on the 5-wide grid, key -7 goes
						// back to the grades, and -6 or FIRE continues to item setup.
						handleEvents(g); 
						g.drawImage(images[0],  originX, originY, 3); 
					    drawBars(g);
						g.drawImage(images[4], originX-panelWidth+58, 5, 17);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);

					    g.drawImage(images[9], originX-panelWidth+32, originY-panelHeight+42, 20);

						// Boxes are 21 pixels apart, five to a row, starting at x 42 and y 83.
						// Puzzle 12 sits at column 2, row 2, which is x 84, y 125.
						for (int i=0;i<puzzleCount;i++){
							if (puzzleRanks[i]>0){
								g.drawImage(images[12], originX-panelWidth+42+i%5*21, 
								originY-panelHeight+73+i/5*21,20);
							}			
							else {
								g.drawImage(images[11], originX-panelWidth+42+i%5*21, 
								originY-panelHeight+73+i/5*21,20);							
							}
						}

					    // The cursor frame sits two pixels to the left of and above the box it
					    // marks.
					    g.drawImage(images[10], originX-panelWidth+40+puzzleIndex%5*21,
					    originY-panelHeight+71+puzzleIndex/5*21,20);
					
					    g.setColor(0x000000);
					    // A cleared puzzle shows its rank image, images[12 + rank]. Rank 1 gives
					    // slot 13, the first of the six rank images that loadChoiceImages fills,
					    // and rank 6 gives slot 18.
					    if (puzzleRanks[puzzleIndex]>0) {
						    g.drawImage(images[12+puzzleRanks[puzzleIndex]], originX-panelWidth+46, 
						    originY-panelHeight+181,20);
						    g.drawString(texts.messageTexts[2], originX-panelWidth+65, 
						    originY-panelHeight+178,20);
						}
					
					    else {
						    g.drawString(texts.messageTexts[3], originX-panelWidth+46, 
						    originY-panelHeight+178,20);
					    }
				    
					    g.setColor(0x000000);									
					    // The title is centred at x 106 over the popup image.
					    g.drawString(puzzleTitles[puzzleIndex], originX-panelWidth+106, 
					    originY-panelHeight+49, 17);
				    break;

				}
			break;
			case 18:
				NonogramBoard.applyFont(g);
				switch (phase){
					case 0:
						// Entering the screen resets both cursors and puts the cursor on the
						// slots.
						loadItemImages();
						itemMode=0;
						itemCursor=0;
						slotCursor=0; 
						for (int i=0;i<9;i++){
							itemCounts[i]=flags[10+i];
						}
						for (int i=0;i<3;i++){
				            // An assigned item lowers the shown count only while that count is
				            // positive, so a slot whose item has no stock left cannot push the
				            // count below zero.
				            if (assignments[i]>=0&&itemCounts[assignments[i]]>0) {
								itemCounts[assignments[i]]--;
							}
						}
						 
						clearKeys();
						phase=1;
					break;
				
					case 1:
						handleEvents(g);  
						g.drawImage(images[0],  originX, originY, 3); 
						drawBars(g);										
						g.drawImage(images[4], originX-panelWidth+58, 5, 17);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
						// Anchor 33 is bottom plus horizontal centre, which puts the start image
						// in the middle of the bottom edge.
						g.drawImage(images[9], screenWidth/2,screenHeight- 4, 33);
						g.drawImage(images[10], 0, screenHeight - images[10].getHeight()-30, 20);

						g.drawImage(images[12], originX-panelWidth+43, originY-panelHeight+56, 20);
						g.drawImage(images[11], originX-panelWidth+44, originY-panelHeight+30 , 20);
						if (assignments[0]>-1){
							g.drawImage(images[13+assignments[0]], originX-panelWidth+53, originY-panelHeight+37 , 20);
						}
						if (assignments[1]>-1){
							g.drawImage(images[13+assignments[1]],originX-panelWidth+53+25,originY-panelHeight+37,20);
						}
						if (assignments[2]>-1){
							g.drawImage(images[13+assignments[2]],originX-panelWidth+53+50,originY-panelHeight+37,20);
						}
					
						// Items sit on a 3x3 grid 25 pixels apart, so item 5 is at column 2, row
						// 1. Each count is drawn as images[30 + count], so a count has to be 0 to
						// 9 to reach the digit images loaded into slots 30 to 39.
						for (int i=0;i<9;i++){
							g.drawImage(images[i+13],originX-panelWidth+53+25*(i%3),originY-panelHeight+67+25*(i/3),20);
							g.drawImage(images[28],originX-panelWidth+63+25*(i%3)+1,originY-panelHeight+66+25*(i/3+0),20); 
							g.drawImage(images[30+itemCounts[i]],originX-panelWidth+63+2+25*(i%3)+1,originY-panelHeight+66+1+25*(i/3),20);
						}		

						// itemMode 0 puts the cursor on the three slots, indexed by slotCursor.
						// itemMode 1 puts it on the 3x3 item grid, indexed by itemCursor as row
						// itemCursor/3 and column itemCursor%3.
						switch (itemMode){
							case 0:
								g.drawImage(images[22],originX-panelWidth+53-2+slotCursor*25,originY-panelHeight+37-2,20); 							
							break; 	
							case 1:
								g.drawImage(images[22],originX-panelWidth+53-2+itemCursor%3*25,originY-panelHeight+67-2+itemCursor/3*25,20); 
							break; 
							default:
							break; 
						}

						// In item mode the hint describes the item under the cursor. In slot mode
						// it describes the slot's item, or itemTexts[9] when the slot is empty.
						if (itemMode==1) {
							g.setColor(0x000000);
							drawLines(g,texts.itemTexts[itemCursor], 15, 
							screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
						} 
						else if (itemMode==0){
							if(assignments[slotCursor]>=0){
								drawLines(g,texts.itemTexts[assignments[slotCursor]], 15, 
								screenHeight-images[10].getHeight()-18-lineGap, 20, 20); 
							}
							else{
								drawLines(g,texts.itemTexts[9], 15, 
								screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							}
						} 	

						if(pendingEffect>-1){
							g.drawImage(images[13+pendingEffect%10], 0, 0, 20); 
						}
					break; 
				}
			break;
			case 19:
				NonogramBoard.applyFont(g);
				// paintPlay draws play through its own phases, from -3 to 9.
				paintPlay(g);
			break;
			case 20:
				NonogramBoard.applyFont(g);
				switch (phase){
					case 0:
						// Entering the screen resets the cursor to the first row.
						loadOptionMenuImg(); 
						optionCursor=0;
						clearKeys();
						phase=1; 
					break;
				
					case 1:
						handleEvents(g); 
						g.drawImage(images[0],  originX, originY, 3); 
						drawBars(g);
						g.drawImage(images[4], originX-panelWidth+30, 5, 20);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
					
					    g.drawImage(images[11], originX-panelWidth+7, originY-panelHeight+49, 20); 
						g.drawImage(images[12], originX-panelWidth+22, originY-panelHeight+67+20, 20);
						g.drawImage(images[12], originX-panelWidth+22, originY-panelHeight+96+20, 20);
						g.drawImage(images[12], originX-panelWidth+22, originY-panelHeight+125+20, 20);
						g.drawImage(images[14], originX-panelWidth+34, originY-panelHeight+69+20, 20);
						g.drawImage(images[15], originX-panelWidth+34, originY-panelHeight+98+20, 20);
						g.drawImage(images[16], originX-panelWidth+34, originY-panelHeight+127+20, 20);

						// flags[0] and flags[1] each show one of two state images and flags[2] one
						// of three; a value outside those leaves that row's state blank.
						switch (flags[0]){
							case 0:
							    g.drawImage(images[22], originX-panelWidth+101, originY-panelHeight+70+20,17);
							break;
							case 1:
								g.drawImage(images[21], originX-panelWidth+101, originY-panelHeight+70+20,17);
							break;
							default:
							break;
						}

						switch (flags[1]){
							case 0:
								g.drawImage(images[22], originX-panelWidth+101, originY-panelHeight+98+20,17);
							break;
							case 1:
								g.drawImage(images[21], originX-panelWidth+101, originY-panelHeight+98+20,17);
							break;
							default:
							break;
						}

						switch (flags[2]){
							case 0:
							    g.drawImage(images[23], originX-panelWidth+101, originY-panelHeight+127+20,17);
							break;
							case 1:
								g.drawImage(images[24], originX-panelWidth+101, originY-panelHeight+127+20,17);
							break;
							case 2:
								g.drawImage(images[25], originX-panelWidth+101, originY-panelHeight+127+20,17);
							break;
							default:
							break;
						}

						g.setColor(0x000000);
						// The cursor frame moves 29 pixels down for each row.
						switch (optionCursor){
							case 0:
								g.drawImage(images[26], originX-panelWidth+20, originY-panelHeight+65+20,20); 
							break;
							case 1:
								g.drawImage(images[26], originX-panelWidth+20, originY-panelHeight+94+20,20); 
							break;
							case 2:
								g.drawImage(images[26], originX-panelWidth+20, originY-panelHeight+123+20,20); 
							break;
							default:
							break;
						}
					break; 
				}
			break;
			case 21:
				NonogramBoard.applyFont(g);
				// Results go through paintResult, whose phase 0 scores the puzzle.
				paintResult(g);
			break;
			case 22:
				NonogramBoard.applyFont(g);
				switch (phase){
					case 0:
						loadConMenuImg();
						rowBounce = new IntArrayHolder(2); 
				        // flags[19 + chapter] is flags[20], flags[21] or flags[22] for chapters 1
				        // to 3, which savePuzzle sets when a puzzle is paused. With a saved puzzle
				        // the cursor starts on continue, otherwise on new game.
				        if (flags[19+chapter]==1) {
							continueCursor=0;
						}
						else{
							continueCursor=1;
						}
						clearKeys();
						phase=1;
					break;
					
					case 1:
						handleEvents(g); 
						g.drawImage(images[0],  originX, originY, 3); 
						drawBars(g);
						g.drawImage(images[4], originX-panelWidth+58, 5, 17);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
						g.drawImage(images[10], 0, screenHeight - images[10].getHeight()-30, 20);

						// There are only two rows, and the highlight box is drawn over the box of
						// continueCursor.
						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+rowTop+rowBounce.values[0], 20);
						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+rowTop+rowSpacing+rowBounce.values[1], 20);
						g.drawImage(images[12], originX-panelWidth+11, originY-panelHeight+rowTop+continueCursor*rowSpacing+rowBounce.values[continueCursor], 20);

						g.drawImage(images[13], originX-panelWidth+24, originY-panelHeight+rowTop+1+rowBounce.values[0], 20);
						g.drawImage(images[14], originX-panelWidth+21, originY-panelHeight+rowTop+rowSpacing+1+rowBounce.values[1], 20);
						
						switch(continueCursor){
							case 0:
								g.drawImage(images[15], originX-panelWidth+24, originY-panelHeight+rowTop+1+rowBounce.values[0], 20);
							break;
							case 1:
								g.drawImage(images[16],originX-panelWidth+21, originY-panelHeight+rowTop+rowSpacing+1+rowBounce.values[1], 20);
							break;
							default:
							break;
						}

						g.setColor(0x000000);
						// The continue row's text depends on whether a saved puzzle exists; the
						// new-game row has a text of its own.
						if (continueCursor==0){
							if (flags[19+chapter]==1) {
								drawLines(g,texts.continueTexts[0], 15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							}
							else if (flags[19+chapter]==0){
								drawLines(g,texts.continueTexts[1], 15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							}
						}
						else{
							drawLines(g,texts.continueTexts[2], 15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
						}

						for (int i=0;i<2;i++){
							switch(rowBounce.values[i]){
								case -2:
									rowBounce.values[i]=0;
								break;
								case -1:
									rowBounce.values[i]=2;
								break;
								case 1:
									rowBounce.values[i]=-2;
								break;
								case 2:
									rowBounce.values[i]=0;
								break;
								default:
								break;
							}
						}
					break;
				}
			break;
		  case 23:
			NonogramBoard.applyFont(g);

			switch (phase){
				case 0:
					
					// loadMissionImages changes panelHeight to 137, so every y offset on this
					// screen is measured from 23 instead of 10.
					loadMissionImages();                          
					rowBounce = new IntArrayHolder(6);

					rowBounce.values[0]=152;
					rowBounce.values[1]=-10;
					rowBounce.values[2]=193;
					rowBounce.values[3]=48;
					rowBounce.values[4]=10;
					rowBounce.values[5]=137;

					// Mission music starts on entry with the looping flag, and both keys that
					// leave the screen stop it.
					sound.playTrack("/sound/mission.mid",true);
					
					phase=1; 
					break;
				case 1:
					g.setColor(0x1EE5FB);
					g.fillRect(0, 0, screenWidth, screenHeight);

					// The tile image is drawn at the top-left, over the plain colour fill.
					g.drawImage(images[8], 0, 0, 20);

					g.drawImage(images[3], originX-panelWidth+58, 3, 17);
					g.drawImage(images[6], -10, screenHeight - 4, 36);
					g.drawImage(images[7], screenWidth+11, screenHeight- 4, 40);

					// Nodes alternate between x 116 and x 56 and are 30 pixels apart vertically.
					// The first node is drawn open; nodes 2 to 6 are drawn open when flags[23] to
					// flags[27] are 1.
					g.drawImage(images[14], originX-panelWidth+116, originY-panelHeight+62,20);
					
					if (flags[23]==1) {
						g.drawImage(images[14], originX-panelWidth+56, originY-panelHeight+92,20);
					}
					else{
						g.drawImage(images[13], originX-panelWidth+57,originY-panelHeight+93,20);
					}
					
					if (flags[24]==1) {
						g.drawImage(images[14], originX-panelWidth+116, originY-panelHeight+122,20);
					}
					else{
						g.drawImage(images[13], originX-panelWidth+117,originY-panelHeight+123,20);
					}
					
					if (flags[25]==1) {
						g.drawImage(images[14], originX-panelWidth+56, originY-panelHeight+152,20);
					}
					else{
						g.drawImage(images[13], originX-panelWidth+57,originY-panelHeight+153,20);
					}
					
					if (flags[26]==1) {
						g.drawImage(images[14], originX-panelWidth+116, originY-panelHeight+182,20);
					}
					else{
						g.drawImage(images[13], originX-panelWidth+117,originY-panelHeight+183,20);
					}
					
					if (flags[27]==1) {
						g.drawImage(images[14], originX-panelWidth+56, originY-panelHeight+212,20);
					}
					else{
						g.drawImage(images[13], originX-panelWidth+57,originY-panelHeight+213,20);
					}

					// The path pieces between nodes switch between an open and a closed image
					// according to the same flags.
					g.drawImage(images[16], originX-panelWidth+96, originY-panelHeight+83,20);
					g.drawImage(images[21], originX-panelWidth+105, originY-panelHeight+70,20);
					g.drawImage(images[20], originX-panelWidth+127,originY-panelHeight+47,20);
					
					if (flags[23]==1){
						g.drawImage(images[18], originX-panelWidth+97, originY-panelHeight+113,20);
						g.drawImage(images[22], originX-panelWidth+105, originY-panelHeight+100,20);
						g.drawImage(images[20], originX-panelWidth+67,originY-panelHeight+77,20);
					}
					else{
						g.drawImage(images[17], originX-panelWidth+97, originY-panelHeight+113,20);
						g.drawImage(images[19], originX-panelWidth+68,originY-panelHeight+78,20);
					}
					
					if (flags[24]==1) {
						g.drawImage(images[16], originX-panelWidth+96, originY-panelHeight+143,20);
						g.drawImage(images[21], originX-panelWidth+105, originY-panelHeight+130,20);
						g.drawImage(images[20], originX-panelWidth+127,originY-panelHeight+107,20);
					}
					else{
						g.drawImage(images[15], originX-panelWidth+98, originY-panelHeight+143,20);
						g.drawImage(images[19], originX-panelWidth+128,originY-panelHeight+108,20);						
					}
					if (flags[25]==1) {
						g.drawImage(images[18], originX-panelWidth+97, originY-panelHeight+173, 20);
						g.drawImage(images[22], originX-panelWidth+105, originY-panelHeight+160,20);
						g.drawImage(images[20], originX-panelWidth+67,originY-panelHeight+137,20);
					}
					else{
						g.drawImage(images[17], originX-panelWidth+97, originY-panelHeight+173,20);
						g.drawImage(images[19], originX-panelWidth+68,originY-panelHeight+138,20);
					}
					if (flags[26]==1) {
						g.drawImage(images[16], originX-panelWidth+96, originY-panelHeight+203,20);
						g.drawImage(images[21], originX-panelWidth+105, originY-panelHeight+190,20);
						g.drawImage(images[20], originX-panelWidth+127,originY-panelHeight+167,20);
					}
					else{
						g.drawImage(images[15], originX-panelWidth+98, originY-panelHeight+203,20);
						g.drawImage(images[19], originX-panelWidth+128,originY-panelHeight+168,20);
					}
					if (flags[27]==1) {
						g.drawImage(images[20], originX-panelWidth+67,originY-panelHeight+197,20);
					}
					else{
						g.drawImage(images[19], originX-panelWidth+68,originY-panelHeight+198,20);
					}

					// The marker on the selected category switches between images 23 and 24 on a
					// four-frame cycle; its positions follow the node layout and alternate between
					// x 149 and x 89.
					if (animTicks%4<2){
						switch(category){
							case 0:
								g.drawImage(images[23],originX-panelWidth+149,originY-panelHeight+79,20);
							break;
							case 1:
								g.drawImage(images[23],originX-panelWidth+89,originY-panelHeight+109,20);
							break;
							case 2:
								g.drawImage(images[23],originX-panelWidth+149,originY-panelHeight+139,20);
							break;
							case 3:
								g.drawImage(images[23],originX-panelWidth+89,originY-panelHeight+169,20);
							break;
							case 4:
								g.drawImage(images[23],originX-panelWidth+149,originY-panelHeight+199,20);
							break;
								case 5:
								g.drawImage(images[23],originX-panelWidth+89,originY-panelHeight+229,20);
							break;
							default:
							break;
						}
					}

					else{
						switch(category){
							case 0:
								g.drawImage(images[24],originX-panelWidth+149,originY-panelHeight+79,20);
							break;
							case 1:
								g.drawImage(images[24],originX-panelWidth+89,originY-panelHeight+109,20);
							break;
							case 2:
								g.drawImage(images[24],originX-panelWidth+149,originY-panelHeight+139,20);
							break;
							case 3:
								g.drawImage(images[24],originX-panelWidth+89,originY-panelHeight+169,20);
							break;
							case 4:
								g.drawImage(images[24],originX-panelWidth+149,originY-panelHeight+199,20);
							break;
							case 5:
								g.drawImage(images[24],originX-panelWidth+89,originY-panelHeight+229,20);
							break;
							default:
							break;
						}
					}
					
					animTicks++;

					// Keys are read after drawing and after animTicks has advanced.
					handleEvents(g);
				break;	
			}
		break;
			case 24:
				NonogramBoard.applyFont(g);
				// drawStageSelect draws stage selection for missions.
				drawStageSelect(g);
			break;
			case 25:
				NonogramBoard.applyFont(g);
				// paintHelp draws the help pages; the phase is the page index plus one.
				paintHelp(g);
			break;
			case 26:
				NonogramBoard.applyFont(g);
				switch (phase){
					case 0:
						loadAboutImages(); 
						cursor=0;
						clearKeys();
				        phase=1; 
					break;
					
                   case 1:
						handleEvents(g); 
						g.drawImage(images[0],  originX, originY, 3); 
						drawBars(g);
						g.drawImage(images[4], originX-panelWidth+30, originY-panelHeight-6, 20);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
						g.drawImage(images[10], 0, originY-panelHeight+217, 20);

						g.drawImage(images[11], originX-panelWidth+7, originY-panelHeight+49, 20);
						g.drawImage(images[12], originX-panelWidth+22, originY-panelHeight+67+20, 20);
						g.drawImage(images[12], originX-panelWidth+22, originY-panelHeight+96+20, 20);
						g.drawImage(images[12], originX-panelWidth+22, originY-panelHeight+125+20, 20);
					
						// Anchor 3 centres each label inside its box, whose half width and half
						// height are added to the box position.
						g.drawImage(images[14], originX-panelWidth+22+images[12].getWidth()/2, originY-panelHeight+67+20+images[12].getHeight()/2,3);
						g.drawImage(images[15], originX-panelWidth+22+images[12].getWidth()/2, originY-panelHeight+96+20+images[12].getHeight()/2,3);
						g.drawImage(images[16], originX-panelWidth+22+images[12].getWidth()/2, originY-panelHeight+125+20+images[12].getHeight()/2,3);
					
						g.setColor(0x000000);
						// Each of the three rows has its own cursor position and description text,
						// systemTexts[36] to systemTexts[38].
						switch (cursor){
							case 0:
								g.drawImage(images[26], originX-panelWidth+20, originY-panelHeight+65+20,20); 
								drawLines(g,texts.systemTexts[36], 15, originY-panelHeight+230- lineGap, 20, 20);
							break;
							case 1:
								g.drawImage(images[26], originX-panelWidth+20, originY-panelHeight+94+20,20); 
								drawLines(g,texts.systemTexts[37], 15, originY-panelHeight+230- lineGap, 20, 20);
							break;
							case 2:
								g.drawImage(images[26], originX-panelWidth+20, originY-panelHeight+123+20,20); 
								drawLines(g,texts.systemTexts[38], 15, originY-panelHeight+230- lineGap, 20, 20);
							break;
							default:
							break;
							}
					break;
				} 
			break;
		case 27:
			NonogramBoard.applyFont(g);

			switch (phase){
				case 0:
					// Data menu. Phase 1 lists two entries, phases 2, 3, 6 and 8 are yes/no
					// confirmations, phases 5, 10, 20 and 21 are notices with one button, and
					// phase 30 is a warning.
					loadRankingMenuImg();
					optionCursor=0;
					phase=1; 
				break;
				
				case 1:
					g.drawImage(images[0],  originX , originY , 3); 
					drawBars(g);
					g.drawImage(images[4], originX-panelWidth+30, 2, 20);
					g.drawImage(images[7], -10, screenHeight - 4, 36);
					g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
					g.drawImage(images[10], 0, originY-panelHeight+217, 20);
				
					g.drawImage(images[11], originX-panelWidth+7, originY-panelHeight+49, 20);
					g.drawImage(images[17], originX-panelWidth+22, originY-panelHeight+69, 20);
					g.drawImage(images[17], originX-panelWidth+22, originY-panelHeight+98, 20);
				
					g.drawImage(images[15], originX-panelWidth+30, originY-panelHeight+72, 20);
					g.drawImage(images[16], originX-panelWidth+28, originY-panelHeight+102, 20);

					g.setColor(0x000000);
					// The cursor frame and hint follow optionCursor, 29 pixels per row.
					switch(optionCursor){
						case 0: 
							g.drawImage(images[18],originX-panelWidth+20, originY-panelHeight+67, 20);
							drawLines(g,texts.systemTexts[29], 15, originY-panelHeight+230-lineGap, 20, 20);
						break;
						case 1:
						    g.drawImage(images[18],originX-panelWidth+20, originY-panelHeight+96, 20);
							drawLines(g,texts.systemTexts[30], 15, originY-panelHeight+230-lineGap, 20, 20);
						break;
						default:
						break;	
						
					}
				    // Keys are read after drawing; a type-2 event for the pound key stops the hold
				    // count below.
				    handleEvents(g);
					
                     // While countingDown is set, holdTicks counts frames from its current value.
                     // Once it passes 80 (81 frames from 0), the screen switches to the warning at
                     // phase 30.
                     if (countingDown){
						 holdTicks++;
						 if (holdTicks>80){
							 phase=30;
							 countingDown=false;
						 }
					 }
                break;					
					
				case 2:
					g.drawImage(images[0],  originX , originY , 3); 
					drawBars(g);
					g.drawImage(images[4], originX-panelWidth+30, 2, 20);
					g.drawImage(images[7], -10, screenHeight - 4, 36);
					g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
					


				    g.drawImage(images[24], originX-panelWidth+32, originY-panelHeight+47, 20);
				
					g.setColor(0xFFFFFF);
					// The popup text is drawn in white from x 40, inside the frame images[24].
					drawLines(g,texts.dspTexts[0], 40, originY-panelHeight+55- lineGap, 20, 20);
					
					g.drawImage(images[19], originX-panelWidth+67, originY-panelHeight+229, 20);
					g.drawImage(images[20], originX-panelWidth+149, originY-panelHeight+229, 20);
					
					// The chosen button gets the frame images[25] and its highlighted label
					// (images 21 or 22); the other button keeps its plain label (images 19 or 20).
					if (confirmYes) {
						g.drawImage(images[25], originX-panelWidth+54, originY-panelHeight+223, 20);
						g.drawImage(images[21], originX-panelWidth+67, originY-panelHeight+229, 20);
					}
					else {
						g.drawImage(images[25], originX-panelWidth+144, originY-panelHeight+223, 20);
						g.drawImage(images[22], originX-panelWidth+149, originY-panelHeight+229, 20);
					}
					handleEvents(g);
				break; 
				
				// Second confirmation after phase 2; yes moves on to phase 4.
				case 3:
					
					
					g.drawImage(images[0],  originX , originY , 3); 
					drawBars(g);
					g.drawImage(images[4], originX-panelWidth+30, 2, 20);
					g.drawImage(images[7], -10, screenHeight - 4, 36);
					g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);

				
					
				
				    g.drawImage(images[24], originX-panelWidth+32, originY-panelHeight+47, 20);
					g.setColor(0xFFFFFF);
					drawLines(g,texts.dspTexts[1], 40, originY-panelHeight+55- lineGap, 20, 20);
				
				    g.drawImage(images[19], originX-panelWidth+67, originY-panelHeight+229, 20);
					g.drawImage(images[20], originX-panelWidth+149, originY-panelHeight+229, 20);
					
					if (confirmYes) {
						g.drawImage(images[25], originX-panelWidth+54, originY-panelHeight+223, 20);
						g.drawImage(images[21],  originX-panelWidth+67, originY-panelHeight+229, 20);
					}
					else {
						g.drawImage(images[25], originX-panelWidth+144, originY-panelHeight+223, 20);
						g.drawImage(images[22], originX-panelWidth+149, originY-panelHeight+229, 20);
					}
					handleEvents(g);
				break; 
				
				
				case 4:
					confirmYes=true;
					clearKeys();
				break; 
				
		
				// A notice with a single centred button, images[21] at x 114; key -7, -6 or FIRE
				// returns to phase 1.
				case 5:
		
                	g.drawImage(images[0],  originX , originY , 3); 
					drawBars(g);
					g.drawImage(images[4], originX-panelWidth+30, 2, 20);
					g.drawImage(images[7], -10, screenHeight - 4, 36);
					g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
					


				    g.drawImage(images[24], originX-panelWidth+32, originY-panelHeight+47, 20);
				
					g.setColor(0xFFFFFF);
					drawLines(g,texts.dspTexts[2], 40, originY-panelHeight+55- lineGap, 20, 20);
					
				
					g.drawImage(images[25], originX-panelWidth+101, originY-panelHeight+223, 20);
					g.drawImage(images[21], originX-panelWidth+114, originY-panelHeight+229, 20);

					handleEvents(g);
				break; 
				
				// Confirmation opened from the second entry, when menuChoice is 1; yes moves on to
				// phase 7.
				case 6:
			
                	g.drawImage(images[0],  originX , originY , 3); 
					drawBars(g);
					g.drawImage(images[4], originX-panelWidth+30, 2, 20);
					g.drawImage(images[7], -10, screenHeight - 4, 36);
					g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
					


				    g.drawImage(images[24], originX-panelWidth+32, originY-panelHeight+47, 20);
					g.setColor(0xFFFFFF);
					drawLines(g,texts.dspTexts[4], 40, originY-panelHeight+55- lineGap, 20, 20);
					
                    
					g.drawImage(images[19], originX-panelWidth+67, originY-panelHeight+229, 20);
					g.drawImage(images[20], originX-panelWidth+149, originY-panelHeight+229, 20);
					
					if (confirmYes) {
						g.drawImage(images[25], originX-panelWidth+54, originY-panelHeight+223, 20);
						g.drawImage(images[21], originX-panelWidth+67, originY-panelHeight+229, 20);
					}
					else {
						g.drawImage(images[25], originX-panelWidth+144, originY-panelHeight+223, 20);
						g.drawImage(images[22], originX-panelWidth+149, originY-panelHeight+229, 20);
					}
					handleEvents(g);
				break; 
				
				case 7:
					confirmYes=true;
					clearKeys();
				break; 
				
		    	// Confirmation whose yes leads to phase 9.
		    	case 8:
					g.drawImage(images[0],  originX , originY , 3); 
					drawBars(g);
					g.drawImage(images[4], originX-panelWidth+30, 2, 20);
					g.drawImage(images[7], -10, screenHeight - 4, 36);
					g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
					


				    g.drawImage(images[24], originX-panelWidth+32, originY-panelHeight+47, 20);
				
					g.setColor(0xFFFFFF);
					drawLines(g,texts.dspTexts[6], 40, originY-panelHeight+55-lineGap, 20, 20);
				
					g.drawImage(images[19], originX-panelWidth+67, originY-panelHeight+229, 20);
					g.drawImage(images[20], originX-panelWidth+149, originY-panelHeight+229, 20); 
					
					if (confirmYes) {
						g.drawImage(images[25], originX-panelWidth+54, originY-panelHeight+223, 20);
						g.drawImage(images[21], originX-panelWidth+67,  originY-panelHeight+229, 20);
					}
					else {
						g.drawImage(images[25], originX-panelWidth+144, originY-panelHeight+223, 20);
						g.drawImage(images[22], originX-panelWidth+149, originY-panelHeight+229, 20);
					}
					handleEvents(g);
				break; 
				
				case 9:
					confirmYes=true;
					clearKeys();
				break; 
				
				// Notice with one button; FIRE here ends the application.
				case 10:
				    g.drawImage(images[0],  originX , originY , 3); 
					drawBars(g);
					g.drawImage(images[4], originX-panelWidth+30, 2, 20);
					g.drawImage(images[7], -10, screenHeight - 4, 36);
					g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
					


				    g.drawImage(images[24], originX-panelWidth+32, originY-panelHeight+47, 20);
				
					g.setColor(0xFFFFFF);
					drawLines(g,texts.dspTexts[7], 40, originY-panelHeight+55- lineGap, 20, 20);
				
					g.drawImage(images[25], originX-panelWidth+101, originY-panelHeight+223, 20);
					g.drawImage(images[21], originX-panelWidth+114, originY-panelHeight+229, 20);
					
					handleEvents(g);
				break; 
				
				// Notices reached at phase 20 or 21; key -7, -6 or FIRE closes them and returns to
				// phase 1.
				case 20:
		            
					g.drawImage(images[0],  originX , originY , 3); 
					drawBars(g);
					g.drawImage(images[4], originX-panelWidth+30, 2, 20);
					g.drawImage(images[7], -10, screenHeight - 4, 36);
					g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
					


				    g.drawImage(images[24], originX-panelWidth+32, originY-panelHeight+47, 20);
				
					g.setColor(0xFFFFFF);
					drawLines(g,texts.dspTexts[3], 40, originY-panelHeight+55- lineGap, 20, 20);
				
					g.drawImage(images[25], originX-panelWidth+101, originY-panelHeight+223, 20);
					g.drawImage(images[21], originX-panelWidth+114, originY-panelHeight+229, 20);
					handleEvents(g);
				break; 
				
				case 21:
					g.drawImage(images[0],  originX , originY , 3); 
					drawBars(g);
					g.drawImage(images[4], originX-panelWidth+30, 2, 20);
					g.drawImage(images[7], -10, screenHeight - 4, 36);
					g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
					


				    g.drawImage(images[24], originX-panelWidth+32, originY-panelHeight+47, 20);
				
					g.setColor(0xFFFFFF);
					drawLines(g,texts.dspTexts[5], 40, originY-panelHeight+55- lineGap, 20, 20);
				
					g.drawImage(images[25], originX-panelWidth+101, originY-panelHeight+223, 20);
					g.drawImage(images[21], originX-panelWidth+114, originY-panelHeight+229, 20);
					handleEvents(g);
				break; 
				
				// Warning reached after the pound key is held. Key 1 deletes saveGame.akf and ends
				// the application, and key 3 or -7 goes back.
				case 30:
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, screenWidth, screenHeight);

					g.setColor(0xFF0000);
					g.drawString(texts.messageTexts[23], originX, 5, 17);
					// The warning lines are centred on originX with anchor 17 and start at y 15.
					drawLines(g,texts.warningTexts[0], originX, 20-lineGap, 17, 20);

                    handleEvents(g);					
				break;
			}
		break;
			case 28:
				NonogramBoard.applyFont(g);
				// paintTutorial draws the tutorial steps.
				paintTutorial(g);
			break;
			case 29:
				NonogramBoard.applyFont(g);
				// drawCollection draws the picture collection.
				drawCollection(g);
			break;

			case 30:
		        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		        switch (phase){
		          case 0:
				    // Phase 0 builds the help data and loads only the background, title and
				    // clear-key images.
				    help=new WordPuzzleHelp(); 
					loadAboutImages();
				    phase=1;
				  break;
			    
						
				  case 1: 
					  // The clip is reset to the full screen before the fill, so a narrower clip
					  // left by earlier digit or clue drawing cannot cut into the panel.
					  g.setClip(0, 0, screenWidth, screenHeight); 
					  g.setColor(0x000000);
					  g.fillRect(0, 0, screenWidth, screenHeight);
                      

					  g.drawImage(images[0],originX,originY,3);

					  g.drawImage(images[4], originX-panelWidth+30, 5, 20);
					  g.drawImage(images[6], screenWidth+11, screenHeight- 4, 40);
					  g.setColor(0x000000);
					  // A black frame 2 pixels wide around a white panel, set 6 pixels in from the
					  // sides and 24 from the top and bottom.
					  g.fillRect(6, 24, screenWidth-12, screenHeight-48);
					  g.setColor(0xFFFFFF);
					  g.fillRect(8, 26, screenWidth-16, screenHeight-52);
					  g.setColor(0x000000);
					  // The lines are centred at x 120 and spaced 20 pixels apart; after lineGap
					  // the first sits at y 40 and the eighth at y 180.
					  g.drawString("版权提供:", originX-panelWidth+120,originY-panelHeight+55-20- lineGap, 17);		
					  g.drawString("韩国Acme Mobile", originX-panelWidth+120, originY-panelHeight+55- lineGap, 17);	
					  g.drawString("国内授权:", originX-panelWidth+120, originY-panelHeight+55+20- lineGap, 17);		
					  g.drawString("示例科技", originX-panelWidth+120, originY-panelHeight+55+20*2- lineGap, 17);
					  g.drawString("客服电话:", originX-panelWidth+120, originY-panelHeight+55+20*3- lineGap, 17);
					  g.drawString("010-55501234", originX-panelWidth+120, originY-panelHeight+55+20*4- lineGap, 17);
					  g.drawString("邮箱:", originX-panelWidth+120, originY-panelHeight+55+20*5- lineGap, 17);	
					  g.drawString("support@company.example", originX-panelWidth+120, originY-panelHeight+55+20*6- lineGap, 17);
					  
					  handleEvents(g);
				      break;	  
				  }
			break;
			case 31:
				NonogramBoard.applyFont(g);
				switch (phase){
					case 0: 
					    
						// Exit confirmation: phase 0 only moves on to drawing.
						phase=1;
					break;
				  
					case 1:
						// Key -7 goes back to the main menu, and -6 or FIRE goes on to the closing
						// screen.
						handleEvents(g);	
						g.setColor(0x000000);
					    g.fillRect(0, 0, screenWidth, screenHeight);				
				
					    g.setColor(0xFFFFFF);
					    g.drawString("确认退出?", screenWidth /2,60, 17);
									
						g.drawString("是", 2, screenHeight-4, 36);
						g.drawString("否", screenWidth-2, screenHeight-4, 40);	

					break;	
					
				}
			break;
		}
		// A repaint is requested on loading frames too, so a loading frame is followed at once by
		// the first drawing frame.
		canvas.repaint();
	}

	
	/**
	 * Drains the queued key events for the current screen in one call, acting on each in turn, and
	 * returns when the queue is empty.
	 */
	private void handleEvents(Graphics graphics)
	{			
		int eventType;   
		int eventKey;   		
			
		while (true) 
	    {      
			// take the next queued key event from the ring buffer, stop when it is empty
			HistoryRing queue = canvas.keyQueue;
			if (queue.writePos == queue.readPos)
				return;
			// The ring holds ten entries, 0 to 9. readPos is advanced before reading, so it names
			// the slot just consumed; from 9 it wraps to 0. clearKeys sets both positions to 0,
			// which the check above treats as empty.
			if (queue.readPos < 9)
				queue.readPos++;
			else
				queue.readPos = 0;
			// The event is copied into lastType and lastKey so that getEventType and getEventKey,
			// which every screen below calls, see it.
			queue.lastType = queue.entries[queue.readPos][0];
			queue.lastKey = queue.entries[queue.readPos][1];
						
				// Handlers that call setState or setStateAndStep also clear the queue, so events
				// still queued after a screen change are dropped rather than passed to the new
				// screen.
				switch (screen)
				{
					
					
					/*
					 *画面11のイベント処理 
					 */
					case 11:											
						// Type 1 is what the screens act on; screen 27 also reads type 2, for a
						// release of the pound key.
						eventType = getEventType();
						if(eventType == 1){  
							// Screen 11 reacts to any type-1 event whatever the key. In phase -1 it
							// ends the MIDlet; otherwise it starts phase 3 with fadeTileSize at 20.
							if (phase == -1) 
							{
								midlet.notifyDestroyed();										
							}										
							else 
							{					
								phase = 3;        
								fadeTileSize = 20;
							}    
						}
						break;
							
					/*
					 *画面12のイベント処理 
					 */
					case 12:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{												   
							switch (eventKey)
							{
							case Canvas.UP:
								// Adding 6 before % keeps the result in 0..5, because Java's %
								// keeps the sign of the dividend; cursor 0 moving up becomes 5.
								// rowBounce.values needs at least 6 entries.
								menuCursor = (menuCursor -1 + 6) % 6;	
								rowBounce.values[menuCursor] = -1;
								break;
								   
							case Canvas.DOWN:
								menuCursor = (menuCursor +1 + 6) % 6;
								rowBounce.values[menuCursor] = 1;
								break;
								   
							
									// Key -6 and FIRE both confirm the row. Rows 0 to 5 lead to
									// screen 15, to the UrlLauncher thread followed by ending the
									// MIDlet, and to screens 20, 25, 30 and 31.
									case -6: case Canvas.FIRE:
										{
											switch (menuCursor)
											{
													case 0:																									
														setState(15);           
														break;	   
													case 1:  
														// This waits about a second and ends the MIDlet
														// whether or not the launcher thread succeeds.
														openMoreGamesThenQuit();
														break;
													case 2:								
														setState(20);							
														break;
													case 3:								
														setState(25);							
														break;
													case 4:                                                    
														setState(30);
														break;	
													case 5:                                                    
														setState(31);
														break;	
											}											
										}
										break;												
									
							}
						}
						break;
							
					/*
					 *画面14のイベント処理 
					 */
					case 14:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{												   
							switch (eventKey)
							{
								// Key -7 ends the application directly; -6 or FIRE first starts
								// the WebLinkLauncher thread.
								case -7:
									midlet.destroyApp(true);
									break;
									
								
										case -6: case Canvas.FIRE:
											{
												openWebLinkThenQuit();
											} 
											break;
						
							}
						}
						break;				
							
					/*
					 *画面15のイベント処理 
					 */
					case 15:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{												   
							switch (eventKey)
							{
							case Canvas.UP:
								// This menu has five rows, so the wrap is modulo 5 and the bounce
								// array has five entries.
								chapter = (chapter -1 + 5) % 5;	
								rowBounce.values[chapter] = -1;
								break;
								   
							case Canvas.DOWN:
								chapter = (chapter +1 + 5) % 5;
								rowBounce.values[chapter] = 1;
								break;
								   
							case -7:
									setState(12);
									break;
							case -6: case Canvas.FIRE:
								{
									// Chapter 0 opens screen 28, 1 to 3 go to 22 (continue or
									// new) and 4 goes to 29. Unlocks are saved only for chapters
									// 1 to 3.
									switch (chapter)
									{
										case 0: setState(28); break;											
										case 1: case 2:
											setState(22);
											saveFlags();	
											break;                                                
										case 3:     
											setState(22);
											saveFlags();
											break;
										case 4: 
											setState(29); break;
									}
								}
								break;												
							}
						}
						break;
            	
					/*
					 *画面16のイベント処理 
					 */    
					case 16:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{  
							switch (eventKey)
							{   								
							case Canvas.UP:																						
								// Up lowers the grade, with 1 wrapping to 6, and sets the bounce
								// to 1, the opposite sign to the other menus.
								if (grade == 1)																					
									grade = 6;																							
								else 							
									grade--;
								rowBounce.values[grade-1] = 1;
								break;
									
							case Canvas.DOWN:							
								if (grade == 6)
									grade = 1;
								else 
									grade++;
								// Down raises the grade, with 6 wrapping to 1, and starts the
								// bounce at -1.
								rowBounce.values[grade-1] = -1;
								break;
									
							
									case -7:
										// savedGrades and savedPuzzles each have 2 rows indexed by
										// chapter - 1, so chapter must be 1 or 2 while screens 16
										// and 17 are active.
										savedGrades[chapter-1] = grade;								 			  										
										setState(15);
										break;
									case -6: case Canvas.FIRE:
										{
											// Confirming needs a grade from 1 up to maxGrade.
											// Otherwise the key is ignored and the screen stays.
											if (grade != 0 && grade <= maxGrade)
											{
												savedGrades[chapter-1] = grade;								 			  										
												// The chosen grade is remembered before the puzzle
												// grid loads, so a later return lands on it.
												setState(17);
												break;
											}											
										}
										break;
											
								
							}
						}
						break;
						

					/*
					 *画面17のイベント処理 
					 */
                    case 17:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{                          
							switch (eventKey)
							{                                   
							case -7:							
								// Leaving keeps the cursor position for this chapter and grade, so
								// screen 17 reopens on the same puzzle.
								savedPuzzles[chapter-1][grade-1] = puzzleIndex;						   									
								setState(16);
								break;
													
							case Canvas.UP:
								// Up and down jump 5 puzzles, left and right jump 1, all modulo
								// puzzleCount. puzzleCount must be at least 5 so the added term
								// keeps the sum non-negative. Example: puzzleCount 26,
								// puzzleIndex 2, up gives (2 - 5 + 26) % 26 = 23.
								puzzleIndex = (puzzleIndex - 5 + puzzleCount) % puzzleCount;
								break;
									
							case Canvas.DOWN:	
								// Down jumps forward a row of five. With 10 puzzles and index 7,
								// this gives (7 + 5 + 10) % 10 = 2.
								puzzleIndex = (puzzleIndex + 5 + puzzleCount) % puzzleCount;            							                            							
								break;
									
							   case -6: case Canvas.FIRE:
							   	{
									// The choice is stored before item setup so that both the
									// puzzle load and a later return find it.
									savedPuzzles[chapter-1][grade-1] = puzzleIndex;										
									setState(18);
								}
								break;             								
							   	
							   case Canvas.LEFT:    								
									puzzleIndex = (puzzleIndex - 1 + puzzleCount) % puzzleCount;
								break;
									
							   case Canvas.RIGHT: 
									puzzleIndex = (puzzleIndex + 1 + puzzleCount) % puzzleCount;                                
								break;
								
							}
						}
                        break;
												
					/*
					 *画面18のイベント処理 
					 */                        
					case 18:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{												   
							switch (eventKey)
							{
									case -7:
									{										
										// Key -7 backs out to the chapter's selection screen:
										// stage selection for missions and puzzle selection
										// otherwise. The slots chosen so far are kept and saved.
										if (chapter  == 3)
										{											
											setState(24);
											saveFlags();		
										}
										else
										{											
											setState(17);
											saveFlags();                                       
										}
									}                                    
									break;
									case -6:      
										// Screen 18 has two modes, held in itemMode. Mode 0 picks
										// one of the 3 slot columns and mode 1 picks one of the 9
										// items. The first -6 enters mode 1; the second commits the
										// choice and returns to mode 0.
										switch (itemMode)
										{                                           
											case 0:                                                    
												itemMode = 1;                                        					                                                    
												break;
											case 1:												
												if (itemCounts[itemCursor] > 0)
												{                                                        
													// The item already in the column, if any (-1
													// means empty), goes back to its count before
													// the new one is taken. This keeps itemCounts
													// plus filled slots constant. Example:
													// itemCounts[4] = 2 and assignments[1] = 7 end
													// as itemCounts[7] one higher, itemCounts[4] =
													// 1, assignments[1] = 4.
													if (assignments[slotCursor] > -1)
														itemCounts[assignments[slotCursor]]++;  
													itemCounts[itemCursor]--;                                                    
													assignments[slotCursor] = itemCursor;                                                    
												}                                                    
												itemMode = 0; 
												break;
										}										
										break;
										
									case Canvas.UP: 
										switch (itemMode)
										{
											case 1:
												// Up and down move a whole row of three with wrap;
												// from item 1, up gives (1 - 3 + 9) % 9 = 7.
												itemCursor = (itemCursor - 3 + 9) % 9;
												break;
										}										
										break;
										
									case Canvas.DOWN: 
										switch (itemMode)
										{                                                                                      
											case 1:
												itemCursor = (itemCursor + 3 + 9) % 9;
												break;
										}
										break;
										
									case Canvas.LEFT: 
										switch (itemMode)
										{                                                                                      
											case 0:
												// Left and right move along the slots in mode 0 and
												// along the items in mode 1, with wrap, so item 8
												// moving right goes to 0.
												slotCursor = (slotCursor - 1 + 3) % 3;												
												break;
												case 1:
													itemCursor = (itemCursor - 1 + 9) % 9;
													break;
										}
										break;
										
									case Canvas.RIGHT: 
										switch (itemMode)
										{                                         													
											case 0:
												slotCursor = (slotCursor + 1 + 3) % 3;												
												break;
											case 1:
												itemCursor = (itemCursor + 1 + 9) % 9;
												break;
										}
										break;                                        
										
										
									case Canvas.FIRE:
									{ 
											// FIRE starts play: screen 19 phase 0 builds the level
											// with the slots as they stand, and saveFlags stores
											// them.
											setState(19);
											saveFlags();						
									}
											break;                                    												                                    											
							}
						}
                        break;
						
					/*
					 *画面19のイベント処理 
					 */																										
					case 19:
						eventType = getEventType();
						eventKey = getEventKey();
						// Board input is accepted only in phase 2, live play; phases 7, 8 and 9
						// have their own keys below.
						if (phase == 2)
						{
							if (eventType == 1)
							{ 
								switch (eventKey)
								{
										case -7:
											{
												// Key -7 cycles the cell: 0 becomes -1 and any
												// negative value becomes 0. A positive cell also
												// becomes 0, which leaves one more cell to find.
												if (board.playerGrid[board.cursorRow][board.cursorCol] == 0)
												{
													board.playerGrid[board.cursorRow][board.cursorCol] = -1;
												}
												else if (board.playerGrid[board.cursorRow][board.cursorCol] > 0)
												{
													board.playerGrid[board.cursorRow][board.cursorCol] = 0;
													board.remainingCells++;
												}
												else if (board.playerGrid[board.cursorRow][board.cursorCol] < 0)
												{
													board.playerGrid[board.cursorRow][board.cursorCol] = 0;
												}
											}
											break;

										case -6: case Canvas.KEY_STAR: 
                                            {
												// Pausing saves progress first and loads the pause
												// menu's images. board.pauseChoice, the pause-menu
												// selection (0..4), starts at 0. The timer and music
												// then stop.
												savePuzzle();	
												loadPauseMenuImages();
												board.pauseChoice = 0;    
                                                phase = 7;           
                                                clock.counting = false;                                                                                                                                   
                                                sound.stop();                                  
                                            }                                                
												break;	 
                                  
										case Canvas.UP:
											{
												// Up moves cursorCol, which is the y axis on screen,
												// one step with wrap. When advanceDrag returns
												// false, vibrate is called and buzzes if vibration
												// is on.
												board.cursorCol = (board.cursorCol - 1 + board.gridSize) % board.gridSize;	
												if (!board.advanceDrag())
													vibrate(500);
												// Cells in a small block beside the new cursor
												// position are redrawn, with indexes wrapped by
												// adding gridSize. On a 10x10 grid, with the cursor
												// at row 9 moving from column 0 to 9, the rows drawn
												// are 9 and 0 and the columns 0, 1 and 2.
												for (int i = board.cursorRow; i < board.cursorRow +2; i++)
													for (int j = board.cursorCol + 1; j < board.cursorCol +4; j++)
														drawCell(graphics, (i + board.gridSize) % board.gridSize, (j + board.gridSize) % board.gridSize);
											}												
											break;														
																			
										case Canvas.LEFT:
											{
												// Left and right move cursorRow, the x axis, and
												// redraw a 2x3 block on the side the cursor came
												// from.
												board.cursorRow = (board.cursorRow - 1 + board.gridSize) % board.gridSize;	
												if (!board.advanceDrag())
													vibrate(500);	
												for (int i = board.cursorRow + 1; i < board.cursorRow +3; i++)
													for (int j = board.cursorCol; j < board.cursorCol +3; j++)
														drawCell(graphics, (i + board.gridSize) % board.gridSize, (j + board.gridSize) % board.gridSize);
											}												
											break;														
										
										case Canvas.RIGHT:	
											{
												board.cursorRow = (board.cursorRow + 1 + board.gridSize) % board.gridSize;	
												if (!board.advanceDrag())
													vibrate(500);
												for (int i = board.cursorRow - 1; i < board.cursorRow +1; i++)
													for (int j = board.cursorCol; j < board.cursorCol +3; j++)
														drawCell(graphics, (i + board.gridSize) % board.gridSize, (j + board.gridSize) % board.gridSize);
											}																										
											break;									
											
										case Canvas.DOWN:
											{
												board.cursorCol = (board.cursorCol + 1 + board.gridSize) % board.gridSize;	
												if (!board.advanceDrag())
													vibrate(500);
												for (int i = board.cursorRow; i < board.cursorRow +2; i++)
													for (int j = board.cursorCol - 1; j < board.cursorCol +2; j++)
														drawCell(graphics, (i + board.gridSize) % board.gridSize, (j + board.gridSize) % board.gridSize);
											}											
											break;									
											
										case Canvas.FIRE: 
											{	
												// FIRE toggles paint mode, then runs advanceDrag
												// once, with the same vibration when it returns
												// false.
												board.painting = !board.painting; 
												if (!board.advanceDrag())                                    
													vibrate(500);
											}                                            
											break;

										case Canvas.KEY_NUM0:
											// Digit keys 0, 7 and 9 use item slots 1, 0 and 2.
											// They act only while board.activeItem is -1 and
											// the slot holds an item. The slot is then emptied and
											// saved, so each assigned item is used once.
											if (board.activeItem == -1 && assignments[1] >= 0) 
											{
												sound.play("/sound/useitem.mid", false);
												useItem(assignments[1]);
												assignments[1] = -1;
												saveFlags();
											}	
											break;

										case Canvas.KEY_NUM7:
											if (board.activeItem == -1 && assignments[0] >= 0) 
											{
												sound.play("/sound/useitem.mid", false);									
												useItem(assignments[0]);
												assignments[0] = -1;
												saveFlags();
											}
											break;									

										case Canvas.KEY_NUM9:
											if (board.activeItem == -1 && assignments[2] >= 0) 
											{
												sound.play("/sound/useitem.mid", false);
												useItem(assignments[2]);
												assignments[2] = -1;
												saveFlags();
											}	
											break;							
								}
							}
						}
						else if (phase == 3) 
						{
							if (eventType == 1 && eventKey == Canvas.FIRE) 
							{													
								// FIRE during the solution reveal jumps straight to the clear
								// banner.
								phase = 5;
								animTicks = 0;								
							}
						}
						else if (phase == 7)
						{
							if (eventType == 1)
							{
								if (confirmingExit)
								{									
									switch (eventKey)
									{
											// Key -7 cancels the quit prompt and returns to the
											// pause list.
											case -7:													
												confirmingExit = false;
												break;
												
											case -6: case Canvas.FIRE:
											{
												// Confirming the quit clears the clock's running
												// flag, stops the music and returns to the main
												// menu; savePuzzle already ran when the pause
												// opened.
												clock.running = false;													
												setState(12);	
												confirmingExit = false;
												sound.stop();													
											}
												break;
									}
								}
								else
								{
									switch (eventKey)
									{
											case -7:
											case Canvas.KEY_STAR:
												{																			
													// The pause menu replaced slots 5 and up, so
													// loadBoardImages refills them. Phase -1 then
													// repaints the whole board before play continues.
													loadBoardImages();										
													phase = -1;
													clock.counting = true;													
	                                                sound.playIfIdle("/sound/intro.mid", true);
												}
												break;
												
										
												case -6: case Canvas.FIRE:
													{
														// Pause rows: 0 asks whether to quit to the menu, 1
														// resumes, 2 restarts the puzzle through phase 0, 3
														// opens help and 4 opens the settings.
														switch (board.pauseChoice)
														{
															case 0: 
																confirmingExit = true;
																break;
															case 1:
																{																	
																	loadBoardImages();
																	phase = -1;
																	clock.counting = true;
	                                                            	sound.playIfIdle("/sound/intro.mid", true);
																}
																break;
																
															case 2:																	
																// Restarting goes through phase 0, where loadLevel
																// builds a new board and a new clock.
																phase = 0;	
																break;														
															case 3: 																	
																loadPauseHelpImages();
																phase = 8;
																// Help opens scrolled to the top each time.
																texts.helpScroll = 0;													
																break;
															case 4:
															{
																	loadPauseOptionImages();
																	phase = 9;
																	optionCursor = 0;														
															}
															break;
														}																								
													}
													break;														

											case Canvas.UP:
												// pauseChoice wraps over the five rows in both
												// directions.
												board.pauseChoice = (board.pauseChoice - 1 + 5) % 5;
												break;
												
											case Canvas.DOWN:
												board.pauseChoice = (board.pauseChoice + 1 + 5) % 5;
												break;                                                    
									}
								}							
							}
						}
						else if (phase == 8)
						{ 
							if (eventType == 1)
							{
								switch (eventKey)
								{
									case -7:
										// Slots 43 to 46 hold the help images loaded on entry; the
										// pause menu images in the lower slots stay loaded.
										for (int i = 43; i <= 46; i++) 
											images[i] = null;							
										phase = 7;
										break;
											
									case Canvas.UP:
										if (texts.helpScroll > 0)
											texts.helpScroll--;									
										break;
										
									case Canvas.DOWN:
										// Scrolling stops once the last 6 lines are shown. With
										// fewer than 6 lines the bound is negative and helpScroll
										// stays 0.
										if (texts.helpScroll < texts.helpTexts[0].length - 6)
											texts.helpScroll++;									
										break;   
										
								}
							}
						}		
						else if (phase == 9) 
						{
							if (eventType == 1)
							{
								switch (eventKey)
								{								
									case -7:
										saveFlags();
										// The settings are saved on leaving, and their images in
										// slots 28 to 42 are freed.
										for (int i = 28; i <= 42; i++) 
											images[i] = null;                                                     
										phase = 7;
										break;
										
									case -6: case Canvas.RIGHT: case Canvas.FIRE:
									{
										switch (optionCursor)
										{
											case 0:													
												// 1 - x toggles between 0 and 1, and the music
												// switch follows at once.
												flags[0] = (byte)(1 - flags[0]);	
												sound.enabled = flags[0] == 1;														
												break;
											case 1:
												{
													flags[1] = (byte)(1 - flags[1]);													
													// vibrate runs after the toggle, so it buzzes only
													// when vibration has just been turned on.
													vibrate(500);														
												}																									
												break;
											case 2:													
												// flags[2] cycles 0, 1, 2 forward here and backward
												// on key 2. This screen maps it to frameDelay
												// 200, 100 and 50.
												flags[2] = (byte)((flags[2] + 1 + 3) % 3);								
												
												switch (flags[2])
												{
													case 0:															
														frameDelay = 200;															
														break;
													case 1:
														frameDelay = 100;															
														break;
													case 2:													 
														frameDelay = 50;															
														break;
												}
												break;
										}
									}
										break;														

									case Canvas.UP:
										optionCursor = (optionCursor - 1 + 3) % 3;									
										break;

									case Canvas.LEFT:
									{
										switch (optionCursor)
										{
											case 0:													
												flags[0] = (byte)(1 - flags[0]);	
												sound.enabled = flags[0] == 1;														
												break;
											case 1:
												{
													flags[1] = (byte)(1 - flags[1]);													
													vibrate(500);														
												}																									
												break;
											case 2:													
												flags[2] = (byte)((flags[2] - 1 + 3) % 3);								
												
												switch (flags[2])
												{
													case 0:															
														frameDelay = 200;															
														break;
													case 1:
														frameDelay = 100;															
														break;
													case 2:													 
														frameDelay = 50;															
														break;
												}
												break;
										}
									}
										break;														
										
									case Canvas.DOWN:
										optionCursor = (optionCursor + 1 + 3) % 3;	
										break;
								}							
							}
						}						
								
                        break;
               
						
					/*
					 *画面20のイベント処理 
					 */
                        case 20:
							eventType = getEventType();
							eventKey = getEventKey();
							// Settings keys act only in phase 1.
							if ((phase == 1) && (eventType == 1))
							{ 
									switch (eventKey)
									{
											case -7:
											{
												// Leaving saves the three settings bytes along with
												// the rest of the flags.
												saveFlags();
												setState(12);  
												break;
											}
											
											case Canvas.UP:
												optionCursor = (optionCursor - 1 + 3) % 3;	
												break;
												
											case Canvas.DOWN:
												optionCursor = (optionCursor + 1 + 3) % 3;	
												break;
											case Canvas.LEFT:
											case -6: case Canvas.FIRE:
												{
													switch (optionCursor)
													{
														case 0:													
															flags[0] = (byte)(1 - flags[0]);	
															sound.enabled = flags[0] == 1;														
															break;
														case 1:
															{
																flags[1] = (byte)(1 - flags[1]);													
																vibrate(500);														
															}																									
															break;
														case 2:													
															// Left, -6 and FIRE share this branch, so on the
															// speed row they all step flags[2] down: 1 becomes 0
															// and frameDelay becomes 100. This mapping of 100,
															// 66 and 50 is the same one loadGame applies.
															flags[2] = (byte)((flags[2] - 1 + 3) % 3);								
															
															switch (flags[2])
															{
																case 0:															
																	frameDelay = 100;															
																	break;
																case 1:
																	frameDelay = 66;															
																	break;
																case 2:													 
																	frameDelay = 50;															
																	break;
															}
															break;
													}
												}
												break;														
											case Canvas.RIGHT:
												{
													switch (optionCursor)
													{
														case 0:													
															flags[0] = (byte)(1 - flags[0]);	
															sound.enabled = flags[0] == 1;														
															break;
														case 1:
															{
																flags[1] = (byte)(1 - flags[1]);													
																vibrate(500);														
															}																									
															break;
														case 2:													
															// Right steps flags[2] up with wrap, so 2 becomes 0.
															flags[2] = (byte)((flags[2] + 1 + 3) % 3);								
															
															switch (flags[2])
															{
																case 0:															
																	frameDelay = 100;															
																	break;
																case 1:
																	frameDelay = 66;															
																	break;
																case 2:													 
																	frameDelay = 50;															
																	break;
															}
															break;
													}
												}
												break;														
									}							
                        }
								
                            break;    
                            
            
					/*
					 *画面21のイベント処理 
					 */        
					case 21:						
						eventType = getEventType();
						eventKey = getEventKey();
						if ((phase == 1) && (eventType == 1)) 
						{
							switch (eventKey)
							{
								case -6: case Canvas.FIRE:							
									// FIRE on the result moves to phase 4, which awards an item;
									// animTicks is set to -3.
									animTicks = -3;		
									phase = 4;										
									break;
									
							}
						}		

						else if ((phase == 5) && (eventType == 1)) 
						{
								switch (eventKey)
								{
									case -6: case Canvas.FIRE:
									{
										// Missions return to stage selection after a clear. If the
										// clear has unlocked the next category, flags[23 +
										// category] is 1 and the stage screen opens with its
										// popup.
										if (chapter  == 3)
										{											
											setState(24);
											if (category < 5 && flags[22 + category + 1] == 1)
												showUnlockPopup = true;		
										}
										else
										{											
											// The other chapters return to puzzle selection.
											setState(17);                                        
										}										
									}    
			                            break;								
										
								}
						}                                                                                      
							break;                        
				
		 
					/*
					 *画面22のイベント処理 
					 */               
					case 22:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{						   
							switch (eventKey)
							{		
								case Canvas.UP:
								case Canvas.DOWN:
									// Either vertical key flips continueCursor between 0 and 1.
									continueCursor = 1 - continueCursor;
									// Whichever row becomes selected starts its bounce at 1.
									rowBounce.values[continueCursor] = 1;
									break;

									case -7:
										setState(15);  
										break;
										
									case -6: case Canvas.FIRE:
									{
										switch (continueCursor)
										{
											case 0:
												// Continue acts only when the chapter's paused mark
												// is set, and play then enters phase -3 to read the
												// saved puzzle. Without a mark, nothing changes
												// except that the flags are saved.
												switch (chapter)
												{
													case 1: 
														if (flags[20] == 1) 
														{														
															setStateAndStep(19, -3);    
														} break;
													case 2: 
														if (flags[21] == 1) 
														{														
															setStateAndStep(19, -3);    
														} break;
													case 3: 
														if (flags[22] == 1)
														{														
															setStateAndStep(19, -3);    
														} break;
												}                                                
												saveFlags();
												break; 
											case 1:																					
												// New game leads to the mission map for chapter 3
												// and to grade selection for chapters 1 and 2.
												if (chapter == 3)
													setState(23);        
												else                                                                                                  											
													setState(16);  
												saveFlags();
												break;
										}
									}
									
									break;							
									                                        															
							}
						}   
						break;   
						
					/*
					 *画面23のイベント処理 
					 */                     
					case 23:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{						   
							switch (eventKey)
							{
								case Canvas.UP:
									// Up stops at category 0 and does not wrap.
									if (category != 0)
										category--;	
									break;

								case Canvas.DOWN:
									// Down needs the next category to be unlocked; from category
									// 2, flags[25] must be 1.
									if (category < 5 && flags[22 + category + 1] == 1)
										category++;	
									break;

									case -7:
                                    {
										sound.stop();  
										setState(15);  
									}
									break;																			
                                                                                                    										
									case -6: case Canvas.FIRE:
									{
										sound.stop();											
										// Confirming stops the mission music and opens stage
										// selection for the current category.
										setState(24);	
									} 
									
									break;							
							}
						}   
						break;  
				
				
					/*
					 *画面24のイベント処理 
					 */                              
					case 24:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{					   
							switch (eventKey)
							{								
									case -7:									
										// In phase 2 the unlock popup is showing, and -7 only
										// closes it, keeping the screen.
										if (phase == 1)
										{											   																			  		
											savedStages[category] = stageIndex;	
											setState(23);													
										}
										else 
											phase = 1;	
										break;											   							
										
									case -6: case Canvas.FIRE:
										// FIRE in phase 1 stores the stage and opens item setup.
										// In the popup phase it stores the stage, moves to the
										// next category and returns to the map.
										if (phase == 1)
										{											   										
											savedStages[category] = stageIndex;		
											setState(18);												
										}
										else
										{											   											
											savedStages[category] = stageIndex;	
											// category stops at 5, matching the 6 entries of
											// savedStages.
											if (category < 5)										
												category++;
											setState(23);
										}											
										break;
		
									case Canvas.UP:
										{												
											// Stage keys move on the 5-wide grid modulo
											// puzzleCount, as on screen 17. With 5 stages, up and
											// down leave the index unchanged: (i - 5 + 5) % 5 = i.
											stageIndex = (stageIndex - 5 + puzzleCount) % puzzleCount;											
										}										
										break;
									
									case Canvas.DOWN:
										{
											stageIndex = (stageIndex + 5 + puzzleCount) % puzzleCount;                                       
										}										
										break;
									
									case Canvas.LEFT:										
										stageIndex = (stageIndex - 1 + puzzleCount) % puzzleCount;											
										break;
									
									case Canvas.RIGHT:										
										stageIndex = (stageIndex + 1 + puzzleCount) % puzzleCount;	                                                    
										break;                                                
														
							}							
						}   
						break;
			

					/*
					 *画面25のイベント処理 
					 */                           
					case 25:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{	                               
							switch (eventKey)
							{                                
									case -7:									
                                    {
										setState(12);
										// help is dropped on leaving, and every other key here
										// dereferences it. Screen 25 must therefore be entered
										// with help set.
										help = null;	                                                      
                                    }
										break;
										
									case Canvas.UP:
										{												
											if (help.scrollLine > 0)                                        
											{											
												// updateThumb recomputes the scrollbar thumb after
												// each one-line scroll.
												help.scrollLine--;
												help.updateThumb();													
											}
										}										
										break;
									
									case Canvas.DOWN:
										{		     
											// The same 6-line window applies to the current page,
											// so scrollLine stays between 0 and length - 6.
											if (help.scrollLine + 6 < help.wrappedHelp[help.pageIndex].length)                                        
											{											
												help.scrollLine++;

												help.updateThumb();

											}                                                
										}										
										break;
									
									case Canvas.LEFT:										
                                    {
                                        // Pages wrap modulo helpPageCount, which must be above 0.
                                        // phase mirrors pageIndex + 1, and the line offset and
                                        // thumb offset restart on every page change.
                                        help.pageIndex = (help.pageIndex - 1 + helpPageCount) % helpPageCount;
                                        help.scrollLine = 0; 
                                        help.thumbOffset = 0;
                                        phase = help.pageIndex + 1;		
                                    }									
										break;
                                        
									case Canvas.RIGHT:										
                                    {
                                        help.pageIndex = (help.pageIndex + 1 + helpPageCount) % helpPageCount;
                                        help.scrollLine = 0;  
                                        help.thumbOffset = 0;
                                        phase = help.pageIndex + 1;		                                                                
                                    }									
										break;
										
			
							}
							
						}   
						break;                      
					       
					    


                       /*
					    *画面 26のイベント処理 
					*/
                    case 26:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{
                                
							switch (eventKey)
							{
								case Canvas.UP:
                                {
									// On screen 26 the keys only move optionCursor or leave with
									// -7.
									optionCursor = (optionCursor - 1 + 3) % 3;	
									break;
                                }
                                    
									
								case Canvas.DOWN:
                                {
									optionCursor = (optionCursor + 1 + 3) % 3;	  
									break;									
                                }
                                    
									
								case -7:
                                {
                                    setState(12);
                                    break;
                                }
                                    
								   
							  
							}
						}	                                                       
		                    break;    
				

					/*
					 *画面27のイベント処理 
					 */
						case 27:                            
							eventType = getEventType();
							eventKey = getEventKey();
							// Event type 2 is handled only for key 35 in phase 1. It ends the
							// countdown that a type-1 key 35 started and resets holdTicks.
							if ((eventType == 2)) 
							{
								if (phase == 1 && eventKey == Canvas.KEY_POUND) 
								{
									countingDown = false;										
									holdTicks = 0;
								}
							}
						
							if((eventType == 1))
							{                            
							    
							switch (phase)
								{                                 
                                    case 10:                                         
                                    {
										// Phase 10 ends the application on FIRE.
										if (eventKey == Canvas.FIRE)
										{
											running = false;
											midlet.notifyDestroyed();   
										}     
                                    }                                                                                               										
                                    break;
                                      
									
									case 1: 
										switch (eventKey) 
										{
											case -7:    
                                            {                                   
                                                // Key -7 leaves for the settings screen.
                                                setState(20);
												break;
                                            }
                                                
											case -6: case Canvas.FIRE:     
                                                if (menuChoice == 0)											
                                                {
                                                    phase = 2;
                                                    confirmYes = true;
                                                }
                                                else if (menuChoice == 1)
                                                {
                                                    phase = 6;
                                                    confirmYes = true;
                                                }
											break;
                                                
                                            case Canvas.UP:
                                            case Canvas.DOWN:		
												menuChoice = 1 - menuChoice;
                                                    break;
											
                                           
											case Canvas.KEY_POUND:
											{												
												// Pressing the pound key starts the hold count, and
												// releasing it resets the count, so the hold has to
												// be unbroken to reach the warning.
												countingDown = true;
											}											
											break;									
										}
										break;   
									
									// Phase 8: yes goes to phase 9 and no returns to phase 1.
									case 8: 
										switch (eventKey) 
										{
											case -7:
												phase = 1;
											break;									
											case -6: case Canvas.FIRE:     
                                                if (confirmYes)											
                                                {
                                                    phase = 9;
                                                }
                                                else                                                                                                   											
                                                {
                                                    phase = 1;													
                                                }
											break;
										    case Canvas.LEFT:
											    case Canvas.RIGHT:
											confirmYes = !confirmYes;
											break;																		
										}
										break;		

																			

									// Phase 3: yes goes to phase 4 and no returns to phase 1.
									case 3: 
										switch (eventKey) 
										{
											case -7:
												phase = 1;
											break;									
											case -6: case Canvas.FIRE:     
                                                if (confirmYes)											
                                                {
                                                    phase = 4;
                                                }
                                                else                                                                                                   											
                                                {
                                                    phase = 1;													
                                                }
											break;
										    case Canvas.LEFT:
                                            case Canvas.RIGHT:
											confirmYes = !confirmYes;
											break;																														
										}
										break;
										
									// Phase 2: yes asks again in phase 3 and no returns;
									// confirmYes is reset to yes either way.
									case 2: 
										switch (eventKey) 
										{
											case -7:
												phase = 1;
											break;									
											case -6: case Canvas.FIRE:     
                                                if (confirmYes)											
                                                {
                                                    phase = 3;
                                                    confirmYes = true;
                                                }
                                                else                                                                                                   											
                                                {
                                                    phase = 1;
                                                    confirmYes = true;
                                                }
											break;
										    case Canvas.LEFT:
										    case Canvas.RIGHT:
												confirmYes = !confirmYes;
											break;																					
										}    
										break;									
                                        
                                        
                                    case 5:                                        
										switch (eventKey) 
										{
											case -7:
											case -6: case Canvas.FIRE:
												phase = 1;
											break;												                                            
                                            
                                          }
										break;         
												
									// Phase 6: yes goes to phase 7 and no returns to phase 1.
									case 6: 
										switch (eventKey) 
										{
											case -7:
												phase = 1;
											break;									
											case -6: case Canvas.FIRE:     
                                                if (confirmYes)											
                                                {
                                                    phase = 7;
                                                }
                                                else                                                                                                   											
                                                {
                                                    phase = 1;													
                                                }
											break;
										    case Canvas.LEFT:
										    case Canvas.RIGHT:
											confirmYes = !confirmYes;
											break;											
										}
										break; 
									case 30: 
										switch (eventKey) 
										{
											// Keys 3 and -7 leave the warning and reset holdTicks.
											case Canvas.KEY_NUM3:
											case -7:
												phase = 1;
												holdTicks = 0;
											break;
											case Canvas.KEY_NUM1:												
												try 
												{
													// Key 1 deletes the main save store and ends the
													// application. If the delete throws, nothing else
													// happens and the warning stays up.
													RecordStoreUtils.delete("saveGame.akf");      
													running = false;
													midlet.notifyDestroyed();												
												}
												catch (Exception e) 
												{

												}	
											break;						
										}
										break;  
										
                                            case 20: case 21:                                        
                                                switch (eventKey) 
                                                {
                                                    case -7:
                                                    case -6: case Canvas.FIRE:
                                                        phase = 1;
                                                        break;												                                            
                                            
                                                }                                    
														
								}
							}	                                                       
		
						break;
												
			
					/*
					 *画面28のイベント処理 
					 */
					case 28:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{					   
							switch (eventKey)
							{
								case -7:
									setState(15);  
									// The tutorial object is dropped on leaving; phase 0 of screen
									// 28 builds a new one next time.
									tutorial = null;
									break;
									
									case -6:       
										// textLine is the line offset within a page of
										// tutorial.tutorialTexts and step is the page index. The
										// offset moves in steps of 2 and never drops below 0.
										if (tutorial.textLine == 0)
										{
											if (tutorial.step > 0)
											{
												tutorial.step--;												
												// Going back from the first line of a page opens the
												// previous page at its last pair of lines. A page of
												// 5 lines gives (4 / 2) << 1 = 4, and a page of 4
												// lines gives 2.
												tutorial.textLine = ( ( (tutorial.tutorialTexts[tutorial.step].length - 1) / 2) << 1);										
											}
										}
										else 
										{
											tutorial.textLine -= 2;
											if (tutorial.textLine < 0)
												tutorial.textLine = 0;
										}                                        
										break;
									case Canvas.FIRE:        
										if (tutorial.textLine +2 >= tutorial.tutorialTexts[tutorial.step].length)
										{                                            
											// FIRE turns to the next page once the current pair
											// reaches the end of the page; after step 19 the
											// tutorial closes to the chapter menu.
											tutorial.step++;	
											tutorial.textLine = 0;
											if (tutorial.step > 19)
											{
												setState(15);    
											}
										}
										else 
											tutorial.textLine += 2; 
										break;
									
									
							}
						}                                                           
							break;   	
                                             
		
					/*
					 *画面29のイベント処理 
					 */
					case 29:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{                            
							switch (eventKey)
							{
								case Canvas.UP:
					                // levelIndex wraps over 18 levels and sets phase 1.
					                // pictureIndex wraps modulo collection.pictureCount, which
					                // must be positive, and sets phase 2. Here key 2 raises
					                // pictureIndex and key 5 lowers it.
					                collection.levelIndex = (collection.levelIndex -1 + 18) % 18;																						
									phase = 1;
									break;									
									
								case Canvas.DOWN:       
									collection.levelIndex = (collection.levelIndex +1 + 18) % 18;											
									phase = 1;
									break;
									
									case Canvas.LEFT:                                        
										collection.pictureIndex = (collection.pictureIndex +1 + collection.pictureCount) % collection.pictureCount;											
										phase = 2;
										break;
									
									case Canvas.RIGHT:    
										collection.pictureIndex = (collection.pictureIndex -1 + collection.pictureCount) % collection.pictureCount;											
										phase = 2;
										break;
									
									case -7:
										setState(15);   
										break;										
							}
						}                                                                       
							break;  
                            
                            
			
					/*
					 *画面30のイベント処理 
					 */
					case 30:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{					   
							switch (phase)
							{                                
								case 1: 
										switch (eventKey)
										{
											case -7:									
												// Leaving screen 30 saves the flags before returning
												// to the main menu.
												saveFlags();
												setState(12);													
												break;									   									
										}															                              
									break;     	
							}						
						}                                                        
						break;       
                           
					/*
					 *画面31のイベント処理 
					 */
					case 31:
						eventType = getEventType();
						eventKey = getEventKey();
						if(eventType == 1)
						{					   
							switch (eventKey)
							{          
									case -7:									
									    // Key -7 cancels to the main menu, and -6 or FIRE goes to
									    // the closing screen.
									    setState(12);													
										break;
										
									case -6: 
									case Canvas.FIRE:
 									    setState(14);	
									    break;
							}
						}                                      
						break;                                
				
					

				}
	    }					
			
		
	}
		
	

   /**
    * Type of the event that handleEvents last took from the queue; this is not a live read of the
    * queue.
    */
   private int getEventType() {
      return this.canvas.keyQueue.lastType;
   }

   private int getEventKey() {
      return this.canvas.keyQueue.lastKey;
   }

   /**
    * Empties the key ring by setting both positions to 0, discarding any queued events.
    */
   private void clearKeys() {
      this.canvas.keyQueue.readPos = this.canvas.keyQueue.writePos = 0;
   }

   /**
    * Moves to a screen at its loading phase 0, restarts animTicks and drops pending keys, so the
    * key that caused the change cannot act on the new screen.
    */
   private void setState(int newScreen) {
      this.screen = newScreen;
      this.phase = 0;
      this.animTicks = 0;
      this.clearKeys();
   }

   /**
    * Same as setState but enters at a chosen phase: play enters at -3 to load a saved puzzle, and
    * the main menu at -2 to fade in.
    */
   private void setStateAndStep(int newScreen, int newPhase) {
      this.screen = newScreen;
      this.phase = newPhase;
      this.animTicks = 0;
      this.clearKeys();
   }

   /**
    * Reads the save record into flags and spreads it into the fields the screens use; on the first
    * run it creates the main store and three puzzle slots first. It returns true in every case,
    * including after an exception.
    */
   private boolean loadGame(Graphics g) {
      try {
         // first run: create the main save and the three save slots with default data
         if (!RecordStoreUtils.exists("saveGame.akf")) {
            SaveStore store = new SaveStore("saveGame.akf", true);
            // Defaults for a new save: sound and vibration on, speed 1, and all three item slots
            // empty (-1).
            this.flags[0] = 1;
            this.flags[1] = 1;
            this.flags[2] = 1;
            this.flags[33] = -1;
            this.flags[34] = -1;
            this.flags[35] = -1;
            store.save(this.flags);
            store.close();
            // Each puzzle slot store starts out holding a copy of these default flag bytes.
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
         // After loading, the sound byte is overridden from SplashCanvas.soundOn.
         this.flags[0] = (byte)(SplashCanvas.soundOn ? 1 : 0);
         // A stored difficulty outside 0..2 leaves frameDelay at its current value. The first
         // run stores 1, which gives 66.
         switch(this.flags[2]) {
         case 0:
            this.frameDelay = 100;
            break;
         case 1:
            this.frameDelay = 66;
            break;
         case 2:
            this.frameDelay = 50;
         }

         // Bytes are sign-extended into ints, so a stored -1 comes back as an empty slot.
         this.assignments[0] = this.flags[33];
         this.assignments[1] = this.flags[34];
         this.assignments[2] = this.flags[35];

         int i;
         for(i = 0; i < 2; ++i) {
            // Selections use the same layout as saveSelections: grades at 300 and 301, puzzle
            // indexes interleaved from 302, category at 314, stages from 315 and chapter at 321.
            this.savedGrades[i] = this.flags[i + 300];
         }

         for(i = 0; i < 6; ++i) {
            this.savedPuzzles[0][i] = this.flags[302 + i * 2];
            this.savedPuzzles[1][i] = this.flags[303 + i * 2];
         }

         this.category = this.flags[314];

         for(i = 0; i < 6; ++i) {
            this.savedStages[i] = this.flags[i + 315];
         }

         this.chapter = this.flags[321];
         this.score = GameUtil.readInt(this.flags, 29);
         // The player is created only after every read has succeeded. If a read throws, the catch
         // prints the exception and sound keeps its previous value.
         this.sound = new MidiPlayer();
         return true;
      } catch (Exception ex) {
         System.out.println(ex);
         return true;
      }
   }

   /**
    * Writes the whole flags array to saveGame.akf after copying the item slots into flags[33] to
    * flags[35]. A failure is printed and otherwise ignored.
    */
   private void saveFlags() {
      try {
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

   /**
    * Writes the last selections into flags[300] to flags[321] and saves the record; it does
    * nothing once running is cleared. The graphics argument is not read.
    */
   private void saveSelections(Graphics g) {
      if (this.running) {
         try {
            SaveStore store = new SaveStore("saveGame.akf", true);
            this.flags[33] = (byte)this.assignments[0];
            this.flags[34] = (byte)this.assignments[1];
            this.flags[35] = (byte)this.assignments[2];
            // chapter must be 1 or 2 here, since savedGrades and savedPuzzles have two rows.
            // continueCursor must be 1..6 to index savedPuzzles.
            if (this.screen == 16) {
               this.savedGrades[this.chapter - 1] = this.continueCursor;
            }

            if (this.screen == 17) {
               this.savedPuzzles[this.chapter - 1][this.continueCursor - 1] = this.puzzleIndex;
            }

            if (this.screen == 24) {
               this.savedStages[this.category] = this.score;
            }

            int i;
            for(i = 0; i < 2; ++i) {
               this.flags[i + 300] = (byte)this.savedGrades[i];
            }

            for(i = 0; i < 6; ++i) {
               this.flags[302 + i * 2] = (byte)this.savedPuzzles[0][i];
               this.flags[303 + i * 2] = (byte)this.savedPuzzles[1][i];
            }

            this.flags[314] = (byte)this.category;

            for(i = 0; i < 6; ++i) {
               this.flags[i + 315] = (byte)this.savedStages[i];
            }

            this.flags[321] = (byte)this.chapter;
            store.save(this.flags);
            store.close();
         } catch (Exception ex) {
            System.out.println(ex);
         }
      }

   }

   /**
    * Stores the puzzle in progress into the chapter's store, in the layout that phase -3 of
    * paintPlay reads back, and marks the chapter as having a paused puzzle.
    */
   private void savePuzzle() {
      try {
         // Byte layout: 0 chapter; 1 and 2 grade and puzzle, or category and stage for missions; 3
         // mistakes left; 4 to 7 remaining cells; 8 to 11 clock ticks; 12 to 14 item slots; 15 and
         // 16 cursor; then the grid from 20. A 20x20 grid ends at 20 + 399 = 419, the last of the
         // 420 bytes.
         byte[] buffer = new byte[420];
         buffer[0] = (byte)this.chapter;
         if (this.chapter == 3) {
            buffer[1] = (byte)this.category;
            buffer[2] = (byte)this.stageIndex;
         } else {
            buffer[1] = (byte)this.grade;
            buffer[2] = (byte)this.puzzleIndex;
         }

         buffer[3] = (byte)this.board.mistakesLeft;
         // remainingCells in bytes 4-7 and the clock's ticks in 8-11, big-endian.
         for(int i = 0; i < 4; ++i) {
            buffer[4 + i] = (byte)(this.board.remainingCells >> 24 - 8 * i);
            buffer[8 + i] = (byte)(this.clock.ticks >> 24 - 8 * i);
         }

         buffer[12] = (byte)this.assignments[0];
         buffer[13] = (byte)this.assignments[1];
         buffer[14] = (byte)this.assignments[2];
         buffer[15] = (byte)this.board.cursorRow;
         buffer[16] = (byte)this.board.cursorCol;
         for(int row = 0; row < this.board.gridSize; ++row) {
            for(int col = 0; col < this.board.gridSize; ++col) {
               // The grid is stored row after row by its first index, with playerGrid[row][col] at
               // 20 + row * gridSize + col.
               buffer[20 + row * this.board.gridSize + col] = this.board.playerGrid[row][col];
            }
         }

         // Chapter 3 writes gameSave3.akf; each name has to match the one that phase -3 of
         // paintPlay opens.
         SaveStore store = new SaveStore("gameSave" + this.chapter + ".akf", true);
         store.save(buffer);
         store.close();
         // The chapter's paused mark is set only after the slot store has closed, and it is then
         // saved with the flags.
         this.flags[19 + this.chapter] = 1;
         this.saveFlags();
      } catch (Exception ex) {
         System.out.println(ex);
      }

   }

   /**
    * Phase 0 loads the closing image, and phase 1 draws it with the ad texts and two soft-key
    * labels; keys are read before drawing.
    */
   private void drawClosingScreen(Graphics g) {
      switch(this.phase) {
      case 0:
         try {
            this.images[1] = Image.createImage("/last.png");
         } catch (Exception ex) {
         }

         this.phase = 1;
         return;
      case 1:
         this.handleEvents(g);
         g.drawImage(this.images[1], 0, 0, 20);
         g.setColor(16777215);

         for(int i = 0; i < this.texts.adTexts.length; ++i) {
            // Each line is centred at x 120, 20 pixels apart, starting at y 60.
            g.drawString(this.texts.adTexts[i], this.screenWidth / 2, 60 + i * 20, 17);
         }

         g.drawString("确定", 2, this.screenHeight - 4, 36);
         g.drawString("退出", this.screenWidth - 2, this.screenHeight - 4, 40);
         break;
      default:
         break;
      }

   }

   /**
    * Starts the launcher in a separate thread, waits one second and then ends the MIDlet; if
    * anything throws, the MIDlet is still ended.
    */
   private void openWebLinkThenQuit() {
      try {
         Thread thread = new Thread(new WebLinkLauncher(this));
         thread.start();
         Thread.sleep(1000L);
         this.midlet.destroyApp(true);
      } catch (Exception ex) {
         this.midlet.destroyApp(true);
      }

   }

   /**
    * Same sequence as openWebLinkThenQuit, using the UrlLauncher thread.
    */
   private void openMoreGamesThenQuit() {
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
         // Entry loads the stage images and data for the current category.
         this.freeImg();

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

         // A category outside 0..5 keeps puzzleCount from the previous call.
         switch(this.category) {
         case 0:
         case 1:
            this.puzzleCount = 5;
            break;
         case 2:
         case 3:
            this.puzzleCount = 10;
            break;
         case 4:
         case 5:
            this.puzzleCount = 5;
         }

         this.puzzleRanks = new int[this.puzzleCount];
         // cleared flags of each category start at their own offset in the save data
         int offset = 260;
         // The offsets 260, 265, 270, 280, 290 and 295 follow the counts 5, 5, 10, 10, 5 and 5, so
         // category 5 ends at 299, the last mission byte.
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

         // Each byte is the best rank of one stage, 0 if it has never been cleared.
         for(i = 0; i < this.puzzleRanks.length; ++i) {
            this.puzzleRanks[i] = this.flags[offset + i];
         }

         this.puzzleTitles = new String[this.puzzleCount];
         TextUtils fmt = new TextUtils();
         String[][] files = new String[][]{{"mLevel1.txt", "mLevel2.txt", "mLevel3.txt", "mLevel4.txt", "mLevel5.txt", "mLevel6.txt"}, {"cLevel1.txt", "cLevel2.txt", "cLevel3.txt", "cLevel4.txt", "cLevel5.txt", "cLevel6.txt"}, {"qLevel1.txt", "qLevel2.txt", "qLevel3.txt", "qLevel4.txt", "qLevel5.txt", "qLevel6.txt"}};
         // chapter has to be 3 here, so the q files are used, one per category.
         this.puzzleTitles = fmt.splitSegments("/data/" + files[this.chapter - 1][this.category], '$');
         // The selection is restored from this category's slot. It indexes puzzleTitles and
         // puzzleRanks, so it must stay below puzzleCount.
         this.stageIndex = this.savedStages[this.category];
         // showUnlockPopup makes this entry open with the popup (phase 2), and it is cleared right
         // after this one use.
         if (!this.showUnlockPopup) {
            this.phase = 1;
         } else {
            this.phase = 2;
         }

         this.showUnlockPopup = false;
         return;
      case 1:
      case 2:
         // Phases 1 and 2 draw the same grid; phase 2 swaps the clear label for images[31] and
         // adds the unlock popup.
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

         // Boxes sit one pixel further right than on screen 17, and cleared stages use images[12].
         for(i = 0; i < this.puzzleCount; ++i) {
            if (this.puzzleRanks[i] > 0) {
               g.drawImage(this.images[12], this.originX - this.panelWidth + 43 + i % 5 * 21, this.originY - this.panelHeight + 73 + i / 5 * 21, 20);
            } else {
               g.drawImage(this.images[11], this.originX - this.panelWidth + 43 + i % 5 * 21, this.originY - this.panelHeight + 73 + i / 5 * 21, 20);
            }
         }

         // The cursor frame sits two pixels up and to the left of its box, at x 41 + 21 * column.
         g.drawImage(this.images[10], this.originX - this.panelWidth + 41 + this.stageIndex % 5 * 21, this.originY - this.panelHeight + 71 + this.stageIndex / 5 * 21, 20);
         g.setColor(0);
         g.drawString(this.puzzleTitles[this.stageIndex], this.originX - this.panelWidth + 105, this.originY - this.panelHeight + 49, 17);
         g.setColor(0);
         // Cleared and uncleared stages show messageTexts[4] and messageTexts[5] respectively.
         if (this.puzzleRanks[this.stageIndex] > 0) {
            g.drawString(this.texts.messageTexts[4], this.originX - this.panelWidth + 42, this.originY - this.panelHeight + 178, 20);
         } else {
            g.drawString(this.texts.messageTexts[5], this.originX - this.panelWidth + 42, this.originY - this.panelHeight + 178, 20);
         }

         if (this.phase == 2) {
            g.setColor(16777215);
            g.drawImage(this.images[32], this.originX - this.panelWidth + 63, this.originY - this.panelHeight + 90, 20);
            // The popup text wraps at 90 pixels inside the popup image.
            TextUtils.drawWrappedText(g, this.texts.messageTexts[26], this.originX - this.panelWidth + 78, this.originY - this.panelHeight + 120, 90);
         }

         // Keys are read after the frame is drawn.
         this.handleEvents(g);
         break;
      default:
         break;
      }

   }


    /**
     * 繪製當前遊戲畫面
     * @param g 繪圖物件
     */
    private void paintPlay(Graphics g) {
        // The bars are drawn before every phase, including the loading phases that draw nothing
        // else.
        drawBars(g);
        switch (phase) {
            case -3: { // 載入存檔
                try {
                SaveStore slot;
                byte[] cache = new byte[420];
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
                        // Any other chapter value opens debugSave.akf.
                        slot = new SaveStore("debugSave.akf", false);
                        break;
                }
                slot.load(cache);
                byte[] buffer = cache;
                // chapter is taken from the slot's byte 0, which therefore decides how bytes 1 and
                // 2 are read.
                chapter = buffer[0];
                switch (chapter) {
                    case 1:
                    case 2:
                        grade = buffer[1];
                        savedGrades[chapter - 1] = grade;
                        puzzleIndex = buffer[2];
                        // For chapters 1 and 2, grade must be 1 to 6 to index savedPuzzles. An
                        // out-of-range byte throws into the empty catch, and the fields restored
                        // up to that point keep their new values.
                        savedPuzzles[chapter - 1][grade - 1] = puzzleIndex;
                        break;
                    case 3:
                        category = buffer[1];
                        stageIndex = buffer[2];
                        // For chapter 3, category must be 0 to 5 to index savedStages.
                        savedStages[category] = stageIndex;
                        break;
                    default:
                        break;
                }
                // loadLevel builds the board and a fresh clock and resets mistakesLeft, which is
                // why the mistakes, cells, time, slots, cursor and grid are restored after it.
                loadLevel();
                board.mistakesLeft = buffer[3];
                board.remainingCells = GameUtil.readInt(buffer, 4);
                clock.ticks = GameUtil.readInt(buffer, 8);
                // seconds is ticks / 10. For example, 7530 ticks give 753 seconds, which is 12
                // minutes 33 seconds, so the digits become 0, 1, 2, 3 and 3.
                clock.seconds = clock.ticks / 10;
                clock.digits[0] = clock.seconds / 60 / 100;
                clock.digits[1] = clock.seconds / 60 % 100 / 10;
                clock.digits[2] = clock.seconds / 60 % 10;
                clock.digits[3] = clock.seconds % 60 / 10;
                clock.digits[4] = clock.seconds % 60 % 10;
                assignments[0] = buffer[12];
                assignments[1] = buffer[13];
                assignments[2] = buffer[14];
                board.cursorRow = buffer[15];
                board.cursorCol = buffer[16];
                // The grid is read back in the same order that savePuzzle wrote it.
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        board.playerGrid[row][col] = buffer[20 + row * board.gridSize + col];
                    }
                }
                slot.close();
                switch (chapter) {
                    case 1:
                        // Clears the flag byte of the loaded chapter (20, 21 or 22), and
                        // saveFlags then stores the flags.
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
                saveFlags();
                } catch (Exception e) {
                }
                // These steps run after the try block even when loading failed, so play starts
                // with whatever state had been set before the failure.
                loadBoardImages();
                // saveSelections then records the restored chapter, grade and puzzle.
                saveSelections(g);
                phase = 1;
                animTicks = 0;
                break;
            }
            // Item animation: each frame redraws the whole board and the clues, draws the effect
            // of board.activeItem over them and advances hintTicks.
            case -2: // 繪製提示
                // 繪製背景方格
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        drawCell(g, row, col);
                    }
                }
                drawBoard(g);
                // 繪製列提示數字
                if (board.gridSize == 20) {
                    int currentCellSpacing = board.cellSpacing;
                    board.cellSpacing = board.cellSize + 1;
                    drawRowClues(g, board.cursorRow);
                    drawColumnClues(g, board.cursorCol);
                    // Clue drawing leaves the clip on a single clue cell, so the clip is reset to
                    // the full screen.
                    g.setClip(0, 0, screenWidth, screenHeight);
                    board.cellSpacing = currentCellSpacing;
                } else {
                    drawRowClues(g, board.cursorRow);
                    drawColumnClues(g, board.cursorCol);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                // 繪製選擇區的提示過程
                switch (board.activeItem) {
                    case 0: // 選到提示1
                        if (chapter == 3) {
                            // Time items: chapter 3 shows the plus image because useItem added
                            // time there, and other chapters show the minus image because it
                            // removed elapsed time. The pair rises one pixel per frame from panel
                            // top + 170.
                            g.drawImage(images[67], originX - panelWidth + 18, originY - panelHeight + 170 - board.hintTicks, 20);
                            g.drawImage(images[64], originX - panelWidth + 34, originY - panelHeight + 169 - board.hintTicks, 20);
                        } else {
                            g.drawImage(images[66], originX - panelWidth + 18, originY - panelHeight + 170 - board.hintTicks, 20);
                            g.drawImage(images[64], originX - panelWidth + 34, originY - panelHeight + 169 - board.hintTicks, 20);
                        }
                        // Hints 1 and 2 raise their images one pixel per frame and end once
                        // hintTicks passes hintFrames/4. Hints 3 to 9 run until hintTicks passes
                        // hintFrames. Ending a hint resumes the clock, clears the key queue and
                        // goes through phase -1 for a full redraw.
                        if (board.hintTicks > board.hintFrames / 4) {
                            board.activeItem = -1;
                            clock.counting = true;
                            clearKeys();
                            phase = -1;
                        }
                        break;
                    case 1: // 選到提示2
                        if (chapter == 3) {
                            g.drawImage(images[67], originX - panelWidth + 18, originY - panelHeight + 170 - board.hintTicks, 20);
                            g.drawImage(images[65], originX - panelWidth + 34, originY - panelHeight + 169 - board.hintTicks, 20);
                        } else {
                            g.drawImage(images[66], originX - panelWidth + 18, originY - panelHeight + 170 - board.hintTicks, 20);
                            g.drawImage(images[65], originX - panelWidth + 34, originY - panelHeight + 169 - board.hintTicks, 20);
                        }
                        if (board.hintTicks > board.hintFrames / 4) {
                            board.activeItem = -1;
                            clock.counting = true;
                            clearKeys();
                            phase = -1;
                        }
                        break;
                    case 2: // 選到提示3
                        // Item 2 marks a row, item 3 a column and item 4 both, at the lines
                        // useItem picked.
                        drawRowCursor(g, board.hintCells[0][0]);
                        if (board.hintTicks > board.hintFrames) {
                            board.activeItem = -1;
                            clock.counting = true;
                            clearKeys();
                            phase = -1;
                        }
                        break;
                    case 3: // 選到提示4
                        drawColumnCursor(g, board.hintCells[0][0]);
                        if (board.hintTicks > board.hintFrames) {
                            board.activeItem = -1;
                            clock.counting = true;
                            clearKeys();
                            phase = -1;
                        }
                        break;
                    case 4: // 選到提示5
                        drawRowCursor(g, board.hintCells[0][0]);
                        drawColumnCursor(g, board.hintCells[0][1]);
                        if (board.hintTicks > board.hintFrames) {
                            board.activeItem = -1;
                            clock.counting = true;
                            clearKeys();
                            phase = -1;
                        }
                        break;
                    case 5: // 選到提示6
                    case 6: // 選到提示7
                    case 7: // 選到提示8
                    case 8: // 選到提示9
                        // Cell hints flash between red and blue, changing every frame.
                        if (board.hintTicks % 2 < 1) {
                            g.setColor(0xFF0000);
                        } else {
                            g.setColor(0xFF);
                        }
                        // A -1 in the first column marks an unused hintCells entry, so up to
                        // four cells are marked.
                        if (board.hintCells[0][0] != -1) {
                            drawCursor(g, board.hintCells[0][0], board.hintCells[0][1]);
                        }
                        if (board.hintCells[1][0] != -1) {
                            drawCursor(g, board.hintCells[1][0], board.hintCells[1][1]);
                        }
                        if (board.hintCells[2][0] != -1) {
                            drawCursor(g, board.hintCells[2][0], board.hintCells[2][1]);
                        }
                        if (board.hintCells[3][0] != -1) {
                            drawCursor(g, board.hintCells[3][0], board.hintCells[3][1]);
                        }
                        if (board.hintTicks > board.hintFrames) {
                            board.activeItem = -1;
                            clock.counting = true;
                            clearKeys();
                            phase = -1;
                        }
                        break;
                    default:
                        break;
                }
                board.hintTicks++;
                break;
            // Full redraw of the board and clues, used after a hint ends or play resumes, followed
            // directly by live play.
            case -1: // 繪製提示
                // 繪製背景方格
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        drawCell(g, row, col);
                    }
                }
                drawBoard(g);
                // 繪製列提示數字
                if (board.gridSize == 20) {
                    int currentCellSpacing = board.cellSpacing;
                    board.cellSpacing = board.cellSize + 1;
                    drawRowClues(g, board.cursorRow);
                    drawColumnClues(g, board.cursorCol);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    board.cellSpacing = currentCellSpacing;
                } else {
                    drawRowClues(g, board.cursorRow);
                    drawColumnClues(g, board.cursorCol);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                phase = 2;
                break;
            case 0: // 載入關卡
                // Fresh start: builds the level, loads the board images and records the
                // selections, then shows the start banner.
                loadLevel();
                loadBoardImages();
                saveSelections(g);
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
                drawBoard(g);
                // 繪製"開始"並切割顯示
                if (images[38] == null) {
                    try {
                        images[38] = Image.createImage("/img/game_text_start_2.png");
                    } catch (IOException e) {
                    }
                }
                // Ticks 0 to 10 draw the banner across the board, tick 11 draws only the white
                // stripes, and play starts on tick 12.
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
                    // Starting play also starts a new clock thread, with both of its flags set
                    // beforehand.
                    phase = 2;
                    clearKeys();
                    images[38] = null;
                    clock.running = true;
                    clock.counting = true;
                    clock.thread = new Thread(clock);
                    clock.thread.start();
                    // Music follows the sound setting: the looping tune starts if nothing is
                    // playing, and otherwise all sound stops.
                    if (flags[0] == 1) {
                        sound.playIfIdle("/sound/intro.mid", true);
                    } else {
                        sound.stop();
                    }
                }
                break;
            case 2: // 遊戲進行中
                // Keys are read only when no item animation is running.
                if (board.activeItem == -1) {
                    handleEvents(g);
                }
                // A key may have moved play out of phase 2, for example into the pause menu. The
                // rest of this frame is then skipped so the board is not drawn over the new phase.
                if (phase != 2) {
                    return;
                }
                drawCell(g, board.cursorRow, board.cursorCol);
                drawBoard(g);
                // 繪製鼠標圖案
                if (board.activeItem == -1) {
                    if (board.painting) {
                        // While painting, the cursor stays on images[16]. Otherwise it blinks,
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
                    drawRowClues(g, board.cursorRow);
                    drawColumnClues(g, board.cursorCol);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    board.cellSpacing = currentCellSpacing;
                } else {
                    drawRowClues(g, board.cursorRow);
                    drawColumnClues(g, board.cursorCol);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                animTicks++;
                // The end checks run only when no item animation is active. Chapters 1 and 2 check
                // for a solved board first and then for mistakes. Chapter 3 checks time first, so
                // a last cell placed as time runs out still counts as a failure.
                if (board.activeItem == -1) {
                    switch (chapter) {
                        case 1:
                        case 2:
                            if (board.remainingCells <= 0) { // 已解完題目
                                phase = 3;
                                clock.running = false;
                                animTicks = 0;
                                return;
                            }
                            if (board.mistakesLeft < 1) { // 錯誤達到限制
                                phase = 4;
                                clock.running = false;
                                animTicks = 0;
                                return;
                            }
                            break;
                        case 3:
                            if (clock.seconds <= 0) { // 時間耗盡
                                phase = 6;
                                clock.running = false;
                                animTicks = 0;
                                return;
                            }
                            if (board.mistakesLeft < 1) { // 錯誤達到限制
                                phase = 6;
                                clock.running = false;
                                animTicks = 0;
                                return;
                            }
                            if (board.remainingCells <= 0) { // 已解完題目
                                phase = 3;
                                clock.running = false;
                                animTicks = 0;
                                return;
                            }
                            break;
                    }
                    return;
                }
                break;
            case 3: // 過關繪製
                drawBoard(g);
                // The solution is revealed one x column per frame, with animTicks columns filled;
                // a 10x10 board fills one more column on each of ten frames before the clear
                // banner starts.
                for (int row = 0; row < animTicks; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        g.setColor(board.palette[board.solution[row][col]]);
                        g.fillRect(board.startX + board.cellSpacing * row, board.startY + board.cellSpacing * col, board.cellSpacing + 1, board.cellSpacing + 1);
                    }
                }
                if (animTicks < board.gridSize) {
                    animTicks++;
                    // Keys are dropped during the reveal.
                    clearKeys();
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
                drawBoard(g);
                if (images[51] == null) {
                    try {
                        images[51] = Image.createImage("/img/game_text_gameover_a3.png");
                    } catch (IOException e) {
                    }
                }
                switch (animTicks) {
                    case 0:
                        // The game-over tune plays on frame 0. The banner is drawn from frame 1,
                        // and the screen returns to puzzle selection after frame 30.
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
                    // Failed puzzles in chapters 1 and 2 go back to puzzle selection.
                    setState(17);
                    return;
                }
                break;
            case 5: // 遊戲通關
                drawBoard(g);
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        g.setColor(board.palette[board.solution[row][col]]);
                        g.fillRect(board.startX + board.cellSpacing * row, board.startY + board.cellSpacing * col, board.cellSpacing + 1, board.cellSpacing + 1);
                    }
                }
                if (images[43] == null) {
                    try {
                        images[43] = Image.createImage("/img/game_text_gameclear_a3.png");
                    } catch (IOException e) {
                    }
                }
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
                    // After 31 frames the banner image is freed, the music stops, and the result
                    // screen computes the rank.
                    images[43] = null;
                    sound.stop();
                    setState(21);
                    return;
                }
                break;
            case 6: // 遊戲失敗
                // 繪製背景方格
                for (int row = 0; row < board.gridSize; row++) {
                    for (int col = 0; col < board.gridSize; col++) {
                        drawCell(g, row, col);
                    }
                }
                drawBoard(g);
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
                    // Failed missions go back to stage selection.
                    setState(24);
                    return;
                }
                break;
            case 7: // 遊戲暫停
                // The quit confirmation replaces the whole pause menu with a black screen and two
                // soft-key labels.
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
                // The pause menu draws its background from slot 5, because slots 0 to 4 still hold
                // the board images kept for resuming.
                g.drawImage(images[5], originX, originY, 3);
                drawBars(g);
                g.drawImage(images[6], originX - panelWidth + 58, 4, 17);
                g.drawImage(images[7], -10, screenHeight - 4, 36);
                g.drawImage(images[8], screenWidth + 11, screenHeight - 4, 40);
                g.drawImage(images[10], 0, screenHeight - images[10].getHeight() - 24, 20);
                // Five boxes at the default rowTop and rowSpacing.
                for (int i = 0; i < 5; i++) {
                    g.drawImage(images[11], originX - panelWidth + 11, originY - panelHeight + rowTop + i * rowSpacing, 20);
                }
                // board.pauseChoice is the selected pause item. images[12] is drawn at its row for
                // any value, but the highlight and help text appear only for 0 to 4.
                g.drawImage(images[12], originX - panelWidth + 11, originY - panelHeight + rowTop + board.pauseChoice * rowSpacing, 20);
                for (int i = 0; i < 5; i++) {
                    g.drawImage(images[i + 13], originX - panelWidth + 21, originY - panelHeight + rowTop + 1 + i * rowSpacing, 20);
                }
                if (board.pauseChoice >= 0 && board.pauseChoice < 5) {
                    g.drawImage(images[19 + board.pauseChoice], originX - panelWidth + 21, originY - panelHeight + rowTop + 1 + board.pauseChoice * rowSpacing, 20);
                    drawLines(g, texts.helpTexts[1 + board.pauseChoice], originX - panelWidth + 15, screenHeight - images[10].getHeight() - 18 - lineGap, 20, 20);
                }
                // Keys are read after drawing; up and down wrap pauseChoice over the five rows.
                handleEvents(g);
                break;
            case 8: // 幫助畫面
                g.drawImage(images[5], originX, originY, 3);
                drawBars(g);
                g.drawImage(images[6], originX - panelWidth + 58, 5, 17);
                g.drawImage(images[8], screenWidth + 11, screenHeight - 4, 40);
                // loadPauseHelpImages loads help images 43 to 46 when this phase opens.
                g.drawImage(images[43], originX - panelWidth + 32, originY - panelHeight + 49, 20);
                g.drawImage(images[44], originX - panelWidth + 94, originY - panelHeight + 57, 20);
                g.drawImage(images[45], originX - panelWidth + 190, originY - panelHeight + 92, 20);
                // The scroll thumb offset is 8500/(n-8)*helpScroll/100, where n is the number of
                // lines in helpTexts[0], and the division happens first. With n = 58 and helpScroll
                // = 25 this gives 170*25/100 = 42 pixels. n must exceed 8, and helpScroll + 5 must
                // stay below n for the six lines drawn.
                g.drawImage(images[46], originX - panelWidth + 189, originY - panelHeight + 92 + 8500 / (texts.helpTexts[0].length - 8) * texts.helpScroll / 100, 20);
                g.setColor(0x000000);
                // Lines are 20 pixels apart, starting at panel top + 91.
                for (int i = 0; i < 6; i++) {
                    g.drawString(texts.helpTexts[0][texts.helpScroll + i], originX - panelWidth + 45, originY - panelHeight + 91 + i * 20, 20);
                }
                handleEvents(g);
                break;
            case 9: // 遊戲設定畫面
                g.drawImage(images[5], originX, originY, 3);
                drawBars(g);
                g.drawImage(images[4], originX - panelWidth + 58, 5, 17);
                g.drawImage(images[7], -10, screenHeight - 4, 36);
                g.drawImage(images[8], screenWidth + 11, screenHeight - 4, 40);
                // The settings images live in slots 28 to 42, above the pause menu's slots, and
                // are freed on leaving.
                g.drawImage(images[28], originX - panelWidth + 7, originY - panelHeight + 49, 20);
                g.drawImage(images[29], originX - panelWidth + 22, originY - panelHeight + 67 + 20, 20);
                g.drawImage(images[29], originX - panelWidth + 22, originY - panelHeight + 96 + 20, 20);
                g.drawImage(images[29], originX - panelWidth + 22, originY - panelHeight + 125 + 20, 20);
                g.drawImage(images[30], originX - panelWidth + 34, originY - panelHeight + 70 + 20, 20);
                g.drawImage(images[31], originX - panelWidth + 34, originY - panelHeight + 98 + 20, 20);
                g.drawImage(images[32], originX - panelWidth + 34, originY - panelHeight + 127 + 20, 20);
                // On and off use images 37 and 38, the three speeds use images 39 to 41, and the
                // cursor uses image 42.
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
                switch (optionCursor) {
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


    /**
     * Loads the pause menu images, sets phase 7 and stops the clock. The graphics argument is not
     * used.
     */
    public final void pause(Graphics graphics) {
        loadPauseMenuImages();
        board.pauseChoice = 0;
        this.phase = 7;
        clock.counting = false;
    }

    /**
     * Builds the board and its clock for the current selection, loads the puzzle title as status
     * text, resets the chapter's paused mark and saves the flags.
     */
    private void loadLevel() {
        panelWidth = 120;
        panelHeight = 150;
        // Chapter 3 builds the board from category + 1 and stageIndex instead of grade and
        // puzzleIndex.
        if (this.chapter == 3) {
            board = new NonogramBoard(this.chapter, category + 1, stageIndex, canvas, panelWidth, panelHeight);
        } else {
            board = new NonogramBoard(this.chapter, grade, this.puzzleIndex, canvas, panelWidth, panelHeight);
        }
        // board.loadLevel runs before the title lookup below, which reads categoryIndex,
        // difficulty and levelIndex from the board.
        board.loadLevel();

        TextUtils textUtils = new TextUtils();
        String[][] levelFiles = {
                {"mLevel1.txt", "mLevel2.txt", "mLevel3.txt", "mLevel4.txt", "mLevel5.txt", "mLevel6.txt"},
                {"cLevel1.txt", "cLevel2.txt", "cLevel3.txt", "cLevel4.txt", "cLevel5.txt", "cLevel6.txt"},
                {"qLevel1.txt", "qLevel2.txt", "qLevel3.txt", "qLevel4.txt", "qLevel5.txt", "qLevel6.txt"}
        };
        String selectedFile = levelFiles[board.categoryIndex][board.difficulty - 1];
        String fullPath = "/data/" + selectedFile;
        String[] levelData = textUtils.splitSegments(fullPath, '$');
        // The puzzle's title, segment levelIndex of the '$'-split file, is drawn at the bottom of
        // the board.
        board.statusText = levelData[board.levelIndex];

        // Chapters 1 and 2 start their clock at 0 and allow 9 mistakes. Chapter 3 gives each
        // category a different first clock argument, ends the puzzle when clock.seconds reaches 0,
        // and allows one mistake.
        switch (this.chapter) {
            case 1:
            case 2:
                clock = new ClockTimer(0, true);
                board.mistakesLeft = 9;
                break;
            case 3:
                switch (this.category) {
                    case 0:
                        clock = new ClockTimer(80, false);
                        break;
                    case 1:
                        clock = new ClockTimer(300, false);
                        break;
                    case 2:
                        clock = new ClockTimer(600, false);
                        break;
                    case 3:
                        clock = new ClockTimer(1200, false);
                        break;
                    case 4:
                        clock = new ClockTimer(2700, false);
                        break;
                    case 5:
                        clock = new ClockTimer(3000, false);
                        break;
                }
                board.mistakesLeft = 1;
                break;
        }

        // Each chapter clears its own flag, 20 to 22, before saveFlags persists the flags.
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

        saveFlags();
    }

    /**
     * Draws the clue runs of one row as a vertical stack at rowCluesX, one square per run,
     * cellSpacing apart. Each square is filled with the run's colour and clipped, and the number
     * strip is drawn shifted left by cellSize times the run's value so that only one glyph shows.
     * The clip is left set for the caller to reset.
     */
    private void drawRowClues(Graphics graphics, int row) {
        for (int j = 0; j < board.rowClues[row].length; j++) {
            graphics.setColor(board.palette[board.rowClues[row][j][0]]);

            graphics.setClip(board.rowCluesX, board.rowCluesY + j * board.cellSpacing, board.cellSize, board.cellSize);
            graphics.fillRect(board.rowCluesX, board.rowCluesY + j * board.cellSpacing, board.cellSize, board.cellSize);

            // The two palette colours listed use the alternative strip in slot 4; every other
            // colour uses slot 3.
            switch (board.palette[board.rowClues[row][j][0]]) {
                case 5304320:
                case 16768000:
                    graphics.drawImage(this.images[4], board.rowCluesX - board.cellSize * board.rowClues[row][j][1], board.rowCluesY + j * board.cellSpacing, 20);
                    break;
                default:
                    graphics.drawImage(this.images[3], board.rowCluesX - board.cellSize * board.rowClues[row][j][1], board.rowCluesY + j * board.cellSpacing, 20);
            }
        }
    }

    /**
     * Works like drawRowClues for one column, with the runs laid out left to right along
     * columnCluesY.
     */
    private void drawColumnClues(Graphics graphics, int column) {
        for (int j = 0; j < board.columnClues[column].length; j++) {
            graphics.setColor(board.palette[board.columnClues[column][j][0]]);

            graphics.setClip(board.columnCluesX + board.cellSpacing * j, board.columnCluesY, board.cellSize, board.cellSize);
            graphics.fillRect(board.columnCluesX + board.cellSpacing * j, board.columnCluesY, board.cellSize, board.cellSize);

            switch (board.palette[board.columnClues[column][j][0]]) {
                case 5304320:
                case 16768000:
                    graphics.drawImage(this.images[4], board.columnCluesX + board.cellSpacing * j - board.cellSize * board.columnClues[column][j][1], board.columnCluesY, 20);
                    break;
                default:
                    graphics.drawImage(this.images[3], board.columnCluesX + board.cellSpacing * j - board.cellSize * board.columnClues[column][j][1], board.columnCluesY, 20);
            }
        }
    }

    /**
     * playerGrid is indexed [x][y], so the first argument picks the x position on screen. Cells
     * are cellSpacing pixels square with no gap between them.
     */
    private void drawCell(Graphics graphics, int col, int row) {
        // A negative cell value is drawn as a white fill with the images[2] overlay. Any other
        // value is used as an index into palette, so it must stay below that array's length.
        if (board.playerGrid[col][row] < 0) {
            graphics.setColor(16777215);
            graphics.fillRect(board.startX + board.cellSpacing * col, board.startY + board.cellSpacing * row, board.cellSpacing, board.cellSpacing);

            graphics.drawImage(this.images[2], board.startX + board.cellSpacing * col, board.startY + board.cellSpacing * row, 20);
        } else {
            graphics.setColor(board.palette[board.playerGrid[col][row]]);
            graphics.fillRect(board.startX + board.cellSpacing * col, board.startY + board.cellSpacing * row, board.cellSpacing, board.cellSpacing);
        }
    }

    /**
     * Starts an item on the board: it pauses the clock, records the item as active, applies its
     * effect and enters phase -2 to animate it. The item's stored count is lowered by one, but not
     * below 0.
     */
    private void useItem(int index) {
        clock.counting = false;
        board.activeItem = index;
        switch (index) {
            case 0:
                if (this.chapter == 3) {
                    // Item 0 is worth 1200 ticks and item 1 2400, which at seconds = ticks / 10 is
                    // 120 and 240 seconds. Missions gain that time; the other chapters lose that
                    // much elapsed time, with a floor of 0.
                    clock.ticks += 1200;
                } else {
                    clock.ticks = clock.ticks - 1200;
                    if (clock.ticks < 0) {
                        clock.ticks = 0;
                    }
                }
                phase = -2;
                break;
            case 1:
                if (this.chapter == 3) {
                    clock.ticks += 2400;
                } else {
                    clock.ticks -= 2400;
                    if (clock.ticks < 0) {
                        clock.ticks = 0;
                    }
                }
                phase = -2;
                break;
            case 2:
                // Item 2 picks a random y and marks every cell of that row; item 3 does the same
                // for a column, and item 4 for both.
                board.hintCells[0][0] = random.nextRandomInt(board.gridSize);
                for (int k = 0; k < board.gridSize; k++) {
                    board.markCell(k, board.hintCells[0][0]);
                }
                phase = -2;
                break;
            case 3:
                board.hintCells[0][0] = random.nextRandomInt(board.gridSize);
                for (int k = 0; k < board.gridSize; k++) {
                    board.markCell(board.hintCells[0][0], k);
                }
                phase = -2;
                break;
            case 4:
                board.hintCells[0][0] = random.nextRandomInt(board.gridSize);
                board.hintCells[0][1] = random.nextRandomInt(board.gridSize);
                for (int k = 0; k < board.gridSize; k++) {
                    board.markCell(k, board.hintCells[0][0]);
                    board.markCell(board.hintCells[0][1], k);
                }
                phase = -2;
                break;
            case 5:
                // Item 5 reveals up to two cells that belong to the solution and are still empty;
                // item 6 does the same for four.
                board.pickCount = 2;
                // candidates is sized by remainingCells, so the number of empty solution cells
                // found below must not exceed it.
                board.candidates = new int[board.remainingCells][2];
                board.picks = new int[board.pickCount];
                board.candidateCount = 0;
                for (int k = 0; k < 4; k++) {
                    board.hintCells[k][0] = -1;
                    board.hintCells[k][1] = -1;
                }
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        // Candidates are cells the player has left at 0 whose solution is
                        // positive. Their coordinates are packed from index 0 upward in
                        // candidates.
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] > 0)) {
                            board.candidates[board.candidateCount][0] = k;
                            board.candidates[board.candidateCount][1] = n;
                            board.candidateCount++;
                        }
                    }
                }
                // Picks up to pickCount distinct indices by rejection: a repeat undoes k and
                // draws again. The bound on candidates.length stops the retry when there are
                // fewer candidates than picks, because with one candidate a second distinct index
                // could never be drawn.
                for (int k = 0; (k < board.pickCount) && (k < board.candidates.length); k++) {
                    board.picks[k] = random.nextRandomInt(board.candidates.length);
                    for (int n = 0; n < k; n++) {
                        if (board.picks[n] == board.picks[k]) {
                            k--;
                            break;
                        }
                    }
                }
                // Picks that could not be made leave their hintCells slot at -1, so readers of
                // hintCells must treat -1 as an empty slot.
                for (int k = 0; k < board.pickCount; k++) {
                    if (k < board.candidates.length) {
                        board.hintCells[k][0] = board.candidates[board.picks[k]][0];
                        board.hintCells[k][1] = board.candidates[board.picks[k]][1];
                        board.markCell(board.hintCells[k][0], board.hintCells[k][1]);
                    } else {
                        board.hintCells[k][0] = -1;
                        board.hintCells[k][1] = -1;
                    }
                }
                phase = -2;
                break;
            case 6:
                board.pickCount = 4;
                board.candidates = new int[board.remainingCells][2];
                board.picks = new int[board.pickCount];
                board.candidateCount = 0;
                // hintCells is cleared for all 4 slots, the largest pickCount used here, so
                // stale coordinates from an earlier command never survive a smaller pick.
                for (int k = 0; k < 4; k++) {
                    board.hintCells[k][0] = -1;
                    board.hintCells[k][1] = -1;
                }
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] > 0)) {
                            board.candidates[board.candidateCount][0] = k;
                            board.candidates[board.candidateCount][1] = n;
                            board.candidateCount++;
                        }
                    }
                }
                for (int k = 0; (k < board.pickCount) && (k < board.candidates.length); k++) {
                    board.picks[k] = random.nextRandomInt(board.candidates.length);
                    for (int n = 0; n < k; n++) {
                        if (board.picks[n] == board.picks[k]) {
                            k--;
                            break;
                        }
                    }
                }
                for (int k = 0; k < board.pickCount; k++) {
                    if (k < board.candidates.length) {
                        board.hintCells[k][0] = board.candidates[board.picks[k]][0];
                        board.hintCells[k][1] = board.candidates[board.picks[k]][1];
                        board.markCell(board.hintCells[k][0], board.hintCells[k][1]);
                    } else {
                        board.hintCells[k][0] = -1;
                        board.hintCells[k][1] = -1;
                    }
                }
                phase = -2;
                break;
            case 7:
                // Items 7 and 8 pick among cells that are empty both on the board and in the
                // solution: two for item 7 and four for item 8.
                board.pickCount = 2;
                board.picks = new int[board.pickCount];
                board.candidateCount = 0;
                for (int k = 0; k < 4; k++) {
                    board.hintCells[k][0] = -1;
                    board.hintCells[k][1] = -1;
                }
                // Two passes over the grid: the first counts empty cells whose solution is 0, so
                // candidates is sized exactly before the second pass fills it.
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] == 0)) {
                            board.candidateCount++;
                        }
                    }
                }
                // candidateCount was only a counter during the first pass. It is reset here so that
                // it can serve as the write index for the fill.
                board.candidates = new int[board.candidateCount][2];
                board.candidateCount = 0;
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] == 0)) {
                            board.candidates[board.candidateCount][0] = k;
                            board.candidates[board.candidateCount][1] = n;
                            board.candidateCount++;
                        }
                    }
                }
                for (int k = 0; (k < board.pickCount) && (k < board.candidates.length); k++) {
                    board.picks[k] = random.nextRandomInt(board.candidates.length);
                    for (int n = 0; n < k; n++) {
                        if (board.picks[n] == board.picks[k]) {
                            k--;
                            break;
                        }
                    }
                }
                for (int k = 0; k < board.pickCount; k++) {
                    if (k < board.candidates.length) {
                        board.hintCells[k][0] = board.candidates[board.picks[k]][0];
                        board.hintCells[k][1] = board.candidates[board.picks[k]][1];
                        board.markCell(board.hintCells[k][0], board.hintCells[k][1]);
                    } else {
                        board.hintCells[k][0] = -1;
                        board.hintCells[k][1] = -1;
                    }
                }
                phase = -2;
                break;
            case 8:
                board.pickCount = 4;
                board.picks = new int[board.pickCount];
                board.candidateCount = 0;
                for (int k = 0; k < 4; k++) {
                    board.hintCells[k][0] = -1;
                    board.hintCells[k][1] = -1;
                }
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] == 0)) {
                            board.candidateCount++;
                        }
                    }
                }
                board.candidates = new int[board.candidateCount][2];
                board.candidateCount = 0;
                for (int k = 0; k < board.gridSize; k++) {
                    for (int n = 0; n < board.gridSize; n++) {
                        if ((board.playerGrid[k][n] == 0) && (board.solution[k][n] == 0)) {
                            board.candidates[board.candidateCount][0] = k;
                            board.candidates[board.candidateCount][1] = n;
                            board.candidateCount++;
                        }
                    }
                }
                for (int k = 0;
                     (k < board.pickCount) &&
                             (k < board.candidates.length); k++) {
                    board.picks[k] = random.nextRandomInt(board.candidates.length);
                    for (int n = 0; n < k; n++) {
                        if (board.picks[n] == board.picks[k]) {
                            k--;
                            break;
                        }
                    }
                }
                for (int k = 0; k < board.pickCount; k++) {
                    if (k < board.candidates.length) {
                        board.hintCells[k][0] = board.candidates[board.picks[k]][0];
                        board.hintCells[k][1] = board.candidates[board.picks[k]][1];
                        board.markCell(board.hintCells[k][0], board.hintCells[k][1]);
                    } else {
                        board.hintCells[k][0] = -1;
                        board.hintCells[k][1] = -1;
                    }
                }
                phase = -2;
                break;
            default:
                board.activeItem = -1;
        }
        if (this.flags[index + 10] > 0) {
            this.flags[index + 10] = (byte) (this.flags[index + 10] - 1);
        }
        // hintTicks drives the cursor animation frames. Resetting it restarts the cursor animation
        // from its first frame.
        board.hintTicks = 0;
    }

    /**
     * Draws the animated marker over one cell for the cell hints, using frames 55 to 57 loaded for
     * the board size.
     */
    private void drawCursor(Graphics graphics, int column, int row) {
        switch (board.gridSize) {
            case 5:
                // Frames 55 to 57 cycle with hintTicks. On 5 and 10 grids the count is halved, so
                // the cursor animates at half speed. The offset shrinks from 8 to 6 as the grid
                // gets denser. Grid sizes other than 5, 10, 15 or 20 draw no cursor.
                graphics.drawImage(this.images[55 + board.hintTicks / 2 % 3], board.startX + board.cellSpacing * column - 8, board.startY + board.cellSpacing * row - 8, 20);
                break;
            case 10:
                graphics.drawImage(this.images[55 + board.hintTicks / 2 % 3], board.startX + board.cellSpacing * column - 7, board.startY + board.cellSpacing * row - 7, 20);
                break;
            case 15:
                graphics.drawImage(this.images[55 + board.hintTicks % 3], board.startX + board.cellSpacing * column - 7, board.startY + board.cellSpacing * row - 7, 20);
                break;
            case 20:
                graphics.drawImage(this.images[55 + board.hintTicks % 3], board.startX + board.cellSpacing * column - 6, board.startY + board.cellSpacing * row - 6, 20);
        }
    }

    /**
     * Marks a whole row for item 2 with frames 61 to 63, drawn at the board's left edge.
     */
    private void drawRowCursor(Graphics graphics, int row) {
        switch (board.gridSize) {
            case 5:
                graphics.drawImage(this.images[61 + board.hintTicks / 2 % 3], board.startX - 8, board.startY + board.cellSpacing * row - 8, 20);
                break;
            case 10:
                graphics.drawImage(this.images[61 + board.hintTicks / 2 % 3], board.startX - 7, board.startY + board.cellSpacing * row - 7, 20);
                break;
            case 15:
                graphics.drawImage(this.images[61 + board.hintTicks % 3], board.startX - 7, board.startY + board.cellSpacing * row - 7, 20);
                break;
            case 20:
                graphics.drawImage(this.images[61 + board.hintTicks % 3], board.startX - 6, board.startY + board.cellSpacing * row - 6, 20);
        }
    }

    /**
     * Marks a whole column for item 3 with frames 58 to 60, drawn at the board's top edge.
     */
    private void drawColumnCursor(Graphics graphics, int column) {
        switch (board.gridSize) {
            case 5:
                graphics.drawImage(this.images[58 + board.hintTicks / 2 % 3], board.startX + board.cellSpacing * column - 8, board.startY - 8, 20);
                break;
            case 10:
                graphics.drawImage(this.images[58 + board.hintTicks / 2 % 3], board.startX + board.cellSpacing * column - 7, board.startY - 7, 20);
                break;
            case 15:
                graphics.drawImage(this.images[58 + board.hintTicks % 3], board.startX + board.cellSpacing * column - 7, board.startY - 7, 20);
                break;
            case 20:
                graphics.drawImage(this.images[58 + board.hintTicks % 3], board.startX + board.cellSpacing * column - 6, board.startY - 6, 20);
        }
    }

    /**
     * Redraws the full play area: the background, every cell, the block grid overlay, the soft-key
     * labels, the item icons, the time, the difficulty, the mistakes and the puzzle title.
     */
    private void drawBoard(Graphics graphics) {
        graphics.drawImage(this.images[0], originX, originY, 3);

        for (int col = 0; col < board.gridSize; col++) {
            for (int row = 0; row < board.gridSize; row++) {
                drawCell(graphics, col, row);
            }
        }

        // The overlay image is repeated once per block: once for 5x5, four times 75 pixels apart
        // for 10x10, nine times 65 apart for 15x15 and sixteen times 50 apart for 20x20.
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

        graphics.drawImage(this.images[12], 2, screenHeight - 12, 20);
        graphics.drawImage(this.images[13], (screenWidth - this.images[13].getWidth()) / 2, screenHeight - 14, 20);
        graphics.drawImage(this.images[14], screenWidth - this.images[14].getWidth() - 2, screenHeight - 12, 20);

        // Item icons sit in slots 30 to 32, one for each filled item slot. Both layouts come to x
        // 101 + 20 * slot.
        switch (board.gridSize) {
            case 5:
                for (int i = 0; i < 3; i++) {
                    if (this.assignments[i] >= 0) {
                        graphics.drawImage(this.images[30 + i], originX - panelWidth + 71 + i * 20 + 30, originY - panelHeight + 13, 20);
                    }
                }
                break;
            case 10:
            case 15:
            case 20:
                for (int i = 0; i < 3; i++) {
                    if (this.assignments[i] >= 0) {
                        graphics.drawImage(this.images[30 + i], originX - panelWidth + 69 + i * 20 + 32, originY - panelHeight + 13, 20);
                    }
                }
        }

        // The time uses the digit strip in slot 26 the same way the clues do: each 8x10 clip shows
        // one glyph, and the strip shifts 8 pixels left per digit value. Minutes are digits[1] and
        // digits[2] at x 30 and 40, and seconds digits[3] and digits[4] at 58 and 68; digits[0] is
        // not shown.
        graphics.drawImage(this.images[25], this.originX - this.panelWidth + 51, this.originY - this.panelHeight + 265, 20);

        graphics.setClip(this.originX - this.panelWidth + 30, this.originY - this.panelHeight + 264, 8, 10);
        graphics.drawImage(this.images[26], this.originX - this.panelWidth + 30 - (this.clock.digits[1] << 3), this.originY - this.panelHeight + 264, 20);

        graphics.setClip(this.originX - this.panelWidth + 40, this.originY - this.panelHeight + 264, 8, 10);
        graphics.drawImage(this.images[26], this.originX - this.panelWidth + 40 - (this.clock.digits[2] << 3), this.originY - this.panelHeight + 264, 20);

        graphics.setClip(this.originX - this.panelWidth + 58, this.originY - this.panelHeight + 264, 8, 10);
        graphics.drawImage(this.images[26], this.originX - this.panelWidth + 58 - (this.clock.digits[3] << 3), this.originY - this.panelHeight + 264, 20);

        graphics.setClip(this.originX - this.panelWidth + 68, this.originY - this.panelHeight + 264, 8, 10);
        graphics.drawImage(this.images[26], this.originX - this.panelWidth + 68 - (this.clock.digits[4] << 3), this.originY - this.panelHeight + 264, 20);

        graphics.setClip(this.originX - this.panelWidth + 45, this.originY - this.panelHeight + 13, 8, 10);
        // The difficulty and the last digit of mistakesLeft use the same strip along the top.
        graphics.drawImage(this.images[26], this.originX - this.panelWidth + 45 - (this.board.difficulty << 3), this.originY - this.panelHeight + 13, 20);

        graphics.setClip(this.originX - this.panelWidth + 212, this.originY - this.panelHeight + 12, 8, 10);
        graphics.drawImage(this.images[26], this.originX - this.panelWidth + 212 - (this.board.mistakesLeft % 10 << 3), this.originY - this.panelHeight + 12, 20);

        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(225, 223, 8);
        // The puzzle title is centred at x 191, 259 pixels below the panel top.
        graphics.drawString(this.board.statusText, this.originX - this.panelWidth + 191, this.originY - this.panelHeight + 259, 17);
    }


    /**
     * Result screen. Phase 0 ranks the clear, updates the score, best rank and unlocks, saves and
     * loads the images. Phase 1 shows the result, and FIRE there leads to phase 4, which awards an
     * item; phase 5 then shows the item until FIRE leaves the screen.
     */
    private void paintResult(Graphics graphics) {
        switch (this.phase) {
            case 4: {
                // Award a random item and count it in the flags
                this.board.awardedItem = this.random.nextRandomInt(12);
                // Only values below 9 name an item, and a count already at 9 is not raised, so
                // each count stays within one digit image.
                if (this.board.awardedItem < 9 && this.flags[10 + this.board.awardedItem] < 9) {
                    this.flags[10 + this.board.awardedItem]++;
                }
                saveFlags();
                this.phase = 5;
                clearKeys();
                this.sound.play("/sound/item.mid", false);
                return;
            }
            case 1: {
                graphics.drawImage(images[0], originX, originY, 3);
                drawBars(graphics);
                graphics.drawImage(images[4 /* 結果タイトル */], originX - panelWidth + 23, 5, 20);
                graphics.drawImage(images[7 /* OKボタン */], -10, screenHeight - 4, 36);
                graphics.drawImage(images[11], (screenWidth - images[11].getWidth()) / 2, originY - panelHeight + 24, 20);
                graphics.drawImage(images[12], originX - panelWidth + 5, originY - panelHeight + 44, 20);
                // Four result boxes, 24 pixels apart.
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
                // Minutes are drawn at x 76 and 84 and seconds at 98 and 106; the last two digits
                // get an extra 6 pixels for the separator image.
                for (int i = 0; i < 4; i++) {
                    if (i < 2) {
                        graphics.drawImage(images[20 + this.clock.digits[i + 1]], originX - panelWidth + 76 + (i << 3), originY - panelHeight + 57, 20);
                    } else {
                        graphics.drawImage(images[20 + this.clock.digits[i + 1]], originX - panelWidth + 76 + 6 + (i << 3), originY - panelHeight + 57, 20);
                    }
                }
                graphics.drawImage(images[30 /* レベル */], originX - panelWidth + 76, originY - panelHeight + 80, 20);
                // The difficulty is drawn with the result digit images, images[20 + difficulty].
                graphics.drawImage(images[20 + this.board.difficulty], originX - panelWidth + 106, originY - panelHeight + 81, 20);
                // Points earned for the rank: 1, 2, 4, 6, 8 or 10
                if (this.chapter != 3) {
                    switch (this.board.rank) {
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
                // scoreDigits holds the least significant digit first, so each later digit is
                // drawn 8 pixels further left from x 106; a score of 42 puts the 2 at 106 and the
                // 4 at 98.
                for (int i = 0; i < this.board.scoreDigits.length; i++) {
                    graphics.drawImage(images[20 + this.board.scoreDigits[i]], originX - panelWidth + 106 - (i << 3), originY - panelHeight + 129, 20);
                }
                graphics.drawImage(images[10], 0, screenHeight - images[10].getHeight() - 30, 20);
                graphics.setColor(0);
                if (this.chapter == 3) {
                    drawLines(graphics, this.texts.systemTexts[24], 15, screenHeight - images[10].getHeight() - 18 - this.lineGap, 20, 20);
                } else if (this.board.rank > 0 && this.board.rank < 7) {
                    // Ranks 1 to 6 select systemTexts[18] to systemTexts[23].
                    drawLines(graphics, this.texts.systemTexts[17 + this.board.rank], originX - panelWidth + 15, screenHeight - images[10].getHeight() - 18 - this.lineGap, 20, 20);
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
                        graphics.drawImage(images[20 + this.clock.digits[i + 1]], originX - panelWidth + 76 + (i << 3), originY - panelHeight + 57, 20);
                    } else {
                        graphics.drawImage(images[20 + this.clock.digits[i + 1]], originX - panelWidth + 76 + 6 + (i << 3), originY - panelHeight + 57, 20);
                    }
                }
                graphics.drawImage(images[30 /* レベル */], originX - panelWidth + 76, originY - panelHeight + 80, 20);
                graphics.drawImage(images[20 + this.board.difficulty], originX - panelWidth + 106, originY - panelHeight + 81, 20);
                if (this.chapter != 3) {
                    switch (this.board.rank) {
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
                for (int i = 0; i < this.board.scoreDigits.length; i++) {
                    graphics.drawImage(images[20 + this.board.scoreDigits[i]], originX - panelWidth + 106 - (i << 3), originY - panelHeight + 129, 20);
                }
                graphics.drawImage(images[10], 0, screenHeight - images[10].getHeight() - 30, 20);
                graphics.setColor(0);
                if (this.chapter == 3) {
                    drawLines(graphics, this.texts.systemTexts[24], 15, screenHeight - images[10].getHeight() - 18 - this.lineGap, 20, 20);
                } else if (this.board.rank > 0 && this.board.rank < 7) {
                    drawLines(graphics, this.texts.systemTexts[17 + this.board.rank], 15, screenHeight - images[10].getHeight() - 18 - this.lineGap, 20, 20);
                }
                int originalPanelHeight = this.panelHeight;
                graphics.setColor(16777215);
                graphics.drawImage(images[32], originX - panelWidth + 32, originY - panelHeight + 75, 20);
                // An awarded value below 9 shows that item's icon and message; any other value
                // shows images[42] and messageTexts[10].
                if (this.board.awardedItem < 9) {
                    graphics.drawImage(images[33 + this.board.awardedItem], originX - panelWidth + 77, originY - panelHeight + 93, 20);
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
                // Rank 1..6 from the clear time and the mistakes left
                int rank = 0;
                // Chapters 1 and 2 rank by grade. Each tier needs the time at or under its limit
                // and the mistakes left at or above its minimum, and the first tier that holds
                // wins.
                switch (this.chapter) {
                    case 1:
                    case 2:
                        // For example, at grade 1 with 1000 seconds and 8 mistakes left, the rank
                        // is 5: rank 6 fails on time, and rank 5 passes both limits.
                        switch (this.grade) {
                            case 1:
                                if (this.clock.seconds <= 600 && this.board.mistakesLeft >= 9) {
                                    rank = 6;
                                } else if (this.clock.seconds <= 1200 && this.board.mistakesLeft >= 8) {
                                    rank = 5;
                                } else if (this.clock.seconds <= 1500 && this.board.mistakesLeft >= 6) {
                                    rank = 4;
                                } else if (this.clock.seconds <= 1800 && this.board.mistakesLeft >= 4) {
                                    rank = 3;
                                } else if (this.clock.seconds <= 2400 && this.board.mistakesLeft >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            case 2:
                                if (this.clock.seconds <= 3000 && this.board.mistakesLeft >= 9) {
                                    rank = 6;
                                } else if (this.clock.seconds <= 6000 && this.board.mistakesLeft >= 8) {
                                    rank = 5;
                                } else if (this.clock.seconds <= 9000 && this.board.mistakesLeft >= 6) {
                                    rank = 4;
                                } else if (this.clock.seconds <= 12000 && this.board.mistakesLeft >= 4) {
                                    rank = 3;
                                } else if (this.clock.seconds <= 18000 && this.board.mistakesLeft >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            case 3:
                                if (this.clock.seconds <= 6000 && this.board.mistakesLeft >= 9) {
                                    rank = 6;
                                } else if (this.clock.seconds <= 9000 && this.board.mistakesLeft >= 8) {
                                    rank = 5;
                                } else if (this.clock.seconds <= 10800 && this.board.mistakesLeft >= 6) {
                                    rank = 4;
                                } else if (this.clock.seconds <= 15000 && this.board.mistakesLeft >= 4) {
                                    rank = 3;
                                } else if (this.clock.seconds <= 18000 && this.board.mistakesLeft >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            case 4:
                                if (this.clock.seconds <= 15000 && this.board.mistakesLeft >= 9) {
                                    rank = 6;
                                } else if (this.clock.seconds <= 21000 && this.board.mistakesLeft >= 8) {
                                    rank = 5;
                                } else if (this.clock.seconds <= 27000 && this.board.mistakesLeft >= 6) {
                                    rank = 4;
                                } else if (this.clock.seconds <= 33000 && this.board.mistakesLeft >= 4) {
                                    rank = 3;
                                } else if (this.clock.seconds <= 36000 && this.board.mistakesLeft >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            case 5:
                                if (this.clock.seconds <= 15000 && this.board.mistakesLeft >= 9) {
                                    rank = 6;
                                } else if (this.clock.seconds <= 21000 && this.board.mistakesLeft >= 8) {
                                    rank = 5;
                                } else if (this.clock.seconds <= 27000 && this.board.mistakesLeft >= 6) {
                                    rank = 4;
                                } else if (this.clock.seconds <= 33000 && this.board.mistakesLeft >= 4) {
                                    rank = 3;
                                } else if (this.clock.seconds <= 36000 && this.board.mistakesLeft >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            case 6:
                                if (this.clock.seconds <= 24000 && this.board.mistakesLeft >= 9) {
                                    rank = 6;
                                } else if (this.clock.seconds <= 30000 && this.board.mistakesLeft >= 8) {
                                    rank = 5;
                                } else if (this.clock.seconds <= 36000 && this.board.mistakesLeft >= 6) {
                                    rank = 4;
                                } else if (this.clock.seconds <= 42000 && this.board.mistakesLeft >= 4) {
                                    rank = 3;
                                } else if (this.clock.seconds <= 48000 && this.board.mistakesLeft >= 2) {
                                    rank = 2;
                                } else {
                                    rank = 1;
                                }
                                break;
                            default:
                                break;
                        }
                        // The rank feeds the score straight away, and screen 16 unlocks grades at
                        // 10, 30, 70, 150 and 250 points.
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
                    case 3:
                        // Every mission clear counts as rank 1 and earns 10 points.
                        rank = 1;
                        this.score += 10;
                        break;
                    default:
                        break;
                }
                // The result phases and the image loading below read the rank from board.rank, so
                // it must be set first.
                this.board.rank = rank;
                // Store the score big-endian in flags[29..32]
                // A score of 300 is stored as 0, 0, 1, 44, since 300 = 256 + 44.
                byte[] scoreBytes = new byte[4];
                scoreBytes[0] = (byte) (this.score >> 24);
                scoreBytes[1] = (byte) (this.score >> 16);
                scoreBytes[2] = (byte) (this.score >> 8);
                scoreBytes[3] = (byte) this.score;
                for (int i = 0; i < 4; i++) {
                    this.flags[i + 29] = scoreBytes[i];
                }
                // The best-rank byte sits at chapterBase + groupStart + index. For chapter 2,
                // grade 4, puzzle 7 that is 155 + 40 + 7 = 202.
                int groupStart = 0;
                int indexInGroup = 0;
                int chapterBase = 0;
                switch (this.chapter) {
                    case 1:
                        chapterBase = 50;
                        switch (this.grade) {
                            case 1:
                                groupStart = 0;
                                break;
                            case 2:
                                groupStart = 5;
                                break;
                            case 3:
                                groupStart = 15;
                                break;
                            case 4:
                                groupStart = 40;
                                break;
                            case 5:
                                groupStart = 65;
                                break;
                            case 6:
                                groupStart = 85;
                                break;
                            default:
                                break;
                        }
                        indexInGroup = this.puzzleIndex;
                        break;
                    case 2:
                        chapterBase = 155;
                        switch (this.grade) {
                            case 1:
                                groupStart = 0;
                                break;
                            case 2:
                                groupStart = 5;
                                break;
                            case 3:
                                groupStart = 15;
                                break;
                            case 4:
                                groupStart = 40;
                                break;
                            case 5:
                                groupStart = 65;
                                break;
                            case 6:
                                groupStart = 85;
                                break;
                            default:
                                break;
                        }
                        indexInGroup = this.puzzleIndex;
                        break;
                    case 3:
                        chapterBase = 260;
                        switch (this.category) {
                            case 0:
                                groupStart = 0;
                                break;
                            case 1:
                                groupStart = 5;
                                break;
                            case 2:
                                groupStart = 10;
                                break;
                            case 3:
                                groupStart = 20;
                                break;
                            case 4:
                                groupStart = 30;
                                break;
                            case 5:
                                groupStart = 35;
                                break;
                            default:
                                break;
                        }
                        indexInGroup = this.stageIndex;
                        break;
                    default:
                        break;
                }
                // Only a better rank overwrites the byte, so replaying a puzzle cannot lower its
                // stored rank.
                if (this.flags[chapterBase + groupStart + indexInGroup] < rank) {
                    this.flags[chapterBase + groupStart + indexInGroup] = (byte) rank;
                }
                // A category counts as cleared when every byte of its group equals 1, the rank
                // that mission clears write; flags[23 + category] then unlocks the next node. For
                // example, category 2's group is flags[270] to flags[279].
                int cleared = 0;
                int groupSize = 0;
                switch (this.category) {
                    case 0:
                        groupSize = 5;
                        break;
                    case 1:
                        groupSize = 5;
                        break;
                    case 2:
                        groupSize = 10;
                        break;
                    case 3:
                        groupSize = 10;
                        break;
                    case 4:
                        groupSize = 5;
                        break;
                    case 5:
                        groupSize = 5;
                        break;
                    default:
                        break;
                }
                for (int i = 0; i < groupSize; i++) {
                    if (this.flags[chapterBase + groupStart + i] == 1) {
                        cleared++;
                    }
                }
                if (cleared == groupSize) {
                    this.flags[23 + this.category] = 1;
                }
                // Score digits, least significant first
                String text = Integer.toString(this.score);
                // Digits are stored units first, so a score of 305 becomes 5, 0, 3.
                this.board.scoreDigits = new int[text.length()];
                for (int i = 0; i < this.board.scoreDigits.length; i++) {
                    this.board.scoreDigits[i] = text.charAt(text.length() - 1 - i) - '0';
                }
                saveFlags();
                // The image pool is freed and refilled for the result screen only after all saving
                // is done.
                freeImg();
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
                    // The rank image is chosen from board.rank set above: ranks 1..6 map to E, D,
                    // C, B, A and S.
                    if (this.chapter != 3) {
                        switch (this.board.rank) {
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
                    // Slots 20 to 29 hold the digit images 0 to 9 used for the time, level, points
                    // and score.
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
                    // Slots 33 to 41 hold the icons for awarded items 0 to 8, and slot 42 the icon
                    // shown when no item is awarded.
                    this.images[33 + 0] = Image.createImage("/img/ui_em_icon_1a.png");
                    this.images[33 + 1] = Image.createImage("/img/ui_em_icon_2a.png");
                    this.images[33 + 2] = Image.createImage("/img/ui_em_icon_3a.png");
                    this.images[33 + 3] = Image.createImage("/img/ui_em_icon_4a.png");
                    this.images[33 + 4] = Image.createImage("/img/ui_em_icon_5a.png");
                    this.images[33 + 5] = Image.createImage("/img/ui_em_icon_6a.png");
                    this.images[33 + 6] = Image.createImage("/img/ui_em_icon_7a.png");
                    this.images[33 + 7] = Image.createImage("/img/ui_em_icon_8a.png");
                    this.images[33 + 8] = Image.createImage("/img/ui_em_icon_9a.png");
                    this.images[33 + 9] = Image.createImage("/img/ui_em_icon_x.png");
                } catch (Exception e) {
                }
                clearKeys();
                // Keys queued while the results were computed are dropped before phase 1 starts
                // reading keys.
                this.phase = 1;
                return;
            }
            // Phases 2 and 3 draw nothing.
            case 2:
                return;
            case 3:
                return;
            default: {
                break;
            }
        }
    }

    /**
     * Help screen: phase 0 builds the help text and loads the images, and phases 1 to 5 draw pages
     * 1 to 5; left and right set phase to the page index plus one.
     */
    private void paintHelp(Graphics graphics) {
        switch(this.phase) {
            case 0:
                this.help = new WordPuzzleHelp();
                this.freeImg();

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
                graphics.drawImage(this.images[6], this.screenWidth + 11, this.screenHeight - 4, 40);
                graphics.drawImage(this.images[7], this.originX - this.panelWidth + 32, this.originY - this.panelHeight + 49, 20);
                // Left and right page arrows sit at the panel's top corners.
                graphics.drawImage(this.images[8], 10, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[9], this.screenWidth - this.images[9].getWidth() - 10, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[10], this.originX - this.panelWidth + 118, this.originY - this.panelHeight + 77, 20);
                // Index 11 + helpPageCount - 1 picks one of the five number images loaded into
                // slots 11 to 15, so helpPageCount has to stay between 1 and 5. The default of 2
                // gives slot 12. The number image drawn at +111 is fixed for each phase: phase n
                // draws the image loaded from ui_em_num_n.
                graphics.drawImage(this.images[11 + this.helpPageCount - 1], this.originX - this.panelWidth + 126, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[11], this.originX - this.panelWidth + 111, this.originY - this.panelHeight + 77, 20);
                // The arrows and scrollbar appear only when the page has more than the six lines
                // the text loop can show. The thumb sits thumbOffset pixels below the track's top.
                if (this.help.wrappedHelp[this.help.pageIndex].length > 6) {
                    graphics.drawImage(this.images[1], this.originX - this.panelWidth + 177, this.originY - this.panelHeight + 90, 20);
                    graphics.drawImage(this.images[2], this.originX - this.panelWidth + 177, this.originY - this.panelHeight + 202, 20);
                    graphics.drawImage(this.images[16], this.originX - this.panelWidth + 183, this.originY - this.panelHeight + 98, 20);
                    graphics.drawImage(this.images[17], this.originX - this.panelWidth + 182, this.originY - this.panelHeight + 98 + this.help.thumbOffset, 20);
                }

                graphics.drawImage(this.images[18], this.originX - this.panelWidth + 97, this.originY - this.panelHeight + 57, 20);
                graphics.setColor(0);

                // At most six lines are shown, starting at scrollLine and stopping at the end of
                // the page. Rows are 20 px apart and raised by lineGap. With lineGap 5, the first
                // row is at panel top + 90 and the sixth at + 190.
                for(int line = 0; line < 6 && this.help.scrollLine + line < this.help.wrappedHelp[0].length; ++line) {
                    graphics.drawString(this.help.wrappedHelp[0][this.help.scrollLine + line], this.originX - this.panelWidth + 50, this.originY - this.panelHeight + 95 + line * 20 - this.lineGap, 20);
                }

                this.handleEvents(graphics);
                break;
            // Page 2 draws wrappedHelp[1], with its text 3 pixels further right than page 1.
            case 2:
                graphics.drawImage(this.images[0], this.originX, this.originY, 3);
                this.drawBars(graphics);
                graphics.drawImage(this.images[4], this.originX - this.panelWidth + 30, 5, 20);
                graphics.drawImage(this.images[6], this.screenWidth + 11, this.screenHeight - 4, 40);
                graphics.drawImage(this.images[7], this.originX - this.panelWidth + 32, this.originY - this.panelHeight + 49, 20);
                graphics.drawImage(this.images[8], 10, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[9], this.screenWidth - this.images[9].getWidth() - 10, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[10], this.originX - this.panelWidth + 118, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[11 + this.helpPageCount - 1], this.originX - this.panelWidth + 126, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[12], this.originX - this.panelWidth + 111, this.originY - this.panelHeight + 77, 20);
                if (this.help.wrappedHelp[this.help.pageIndex].length > 6) {
                    graphics.drawImage(this.images[1], this.originX - this.panelWidth + 177, this.originY - this.panelHeight + 90, 20);
                    graphics.drawImage(this.images[2], this.originX - this.panelWidth + 177, this.originY - this.panelHeight + 202, 20);
                    graphics.drawImage(this.images[16], this.originX - this.panelWidth + 183, this.originY - this.panelHeight + 98, 20);
                    graphics.drawImage(this.images[17], this.originX - this.panelWidth + 182, this.originY - this.panelHeight + 98 + this.help.thumbOffset, 20);
                }

                graphics.drawImage(this.images[19], this.originX - this.panelWidth + 99, this.originY - this.panelHeight + 57, 20);
                graphics.setColor(0);

                for(int line = 0; line < 6 && this.help.scrollLine + line < this.help.wrappedHelp[1].length; ++line) {
                    graphics.drawString(this.help.wrappedHelp[1][this.help.scrollLine + line], this.originX - this.panelWidth + 53, this.originY - this.panelHeight + 95 + line * 20 - this.lineGap, 20);
                }

                this.handleEvents(graphics);
                break;
            // Pages 3 and 4 move the arrows inwards and put the scrollbar further right and
            // longer, from y 75 to 230.
            case 3:
                graphics.drawImage(this.images[0], this.originX, this.originY, 3);
                this.drawBars(graphics);
                graphics.drawImage(this.images[4], this.originX - this.panelWidth + 30, 2, 20);
                graphics.drawImage(this.images[6], this.screenWidth + 11, this.screenHeight - 4, 40);
                graphics.drawImage(this.images[7], this.originX - this.panelWidth + 32, this.originY - this.panelHeight + 49, 20);
                graphics.drawImage(this.images[8], this.originX - this.panelWidth + 40, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[9], this.originX - this.panelWidth + 196, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[10], this.originX - this.panelWidth + 118, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[11 + this.helpPageCount - 1], this.originX - this.panelWidth + 126, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[13], this.originX - this.panelWidth + 111, this.originY - this.panelHeight + 77, 20);
                if (this.help.wrappedHelp[this.help.pageIndex].length > 6) {
                    graphics.drawImage(this.images[1], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 75, 20);
                    graphics.drawImage(this.images[2], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 230, 20);
                    graphics.drawImage(this.images[16], this.originX - this.panelWidth + 198, this.originY - this.panelHeight + 88, 20);
                    graphics.drawImage(this.images[17], this.originX - this.panelWidth + 197, this.originY - this.panelHeight + 88 + this.help.thumbOffset, 20);
                }

                graphics.setColor(0);

                for(int line = 0; line < 6 && this.help.scrollLine + line < this.help.wrappedHelp[2].length; ++line) {
                    graphics.drawString(this.help.wrappedHelp[2][this.help.scrollLine + line], this.originX - this.panelWidth + 53, this.originY - this.panelHeight + 95 + line * 20 - this.lineGap, 20);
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
                graphics.drawImage(this.images[11 + this.helpPageCount - 1], this.originX - this.panelWidth + 126, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[14], this.originX - this.panelWidth + 111, this.originY - this.panelHeight + 77, 20);
                if (this.help.wrappedHelp[this.help.pageIndex].length > 6) {
                    graphics.drawImage(this.images[1], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 75, 20);
                    graphics.drawImage(this.images[2], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 230, 20);
                    graphics.drawImage(this.images[16], this.originX - this.panelWidth + 198, this.originY - this.panelHeight + 88, 20);
                    graphics.drawImage(this.images[17], this.originX - this.panelWidth + 197, this.originY - this.panelHeight + 88 + this.help.thumbOffset, 20);
                }

                graphics.setColor(0);

                for(int line = 0; line < 6 && this.help.scrollLine + line < this.help.wrappedHelp[3].length; ++line) {
                    graphics.drawString(this.help.wrappedHelp[3][this.help.scrollLine + line], this.originX - this.panelWidth + 53, this.originY - this.panelHeight + 95 + line * 20 - this.lineGap, 20);
                }

                this.handleEvents(graphics);
                break;
            // Page 5 draws the frame and page number but no text lines.
            case 5:
                graphics.drawImage(this.images[0], this.originX, this.originY, 3);
                this.drawBars(graphics);
                graphics.drawImage(this.images[4], this.originX - this.panelWidth + 30, 2, 20);
                graphics.drawImage(this.images[6], this.screenWidth + 11, this.screenHeight - 4, 40);
                graphics.drawImage(this.images[7], this.originX - this.panelWidth + 32, this.originY - this.panelHeight + 49, 20);
                graphics.drawImage(this.images[8], this.originX - this.panelWidth + 40, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[9], this.originX - this.panelWidth + 196, this.originY - this.panelHeight + 60, 20);
                graphics.drawImage(this.images[10], this.originX - this.panelWidth + 118, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[11 + this.helpPageCount - 1], this.originX - this.panelWidth + 126, this.originY - this.panelHeight + 77, 20);
                graphics.drawImage(this.images[15], this.originX - this.panelWidth + 111, this.originY - this.panelHeight + 77, 20);
                if (this.help.wrappedHelp[this.help.pageIndex].length > 6) {
                    graphics.drawImage(this.images[1], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 75, 20);
                    graphics.drawImage(this.images[2], this.originX - this.panelWidth + 192, this.originY - this.panelHeight + 230, 20);
                    graphics.drawImage(this.images[16], this.originX - this.panelWidth + 198, this.originY - this.panelHeight + 88, 20);
                    graphics.drawImage(this.images[17], this.originX - this.panelWidth + 197, this.originY - this.panelHeight + 88 + this.help.thumbOffset, 20);
                }

                this.handleEvents(graphics);
        }

    }

    /**
     * This loads only slots 0, 4 and 6 for the about screen and resets the panel size. Other slots
     * hold whatever freeImg left, and a failed load is swallowed.
     */
    private void loadAboutImages() {
        this.freeImg();

        try {
            this.images[0] = Image.createImage("/img/ui_pattern_t.png");
            this.images[4] = Image.createImage("/img/ui_about_text.png");
            this.images[6] = Image.createImage("/img/ui_clr.png");
            this.panelWidth = 120;
            this.panelHeight = 150;
        } catch (Exception e) {
        }

    }

    /**
     * Tutorial: phase 0 loads a 5x5 board and builds the TutorialBoard. Phase 1 draws the cells
     * for the current step, the clues of the cursor's row and column, two text lines and a
     * highlight for the step, then reads keys.
     */
    private void paintTutorial(Graphics graphics) {
        switch(this.phase) {
            case 0:
                this.freeImg();

                try {
                    this.images[0] = Image.createImage("/img/tuto_board_0.png");
                    this.images[4] = Image.createImage("/img/game_number_5x5.png");
                    this.images[5] = Image.createImage("/img/x_block_5x5.png");
                    this.images[6] = Image.createImage("/img/game_cursor_a.png");
                    this.images[7] = Image.createImage("/img/game_cursor_b.png");
                    this.panelWidth = 120;
                    this.panelHeight = 150;
                } catch (Exception e) {
                }

                this.tutorial = new TutorialBoard(this.canvas, this.panelWidth, this.panelHeight);
                this.phase = 1;
                break;
            case 1:
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                // Which cells get filled depends on the tutorial step.
                switch (this.tutorial.step) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // Cells appear one by one as the tick counter advances through each 60-tick cycle
                        switch (this.animTicks % 60) {
                            // The cases fall through from the top, so a tick value draws its own
                            // cell and every cell listed below it. Tick 15 draws only cell (2, 2),
                            // tick 20 draws six cells, ticks 33 to 59 reach the default and draw
                            // all 19, and ticks 0 to 14 draw none.
                            default:
                                this.drawTutorialCell(graphics, 3, 0);
                            case 32:
                                this.drawTutorialCell(graphics, 1, 1);
                            case 31:
                                this.drawTutorialCell(graphics, 3, 3);
                            case 30:
                                this.drawTutorialCell(graphics, 1, 3);
                            case 29:
                                this.drawTutorialCell(graphics, 3, 1);
                            case 28:
                                this.drawTutorialCell(graphics, 4, 2);
                            case 27:
                                this.drawTutorialCell(graphics, 0, 0);
                            case 26:
                                this.drawTutorialCell(graphics, 2, 4);
                            case 25:
                                this.drawTutorialCell(graphics, 4, 4);
                            case 24:
                                this.drawTutorialCell(graphics, 1, 2);
                            case 23:
                                this.drawTutorialCell(graphics, 0, 3);
                            case 22:
                                this.drawTutorialCell(graphics, 2, 0);
                            case 21:
                                this.drawTutorialCell(graphics, 3, 2);
                            case 20:
                                this.drawTutorialCell(graphics, 2, 1);
                            case 19:
                                this.drawTutorialCell(graphics, 4, 3);
                            case 18:
                                this.drawTutorialCell(graphics, 3, 4);
                            case 17:
                                this.drawTutorialCell(graphics, 2, 3);
                            case 16:
                                this.drawTutorialCell(graphics, 0, 2);
                            case 15:
                                this.drawTutorialCell(graphics, 2, 2);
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
                    // Step 8 shows all 19 cells at once.
                    case 8:
                        this.drawTutorialCell(graphics, 3, 0);
                        this.drawTutorialCell(graphics, 1, 1);
                        this.drawTutorialCell(graphics, 3, 3);
                        this.drawTutorialCell(graphics, 1, 3);
                        this.drawTutorialCell(graphics, 3, 1);
                        this.drawTutorialCell(graphics, 4, 2);
                        this.drawTutorialCell(graphics, 0, 0);
                        this.drawTutorialCell(graphics, 2, 4);
                        this.drawTutorialCell(graphics, 4, 4);
                        this.drawTutorialCell(graphics, 1, 2);
                        this.drawTutorialCell(graphics, 0, 3);
                        this.drawTutorialCell(graphics, 2, 0);
                        this.drawTutorialCell(graphics, 3, 2);
                        this.drawTutorialCell(graphics, 2, 1);
                        this.drawTutorialCell(graphics, 4, 3);
                        this.drawTutorialCell(graphics, 3, 4);
                        this.drawTutorialCell(graphics, 2, 3);
                        this.drawTutorialCell(graphics, 0, 2);
                        this.drawTutorialCell(graphics, 2, 2);
                        break;
                    // Steps 12 to 18 build the picture in lines: row y 2 first, then row y 3, then
                    // column x 2, then the cells of column x 1.
                    case 12:
                    case 13:
                        this.drawTutorialCell(graphics, 0, 2);
                        this.drawTutorialCell(graphics, 1, 2);
                        this.drawTutorialCell(graphics, 2, 2);
                        this.drawTutorialCell(graphics, 3, 2);
                        this.drawTutorialCell(graphics, 4, 2);
                        break;
                    case 14:
                    case 15:
                        this.drawTutorialCell(graphics, 0, 2);
                        this.drawTutorialCell(graphics, 1, 2);
                        this.drawTutorialCell(graphics, 2, 2);
                        this.drawTutorialCell(graphics, 3, 2);
                        this.drawTutorialCell(graphics, 4, 2);
                        this.drawTutorialCell(graphics, 0, 3);
                        this.drawTutorialCell(graphics, 1, 3);
                        this.drawTutorialCell(graphics, 2, 3);
                        this.drawTutorialCell(graphics, 3, 3);
                        this.drawTutorialCell(graphics, 4, 3);
                        break;
                    case 16:
                    case 17:
                        this.drawTutorialCell(graphics, 0, 2);
                        this.drawTutorialCell(graphics, 1, 2);
                        this.drawTutorialCell(graphics, 2, 2);
                        this.drawTutorialCell(graphics, 3, 2);
                        this.drawTutorialCell(graphics, 4, 2);
                        this.drawTutorialCell(graphics, 0, 3);
                        this.drawTutorialCell(graphics, 1, 3);
                        this.drawTutorialCell(graphics, 2, 3);
                        this.drawTutorialCell(graphics, 3, 3);
                        this.drawTutorialCell(graphics, 4, 3);
                        this.drawTutorialCell(graphics, 2, 0);
                        this.drawTutorialCell(graphics, 2, 1);
                        this.drawTutorialCell(graphics, 2, 4);
                        break;
                    case 18:
                        this.drawTutorialCell(graphics, 0, 2);
                        this.drawTutorialCell(graphics, 1, 2);
                        this.drawTutorialCell(graphics, 2, 2);
                        this.drawTutorialCell(graphics, 3, 2);
                        this.drawTutorialCell(graphics, 4, 2);
                        this.drawTutorialCell(graphics, 0, 3);
                        this.drawTutorialCell(graphics, 1, 3);
                        this.drawTutorialCell(graphics, 2, 3);
                        this.drawTutorialCell(graphics, 3, 3);
                        this.drawTutorialCell(graphics, 4, 3);
                        this.drawTutorialCell(graphics, 2, 0);
                        this.drawTutorialCell(graphics, 2, 1);
                        this.drawTutorialCell(graphics, 2, 4);
                        this.drawTutorialCell(graphics, 1, 0);
                        this.drawTutorialCell(graphics, 1, 1);
                        this.drawTutorialCell(graphics, 1, 4);
                }

                graphics.drawImage(this.images[0], this.originX, this.originY, 3);
                // cursorRow and cursorColumn pick which row and column clues are shown. When a step in
                // the switch below sets them, the change appears on the next frame, because these
                // loops have already run for this one.
                int lineIndex = this.tutorial.cursorRow;

                int i;
                // Every clue number comes from the one strip image in slot 4. Each run fills a
                // clueSize square in its colour and clips to that square. It then draws the strip
                // shifted left by clueSize times the run's value, so only that slice shows. For
                // example, clueSize 10 and value 3 place the strip at rowLabelX - 30 and expose
                // strip pixels 30 to 39. Row clues stack downward, cellPitch apart.
                for(i = 0; i < this.tutorial.rowRuns[lineIndex].length; ++i) {
                    graphics.setColor(this.tutorial.colors[this.tutorial.rowRuns[lineIndex][i][0]]);
                    graphics.setClip(this.tutorial.rowLabelX, this.tutorial.rowLabelY + i * this.tutorial.cellPitch, this.tutorial.clueSize, this.tutorial.clueSize);
                    graphics.fillRect(this.tutorial.rowLabelX, this.tutorial.rowLabelY + i * this.tutorial.cellPitch, this.tutorial.clueSize, this.tutorial.clueSize);
                    graphics.drawImage(this.images[4], this.tutorial.rowLabelX - this.tutorial.clueSize * this.tutorial.rowRuns[lineIndex][i][1], this.tutorial.rowLabelY + i * this.tutorial.cellPitch, 20);
                }

                lineIndex = this.tutorial.cursorColumn;

                // Column clues use the same strip and clip method but step rightward by cellPitch
                // for each run.
                for(i = 0; i < this.tutorial.columnRuns[lineIndex].length; ++i) {
                    graphics.setColor(this.tutorial.colors[this.tutorial.columnRuns[lineIndex][i][0]]);
                    graphics.setClip(this.tutorial.columnLabelX + this.tutorial.cellPitch * i, this.tutorial.columnLabelY, this.tutorial.clueSize, this.tutorial.clueSize);
                    graphics.fillRect(this.tutorial.columnLabelX + this.tutorial.cellPitch * i, this.tutorial.columnLabelY, this.tutorial.clueSize, this.tutorial.clueSize);
                    graphics.drawImage(this.images[4], this.tutorial.columnLabelX + this.tutorial.cellPitch * i - this.tutorial.clueSize * this.tutorial.columnRuns[lineIndex][i][1], this.tutorial.columnLabelY, 20);
                }

                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                graphics.setColor(0);

                int j;
                // This shows up to two text lines for the current step, starting at textLine. An
                // index past the end of that step's text is skipped, so a step with one line left
                // shows only one. The rows sit 20 px apart, at panel top + 230 and + 250.
                for(j = 0; j < 2; ++j) {
                    if (this.tutorial.textLine + j < this.tutorial.tutorialTexts[this.tutorial.step].length) {
                        graphics.drawString(this.tutorial.tutorialTexts[this.tutorial.step][this.tutorial.textLine + j], this.originX - this.panelWidth + 15, this.originY - this.panelHeight + 230 + j * 20, 20);
                    }
                }

                switch(this.tutorial.step) {
                    case 2:
                        // Steps 2 to 6 outline parts of the screen with a double rectangle that
                        // switches between green and red every four ticks.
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
                    case 8:
                        if (this.animTicks % 8 < 4) {
                            graphics.setColor(65280);
                        } else {
                            graphics.setColor(255);
                        }

                        // Step 8 switches between green and blue, and every 40 ticks it alternates
                        // between a pair of tall outlines and a pair of wide ones.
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
                    case 9:
                        // Steps 9 to 18 place the tutorial cursor on fixed cells, one per step;
                        // the clue loops above read that position on the next frame.
                        this.tutorial.cursorRow = 0;
                        this.tutorial.cursorColumn = 0;
                        this.drawTutorialCursor(graphics);
                        break;
                    case 10:
                        this.tutorial.cursorRow = 0;
                        this.tutorial.cursorColumn = 1;
                        this.drawTutorialCursor(graphics);
                        break;
                    case 11:
                        this.tutorial.cursorRow = 0;
                        this.tutorial.cursorColumn = 2;
                        this.drawTutorialCursor(graphics);
                        break;
                    case 12:
                        this.tutorial.cursorRow = 4;
                        this.tutorial.cursorColumn = 2;
                        this.drawTutorialCursor(graphics);
                        break;
                    case 13:
                        this.tutorial.cursorRow = 4;
                        this.tutorial.cursorColumn = 3;
                        this.drawTutorialCursor(graphics);
                        break;
                    case 14:
                        this.tutorial.cursorRow = 0;
                        this.tutorial.cursorColumn = 3;
                        this.drawTutorialCursor(graphics);
                        break;
                    case 15:
                        this.tutorial.cursorRow = 2;
                        this.tutorial.cursorColumn = 4;
                        this.drawTutorialCursor(graphics);
                        break;
                    case 16:
                        this.tutorial.cursorRow = 2;
                        this.tutorial.cursorColumn = 0;
                        this.drawTutorialCursor(graphics);
                        break;
                    case 17:
                        this.tutorial.cursorRow = 1;
                        this.tutorial.cursorColumn = 0;
                        this.drawTutorialCursor(graphics);
                        break;
                    case 18:
                        this.tutorial.cursorRow = 1;
                        this.tutorial.cursorColumn = 4;
                        this.drawTutorialCursor(graphics);
                        break;
                    case 19:
                        // Step 19 paints the full 5x5 grid from targetGrid, indexed [x][y]: the
                        // outer loop value sets x and the inner one sets y. A negative entry
                        // paints white, and any other entry is an index into colors. For example,
                        // cellX 2 with cellPitch 12 fills from gridX + 23.
                        for(j = 0; j < 5; ++j) {
                            for(i = 0; i < 5; ++i) {
                                int cellY = i;
                                int cellX = j;
                                if (this.tutorial.targetGrid[cellX][cellY] < 0) {
                                    graphics.setColor(16777215);
                                    graphics.fillRect(this.tutorial.gridX - 1 + this.tutorial.cellPitch * cellX, this.tutorial.gridY + this.tutorial.cellPitch * cellY, this.tutorial.cellPitch, this.tutorial.cellPitch);
                                } else {
                                    graphics.setColor(this.tutorial.colors[this.tutorial.targetGrid[cellX][cellY]]);
                                    graphics.fillRect(this.tutorial.gridX - 1 + this.tutorial.cellPitch * cellX, this.tutorial.gridY + this.tutorial.cellPitch * cellY, this.tutorial.cellPitch, this.tutorial.cellPitch);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                ++this.animTicks;
                // Keys are read last; -6 and FIRE page backwards and forwards through the step
                // text.
                this.handleEvents(graphics);
        }

    }

	/**
	 * Cells are drawn cellPitch - 1 pixels wide, which leaves a one-pixel gap. A negative target
	 * cell is drawn white with the cross image from slot 5, and any other value is an index into
	 * colors.
	 */
	private void drawTutorialCell(Graphics gc, int x, int y) {
		if (tutorial.targetGrid[x][y] < 0) // white
		{
			gc.setColor((255 << 16) + (255 << 8) + 255);
            gc.fillRect(tutorial.gridX + tutorial.cellPitch * x, tutorial.gridY + tutorial.cellPitch * y, tutorial.cellPitch - 1, tutorial.cellPitch - 1);
            gc.drawImage(images[5], tutorial.gridX + tutorial.cellPitch * x, tutorial.gridY + tutorial.cellPitch * y, Graphics.TOP | Graphics.LEFT);

		} else {
			gc.setColor(tutorial.colors[tutorial.targetGrid[x][y]]);
			gc.fillRect(tutorial.gridX + tutorial.cellPitch * x, tutorial.gridY + tutorial.cellPitch * y, tutorial.cellPitch - 1, tutorial.cellPitch - 1);
		}
	}

    private void drawTutorialCursor(Graphics gc) {
        // Alternates images 6 and 7 every three animTicks ticks, so the cursor blinks on a
        // six-tick cycle.
        if(animTicks%6 < 3){
            // The cursor position uses a fixed 19-pixel step and a 6-pixel inset, not
            // tutorial.cellPitch.
            gc.drawImage(images[6],tutorial.gridX+6+19*tutorial.cursorColumn, tutorial.gridY+6+19*tutorial.cursorRow, Graphics.TOP | Graphics.LEFT);
        }
        else{
            gc.drawImage(images[7],tutorial.gridX+6+19*tutorial.cursorColumn, tutorial.gridY+6+19*tutorial.cursorRow, Graphics.TOP | Graphics.LEFT);
        }
    }

	// collection screen: 0 loads images, 1 loads the page, 2 draws it, 3 waits for the keys
	private void drawCollection(Graphics gc) {
		switch (phase) {
			case 0 : {
				freeImg();
				// Any failed load jumps to the empty catch, which leaves that slot and every later
				// one null and skips the panel size reset. The screen still moves on to phase 1.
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
				collection = new LevelData();
				// count the unlocked pictures in the saved data
				int unlocked = 0;
				for (int i = 50; i < 300; i++) {
					if (flags[i] > 0) {
						unlocked++;
					}
				}
				// percent uses integer division over 250 puzzles: 37 ranked puzzles give 3700 /
				// 250 = 14.
				collection.percent = unlocked * 100 / 250;
				clearedCount = unlocked;
				phase = 1;
				return;
			}
			case 1 :
				// Page data is loaded only when the page changes; the up and down keys set phase
				// back to 1 after changing levelIndex.
				collection.loadLevel(collection.levelIndex);
				phase = 2;
				return;
			case 2 :
				gc.drawImage(images[0], originX, originY, Graphics.HCENTER | Graphics.VCENTER);
				drawBars(gc);
				gc.drawImage(images[4], originX - panelWidth + 37, 4, Graphics.TOP | Graphics.LEFT);
				gc.drawImage(images[8], screenWidth + 11, screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
				gc.drawImage(images[9], originX - panelWidth + 32, originY - panelHeight + 44, Graphics.TOP | Graphics.LEFT);
				gc.drawImage(images[16], originX - panelWidth + 47, originY - panelHeight + 133, Graphics.TOP | Graphics.LEFT);
				gc.drawImage(images[17], originX - panelWidth + 185, originY - panelHeight + 133, Graphics.TOP | Graphics.LEFT);
				gc.drawImage(images[18], originX - panelWidth + 114, originY - panelHeight + 100, Graphics.TOP | Graphics.LEFT);
				gc.drawImage(images[19], originX - panelWidth + 114, originY - panelHeight + 173, Graphics.TOP | Graphics.LEFT);
				gc.setColor(0);
				gc.drawString(collection.titles[collection.pictureIndex], originX, originY - panelHeight + 185, Graphics.TOP | Graphics.HCENTER);
				// Pages 0 to 5, 6 to 11 and 12 to 17 each have their own label image.
				if (collection.levelIndex < 6) {
					gc.drawImage(images[10], originX - panelWidth + 90, originY - panelHeight + 81, Graphics.TOP | Graphics.LEFT);
				} else if (collection.levelIndex < 12) {
					gc.drawImage(images[11], originX - panelWidth + 90, originY - panelHeight + 82, Graphics.TOP | Graphics.LEFT);
				} else {
					gc.drawImage(images[12], originX - panelWidth + 90, originY - panelHeight + 82, Graphics.TOP | Graphics.LEFT);
				}
				gc.drawImage(images[20], originX - panelWidth + 192, originY - panelHeight + 62, Graphics.TOP | Graphics.LEFT);
				drawNumber(gc, images[13], collection.percent, originX - panelWidth + 184, originY - panelHeight + 62);
				drawNumber(gc, images[13], clearedCount, originX - panelWidth + 193, originY - panelHeight + 48);
				// Through an 8x10 clip at x 144 this shows glyph levelIndex % 6 + 1 of the strip,
				// which moves 8 pixels left per step. Page 0 draws the strip at 136, exposing its
				// second glyph, and page 5 draws it at 96, exposing its seventh.
				gc.setClip(originX - panelWidth + 144, originY - panelHeight + 82, 8, 10);
				switch (collection.levelIndex % 6) {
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
				gc.setClip(0, 0, screenWidth, screenHeight);
				// selected picture, or a question mark while it is locked
				if (flags[collection.flagOffset + collection.pictureIndex] > 0) {
					// Pictures are indexed [x][y] and drawn pixelSize pixels per cell, starting at
					// x 90, y 121.
					for (int i = 0; i < collection.gridSize; i++) {
						for (int j = 0; j < collection.gridSize; j++) {
							gc.setColor(collection.palettes[collection.pictureIndex][collection.pictures[collection.pictureIndex][j][i]]);
							gc.fillRect(originX - panelWidth + 90 + collection.pixelSize * j, originY - panelHeight + 111 + collection.pixelSize * i, collection.pixelSize, collection.pixelSize);
						}
					}
				} else {
					gc.drawImage(images[14], originX - panelWidth + 107, originY - panelHeight + 125, Graphics.TOP | Graphics.LEFT);
				}
				// previous picture
				if (flags[collection.flagOffset + (collection.pictureIndex - 1 + collection.pictureCount) % collection.pictureCount] > 0) {
					// The neighbour thumbnails wrap around the page, use thumbPixelSize, and show
					// a smaller question-mark image while locked.
					for (int i = 0; i < collection.gridSize; i++) {
						for (int j = 0; j < collection.gridSize; j++) {
							gc.setColor(collection.palettes[(collection.pictureIndex - 1 + collection.pictureCount) % collection.pictureCount][collection.pictures[(collection.pictureIndex - 1 + collection.pictureCount)
									% collection.pictureCount][j][i]]);
							gc.fillRect(originX - panelWidth + 60 + collection.thumbPixelSize * j, originY - panelHeight + 132 + collection.thumbPixelSize * i, collection.thumbPixelSize, collection.thumbPixelSize);
						}
					}
				} else {
					gc.drawImage(images[15], originX - panelWidth + 62, originY - panelHeight + 133, Graphics.TOP | Graphics.LEFT);
				}
				// next picture
				if (flags[collection.flagOffset + (collection.pictureIndex + 1 + collection.pictureCount) % collection.pictureCount] > 0) {
					for (int i = 0; i < collection.gridSize; i++) {
						for (int j = 0; j < collection.gridSize; j++) {
							gc.setColor(collection.palettes[(collection.pictureIndex + 1 + collection.pictureCount) % collection.pictureCount][collection.pictures[(collection.pictureIndex + 1 + collection.pictureCount)
									% collection.pictureCount][j][i]]);
							gc.fillRect(originX - panelWidth + 161 + collection.thumbPixelSize * j, originY - panelHeight + 132 + collection.thumbPixelSize * i, collection.thumbPixelSize, collection.thumbPixelSize);
						}
					}
				} else {
					gc.drawImage(images[15], originX - panelWidth + 163, originY - panelHeight + 133, Graphics.TOP | Graphics.LEFT);
				}
				// Case 2 sets phase to 3 and falls into case 3, so the keys are read in the same
				// frame. Later frames draw nothing until a key asks for another page or picture.
				phase = 3;
				canvas.repaint();
				// falls through
			case 3 :
				handleEvents(gc);
				break;
		}
	}

	private static void drawNumber(Graphics gc, Image digitStrip, int value, int x, int y) {
		int i;
		int length;
		String text;
		int digit = 0;
		text = Integer.toString(value);
		length = text.length();
		for (i = 0; i < length; i++) {
			digit = Character.digit(text.charAt(i), 10);
			// Each digit gets its own 8x10 clip. The strip in digitStrip holds the digits side by
			// side, so shifting it left by digit*8 shows one glyph. The number is right-aligned,
			// with x as the left edge of the last digit. For 42 at x=100, '4' clips at 92 and draws
			// the strip at 60; '2' clips at 100 and draws it at 84.
			gc.setClip(x - ((length - 1 - i) << 3), y, 8, 10);
			gc.drawImage(digitStrip, x - ((length - 1 - i) << 3) - (digit<<3), y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * System.gc is requested after the slots are cleared, so the dropped images can be reclaimed
	 * before the next loader allocates new ones.
	 */
	private void freeImg() {
		// When freeAllImages is true, every slot is cleared. When it is false, slots 0-4 are kept
		// for this one call and the flag is reset to true, so the next call clears all.
		if (freeAllImages) {
			for(int i = 0; i < images.length; i++){
			    images[i] = null;
			}
			System.gc();
		} else {
			for(int i = 5; i < images.length; i++){
			    images[i] = null;
			}
			System.gc();
			freeAllImages = true;
		}
	}

	/**
	 * Each loader below starts with freeImg and then fills only its own slots. The createImage
	 * calls run in order inside one try, so a missing file leaves that slot and every later slot
	 * in the list null, and the failure is silent.
	 */
	private void loadIntroLogoImg() {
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

	/**
	 * Title screen images: the background in slot 0 and the blinking prompt in slot 10.
	 */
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

	/**
	 * Main menu images: boxes in slots 9, 11 and 12, unselected labels in 13 to 18 and selected
	 * labels in 19 to 24.
	 */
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

	/**
	 * Options images: state labels in slots 21 to 25 and the cursor frame in slot 26.
	 */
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

	/**
	 * Data menu images: the buttons in slots 19 to 22 and the popup frames in slots 24 and 25.
	 */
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
	/**
	 * Chapter menu images: labels in slots 13 to 17 and selected labels in 18 to 22.
	 */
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

	/**
	 * Continue menu images; the title in slot 4 depends on chapter and stays empty for any other
	 * value.
	 */
	private void loadConMenuImg() {
		freeImg();
		try {

			images[0] = Image.createImage(("/img/ui_pattern_t.png"));


			this.panelWidth = 120;
			this.panelHeight = 150;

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
	/**
	 * Grade menu images: labels in slots 13 to 18 and selected labels in 19 to 24.
	 */
	private void loadLevelMenuImg() {
		freeImg();
		try {
			images[0] = Image.createImage(("/img/ui_pattern_t.png"));


			this.panelWidth = 120;
			this.panelHeight = 150;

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

    // =========================================================================
    // Load the item setup screen's images into the image array
    // =========================================================================
    private void loadItemImages() {

                freeImg();

        try {
            images[0]= Image.createImage("/img/ui_pattern_t.png");

            panelWidth = 120;  panelHeight = 150;

            switch (this.chapter) {
                case 1: images[4]= Image.createImage("/img/ui_bw_text.png");       break;
                case 2: images[4]= Image.createImage("/img/ui_color_text.png");    break;
                case 3: images[4]= Image.createImage("/img/ui_mission_text.png");  break;
            }

            images[7]= Image.createImage("/img/ui_ok.png");
            images[8]= Image.createImage("/img/ui_clr_1.png");
            // Slot 8 holds a different clear-key image on this screen, and slot 9 holds the start
            // image drawn at the bottom centre.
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
            // Count digits 0 to 9 go in slots 30 to 39, since screen 18 draws images[30 + count].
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

                freeImg();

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

            // Slot 12 marks cleared puzzles; only chapters 1 and 2 have an image for it.
            switch (this.chapter) {
                case 1: images[12]= Image.createImage("/img/ui_cho_box_bk.png");   break;
                case 2: images[12]= Image.createImage("/img/ui_cho_box_cor.png");  break;
            }

            // Rank images 13 to 18 run from E to S, matching images[12 + rank] for ranks 1 to 6.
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

                freeImg();

        try {
            // Slots 0 to 2 stay empty on the mission map; the title sits in slot 3 and the soft
            // keys in slots 6 and 7, one lower than on other screens.
            images[3]= Image.createImage("/img/ui_mission_text.png");
            images[6]= Image.createImage("/img/ui_ok.png");
            images[7]= Image.createImage("/img/ui_clr.png");
            images[8]= Image.createImage("/img/ui_mission_tile.png");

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


                // After the pause menu freeAllImages is false, so this call keeps slots 0 to 4 and
                // resets the flag; those slots are then reloaded below for the board size.
                freeImg();

        try {
            // Board backgrounds exist for sizes 5, 10, 15 and 20; any other gridSize leaves slots
            // 0 to 4 and 55 to 63 empty.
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
                // An empty slot (-1) gets the placeholder image, so after a successful load
                // images[30 + i] is set for all three slots.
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

            // Time effect images for items 0 and 1, with slot 66 the minus sign and slot 67 the
            // plus sign.
            images[64]=Image.createImage("/img/time_eff_2min.png");
            images[65]=Image.createImage("/img/time_eff_4min.png");
            images[66]=Image.createImage("/img/time_eff_minus.png");
            images[67]= Image.createImage("/img/time_eff_plus.png");
        } catch (Exception e) {
        }
    }

    // =========================================================================
    // Load the pause menu images
    // =========================================================================
    private void loadPauseMenuImages() {

                // Only slots 5 and up are cleared here, so whatever sits in slots 0 to 4 survives
                // the return to the menu, and freeImg is not called. The menu then refills
                // slots 5 to 24.
                for (int i = 5; i < this.images.length; i++) {
            this.images[i] = null;
        }
        System.gc();

        this.freeAllImages = false;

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
    // Load the pause menu's help images
    // =========================================================================
    private void loadPauseHelpImages() {

        // These are added on top of the pause menu without freeing anything, and key -7 in phase 8
        // of screen 19 clears the slots again.
        try {
            images[43]= Image.createImage("/img/ui_help_box.png");
            images[44]= Image.createImage("/img/ui_help_text_2.png");
            images[45]= Image.createImage("/img/ui_help_scrollbar_1.png");
            images[46]= Image.createImage("/img/ui_help_scrollbar_2.png");
        } catch (Exception e) {
        }
    }

    // =========================================================================
    // Load the pause menu's option images
    // =========================================================================
    private void loadPauseOptionImages() {

        // These load above the pause menu's slots and are cleared when the settings close.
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
            canvas.display.vibrate(500);
        }
    }

    /** Draw a multi-line block of text starting at (x, y), each line 20px apart. */
    private static void drawLines(Graphics g, String[] lines, int x, int y, int anchor, int param5) {
        // The anchor is passed to every line, and the last parameter is not read.
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], x, y + i * 20, anchor);
        }
    }

    /** Fill the buffer with square tiles of random colour (tile size = param). */
    private void fillPattern(int tileSize) {
        // Tiles are painted into the offscreen buffer, which the caller draws in a single call. A
        // tile starts every tileSize pixels, so a size of 30 gives 8 by 11 tiles, with the last
        // row cut off at 320.
        Graphics g = buffer.getGraphics();
        for (int x = 0; x < screenWidth; x += tileSize) {
            for (int y = 0; y < screenHeight; y += tileSize) {
                // Advance the random generator; these results are unused
                random.nextRandomInt(tileSize);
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
        g.fillRect(0, screenHeight - 15, screenWidth, 15);
    }
}
