import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen state machine. screen picks the page, and phase is its step. Phase 0 loads that page's
 * images and resets state, and later phases draw one frame each, calling handleEvents to react to
 * keys.
 */
final class GameScreen{
	
	private GameCanvas game;
	 PPNEMO midlet;
	
	private NonogramBoard board;
	private ClockTimer options;
	private TextData texts;
	private WordPuzzleHelp bookView;
	private IntArrayHolder keyState;
	private TutorialBoard board2;
	private LevelData collection;
	 MidiPlayer sound;
	private GameUtil random;
	
	/**
	 * Shared image slots that each screen's loader fills again. The meaning of an index depends on
	 * the current screen.
	 */
	private Image[] images=new Image[100];
	private Image buffer=null;
	
	
	/**
	 * Starts on 11 (title). Screen 10 is only reached through setState.
	 */
	int screen=11;
	int phase=0;
    private int cursorX;
    private int chapter;
    private int counter;
    private int grade;
	private int[] bestScores=new int[2];
    private int letterIndex;
    private int[][] entries=new int[2][6];
    private int alphabetSize;
    private String[] levelLines;
    private int[] cellStates;
    private int cursor;
    private int chosenItem;
    private int cursorPos;
    private int column;
    private int delay;
	private int category;
    private int animFrame;
    private int[] slots=new int[6];
    private int[] assignments=new int[3];
    private int[] counts=new int[9];
	private boolean confirmYes=true;
  	private int score;
    private int animTicks=0; 
    private int delay2=0;
    int damagePercent=100;

	private boolean running=true;
	
	/**
	 * Saved bytes. The code here uses 0..2 for options, 10..18 for item counts, 19+chapter, 23..27
	 * for the mission map, and 50..259 for grid cells of chapters 1 and 2.
	 */
	private byte[] flags=new byte[350];
    private int offsetX=0;
	private boolean busy = false; 
	private int rowSpacing = 24;
	private int lineWidth = 27;	
    private int screenWidth;
    private int screenHeight;	
	private int originX;
    private int originY;
	/**
	 * With the fixed 240x320 size, originX-panelWidth is 0 and originY-panelHeight is 10, so the
	 * panel offsets below are close to absolute positions.
	 */
	private int panelWidth = 120;
    private int panelHeight = 150;
	private int lastScreen = -1;
 	private int maxSlot=1;
 	private int pendingEffect = -1; 
 	private boolean confirmingExit = false;
 	private int difficulty=2;
    private boolean countingDown=false;
    private boolean active=true;

	private int lineGap=5;
	/**
	 * The layout always assumes 240x320, whatever the real canvas size. The fade buffer is a
	 * full-screen mutable image created once here.
	 */
	GameScreen(GameCanvas ppg,PPNEMO ppn){
		this.game=ppg;	
		this.midlet=ppn;
		screenWidth = 240;
		screenHeight = 320;
		originX = screenWidth /2;
        originY = screenHeight /2;	
		random=new GameUtil();
		buffer=Image.createImage(screenWidth,screenHeight);
		texts=new TextData();

	}
	public final void render(Graphics g) {
		if (lastScreen != screen) {
			 lastScreen = screen;
		}
		switch(screen){
			case 10:
				NonogramBoard.applyFont(g);

				switch (phase){
					case 0:
						loadLogoImages();
						phase=1;
						resetPlayState();
					break;

					case 1:
						g.setColor(0xFFFFFF);
					    g.fillRect(0, 0, screenWidth,screenHeight);
						// Frames 0..5 show logo images 0..5. From frame 6 on, image 5 stays and a
						// second image is drawn 42 px below it.
						switch (animTicks) {
							case 0:
								// Anchor 17 is HCENTER|TOP. Elsewhere 3 is HCENTER|VCENTER, 20 is
								// TOP|LEFT, 36 is BOTTOM|LEFT, 40 is BOTTOM|RIGHT and 33 is
								// BOTTOM|HCENTER.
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
						// 30/2 is 15, so the logo sequence lasts 15 frames before the title
						// screen.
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
						loadTitleImages();
						loadGame(g);
				        phase=1;
				        resetPlayState();
				        delay2=30;
				        // Sound is on only when flags[0] is exactly 1. This runs after
				        // loadGame(g), so it reads whatever that call left in flags.
				        sound.enabled = flags[0]==1;  
					break;

                   case 1:
				       g.drawImage(images[0], originX , originY , 3);
                        // Fade-in: delay2 steps 30, 28, 26, 24, 22, then 20. The frame that draws
                        // 20 switches to phase 2, so the fade takes six frames.
                        fillPattern(delay2);
				        g.drawImage(buffer, 0,0, 20);
				        if (delay2 <=20) {
				        	phase=2;
				        	resetPlayState();
				        }
                        else{
                        	delay2-=2;
			            }
			       break;

					case 2:
						handleEvents(g);
						g.drawImage(buffer,0,0,20);
						g.drawImage(images[0], originX, originY, 3);
						animTicks++;
						// Blinks the prompt: it is shown for two frames, then hidden for two.
						if (animTicks % 4 < 2) {
							g.drawImage(images[10], (screenWidth - images[10].getWidth())/2, screenHeight -30,20);
						}
						g.setColor(0x000000);
					break; 
					
					case 3:
						g.drawImage(images[0], originX, originY, 3);
						fillPattern(delay2);
				        g.drawImage(buffer, 0,0, 20);
						delay2+=2;
						// Fade-out: delay2 climbs by 2 from where the fade-in stopped. It enters
						// the main menu at phase -2 so that the menu fades in, whereas phase 0
						// jumps straight to phase 2.
						if (delay2 > 30){
							setStateAndStep(12,-2);  
				        }
					break;
				}
			break;
			case 12:
				NonogramBoard.applyFont(g);

				switch (phase){
			        case 0:
					    loadMainMenuImages(); 
						phase=2; 
						// One bounce offset per menu row, added to each row's y position.
						keyState = new IntArrayHolder(6);  
						resetPlayState();
						delay2=30;
				    break;
				    
                    // Same setup as phase 0, but it leads into the -1 fade-in instead of skipping
                    // it.
                    case  -2:
						loadMainMenuImages(); 
						phase=-1; 
						keyState = new IntArrayHolder(6); 
						resetPlayState();
						delay2=30; 
					break;
					case -1:
					    g.drawImage(images[0],  originX , originY , 3); 
						drawBars(g);
						// Anchored bottom-left at x=-10, so part of this image lies off the left
						// edge. The bottom-right images at screenWidth+11 likewise run 11 px past
						// the right edge.
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+11+31, 20);
						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+11+60, 20);
						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+11+89, 20);
						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+11+118, 20);
						// While fading in, the menu is drawn as four rows 29 px apart, not the six
						// 22 px rows of phase 2.
						g.drawImage(images[12], originX-panelWidth+11, originY-panelHeight+11+31+29*cursorX, 20);
						g.drawImage(images[13], originX-panelWidth+21, originY-panelHeight+11+31+1, 20);
						g.drawImage(images[14], originX-panelWidth+21, originY-panelHeight+70, 20);
						g.drawImage(images[15], originX-panelWidth+21, originY-panelHeight+11+89, 20);
						g.drawImage(images[16], originX-panelWidth+21, originY-panelHeight+128, 20);
						switch(cursorX){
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
					    

						fillPattern(delay2);
				        g.drawImage(buffer, 0,0, 20);
				        if (delay2 <= 20) {
							phase=2;
							resetPlayState();
						}else{
							delay2 -=2;
						}
					break;

					case 2:

					    handleEvents(g); 
					    g.drawImage(images[0],  originX , originY , 3); 
						drawBars(g);
						g.drawImage(images[4], originX-panelWidth+32, 5, 20);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[10], 0, screenHeight - images[10].getHeight()-30, 20);

						// The six-row menu temporarily draws with 22 px rows. The previous
						// rowSpacing and lineWidth are restored at the end of this case, so no
						// return or break may be added in between.
						int tempRowSpacing=rowSpacing;
						int tempLineWidth=lineWidth;

						rowSpacing=22;
					    lineWidth=22;
					
					    for (int i=0;i<6;i++){
						    g.drawImage(images[11], originX-panelWidth+11,
						    originY-panelHeight+lineWidth+i*rowSpacing+ keyState.values[i], 20);
							}
					    // Row 1 takes a different highlight image from the other rows.
					    if (cursorX==1){
						   g.drawImage(images[9], originX-panelWidth+11, 
						    originY-panelHeight+lineWidth+cursorX*rowSpacing+ 
						    keyState.values[cursorX], 20);
					    }
					    else {								
						    g.drawImage(images[12], originX-panelWidth+11,
						    originY-panelHeight+lineWidth+cursorX*rowSpacing+ keyState.values[cursorX], 20);
					    }
					
					    for (int i=0;i<6;i++){
						    g.drawImage(images[i+13], originX-panelWidth+21, 
						    originY-panelHeight+lineWidth-1+i*rowSpacing+ keyState.values[i], 20);
														
					    }
					
					    g.setColor(0x000000);			
						
					    // Keeps the highlight image index within 19..24.
					    if (cursorX >=0 && cursorX < 6){
						    g.drawImage(images[19+cursorX], originX-panelWidth+21, originY-panelHeight+lineWidth-1+
							cursorX*rowSpacing+ keyState.values[cursorX], 20);
					    }
						
						switch(cursorX){
                         	case 0:
							    // Help text sits 18+lineGap px above the top of the bottom bar
							    // image.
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
							switch(keyState.values[i]){
 								case -2: 
									keyState.values[i]=0;
								break;
								case -1:
									keyState.values[i]=2;
								break;
								case 1:
									keyState.values[i]=-2;
								break;
								case 2:
									keyState.values[i]=0;
								break;
								default:
								break;
							}
						}
					    // Restores the shared row layout that other screens read, here 24 px
					    // spacing and a 27 px top offset.
					    rowSpacing=tempRowSpacing;
					    lineWidth=tempLineWidth;	
				  break;					
				}
			break;
			case 14:
				NonogramBoard.applyFont(g);
				drawResultScreen(g);
			break;
			case 15:
				NonogramBoard.applyFont(g);

				switch (phase){
					case 0:
						// Releases the full-screen fade buffer before this screen's images load.
						buffer=null;
						loadSubmenuNemoImages(); 
						keyState = new IntArrayHolder(5); 
						phase=1;
						resetPlayState();
					break;
					
					case 1:
						handleEvents(g); 
						g.drawImage(images[0],  originX , originY , 3); 
						drawBars(g);
						g.drawImage(images[4], originX-panelWidth+34, 7, 20);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
						g.drawImage(images[10], 0, screenHeight - images[10].getHeight()-30, 20);


						for (int i=0;i<5;i++){
							g.drawImage(images[11], originX-panelWidth+11,
							originY-panelHeight+lineWidth+i*rowSpacing+ keyState.values[i], 20);
						}

						// chapter is used here without a bounds check to index keyState, so it
						// must be 0..4 while this screen is shown. The check below only guards the
						// highlight and the text.
						g.drawImage(images[12], originX-panelWidth+11,
						originY-panelHeight+lineWidth+chapter*rowSpacing+ keyState.values[chapter], 20);
					
					
						for (int i=0;i<5;i++){
							g.drawImage(images[i+13], originX-panelWidth+21,
							originY-panelHeight+lineWidth-2+i*rowSpacing+ keyState.values[i], 20);
						}

						if (chapter >=0 && chapter < 5){
							g.drawImage(images[chapter+18], originX-panelWidth+21,
							originY-panelHeight+lineWidth-2+chapter*rowSpacing+ keyState.values[chapter], 20);
											
							// Description texts for the five entries are systemTexts[7..11].
							drawLines(g,texts.systemTexts[chapter+7], 15, 
							screenHeight-images[10].getHeight()-18-lineGap, 20, 20);

						}

						for (int i=0;i<5;i++){
							switch(keyState.values[i]){
								case -2: 
									keyState.values[i]=0;
								break;
								case -1:
									keyState.values[i]=2;
								break;
								case 1:
									keyState.values[i]=-2;
								break;
								case 2:
									keyState.values[i]=0;									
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
					    // not 150, so maxSlot is 4 and grades 5 and 6 show their locked text.
					    if (score>=250) {
							maxSlot=6;
						}
						else if (score>=150) {
							maxSlot=5;
						}
						else if (score>=70) {
							maxSlot=4;
						}
						else if (score>=30) {
							maxSlot=3;
						}
						else if (score>=10) {
							maxSlot=2;
						}
						else {
							maxSlot = 1;
						}
                        

						// Picks up the stored grade for this chapter. chapter must be 1 or 2
						// because bestScores holds two entries. A stored 0 is treated as grade 1
						// so that some row is always highlighted.
						grade=bestScores[chapter-1];
						if (grade==0) {
							grade=1;
						}
						loadGradeImages();
						keyState = new IntArrayHolder(6);
						phase=1;
				    break;
					
					case 1:
						handleEvents(g);
						g.drawImage(images[0],  originX , originY , 3); 
						drawBars(g);
						g.drawImage(images[4], originX-panelWidth+58, 5, 17);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);

						// Same temporary 22 px layout as the main menu, restored before this case
						// ends.
						int tempRowSpacing=rowSpacing;
					    int tempLineWidth=lineWidth;
					    rowSpacing=22;
					    lineWidth=22;
					
					    g.drawImage(images[10], 0, screenHeight - images[10].getHeight()-30, 20);
					
					    for (int i=0;i<6;i++){
						    g.drawImage(images[11], originX-panelWidth+11, 
						    originY-panelHeight+lineWidth+i*rowSpacing+ 
						    keyState.values[i], 20);
						}
					
						
                        g.drawImage(images[12], originX-panelWidth+11, 
					    originY-panelHeight+lineWidth+(grade-1)*rowSpacing+ 
					    keyState.values[grade - 1], 20);
					
					    for (int i=0;i<6;i++){
						    g.drawImage(images[i+13], originX-panelWidth+21,
						    originY-panelHeight+lineWidth+1+i*rowSpacing+ keyState.values[i], 20);
					    }
					
					    if (grade > 0 && grade <=6){
							g.drawImage(images[grade-1+19],originX-panelWidth+21,
							originY-panelHeight+lineWidth+1+(grade-1)*rowSpacing+ keyState.values[grade - 1], 20); 
						}				
						
					    switch (grade){
					        case 1:
						        drawLines(g,texts.systemTexts[12],15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
						    break;
						
					        case 2:
							    // A grade g at or below maxSlot shows systemTexts[11+g]; a grade
							    // above it shows systemTexts[29+g]. For example, with a score of
							    // 40, maxSlot is 3, so grade 4 shows systemTexts[33].
							    if (maxSlot<grade) {
								    drawLines(g,texts.systemTexts[31],15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							    }
							    else{
								    drawLines(g,texts.systemTexts[13],15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							    }
						    break;
						
						    case 3:
							    if (maxSlot<grade) {
								    drawLines(g,texts.systemTexts[32], 15,screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							    }
							    else{
								    drawLines(g,texts.systemTexts[14],15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							    }
						    break;
						
						    case 4:
							    if (maxSlot<grade) {
								    drawLines(g,texts.systemTexts[33], 15, screenHeight - images[10].getHeight()-18-lineGap, 20, 20);
							    }
							    else{
								    drawLines(g,texts.systemTexts[15], 15, screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
							    }
						    break;
						
						    case 5:
							    if (maxSlot<grade) {
								    drawLines(g,texts.systemTexts[34], 15, screenHeight - images[10].getHeight() -18-lineGap, 20, 20);
							    }
							    else{
								    drawLines(g,texts.systemTexts[16],15, screenHeight - images[10].getHeight()-18 -lineGap, 20, 20);
							    }
						    break;
						
						    case 6:
							    if (maxSlot<grade) {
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
							switch(keyState.values[i]){
								case -2:
									keyState.values[i]=0;
								break;
								case -1:
									keyState.values[i]=2;
								break;
								case 1:
									keyState.values[i]=-2;
								break;
								case 2:
									keyState.values[i]=0;
								break;
								default:
								break;
							}
						}

					    rowSpacing=tempRowSpacing;
					    lineWidth=tempLineWidth;	
					break;
				}
			break;
		 	case 17:
				NonogramBoard.applyFont(g);
				switch (phase){
				    case 0:
					    switch (grade){
						    case 1:
							    // Sets the number of cells in this grade's grid. A grade outside
							    // 1..6 leaves the previous size in place.
							    alphabetSize=5;
						    break;
		
						    case 2:
							    alphabetSize=10;
						    break;
		
						    case 3:
						    case 4:
							    alphabetSize=25;
						    break;
		
						    case 5:
						    case 6:
							    alphabetSize=20;
						    break;
						    default:
						    break;
					    }
					
					    // letterIndex indexes both cellStates and levelLines, so it must be below
					    // alphabetSize and below the number of segments read from the level file.
					    letterIndex=entries[chapter-1][grade-1];
					    cellStates = new int[alphabetSize];
					    // offset of this chapter and grade in the saved progress
					    int startIdx = 0;

					    // Saved progress for a chapter starts at 50 for chapter 1 and 155 for
					    // chapter 2. Each grade's extra offset is the running total of the earlier
					    // grades' cell counts: 5, 5+10=15, 15+25=40, 40+25=65, 65+20=85. A chapter
					    // therefore spans 85+20=105 bytes, which is why chapter 2 starts at
					    // 50+105=155. Any change to alphabetSize must be mirrored in these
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
		           
					    // Worked example: chapter 2, grade 4 gives 155+40=195, and its 25 cells
					    // are read from flags[195..219].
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

					    
					    // Copies this grade's cells out of the byte flags into an int array. A
					    // cell value v greater than 0 later selects images[12+v].
					    for (int i = 0; i < cellStates.length; i++) {
						    cellStates[i]=flags[startIdx + i];
					    }

						levelLines = new String[alphabetSize];
					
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
				        // Builds the level resource path from chapter-1 and grade-1, so chapter
				        // must be 1..3 and grade 1..6 here. The file is split into entries at each
				        // '$' character.
				        levelLines = textUtils.splitSegments("/data/" + names[chapter - 1][grade - 1], '$');
						loadChoiceImages(); 
				        phase=1; 
				    break;
				
				    case 1:
				
						handleEvents(g); 
						g.drawImage(images[0],  originX, originY, 3); 
					    drawBars(g);
						g.drawImage(images[4], originX-panelWidth+58, 5, 17);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);

					    g.drawImage(images[9], originX-panelWidth+32, originY-panelHeight+42, 20);

						for (int i=0;i<alphabetSize;i++){
							if (cellStates[i]>0){
								// The cells form a 5-wide grid with a 21 px pitch. For example,
								// i=12 sits at column 2, row 2, which is an x offset of 42+42=84
								// and a y offset of 73+42=115.
								g.drawImage(images[12], originX-panelWidth+42+i%5*21, 
								originY-panelHeight+73+i/5*21,20);
							}			
							else {
								g.drawImage(images[11], originX-panelWidth+42+i%5*21, 
								originY-panelHeight+73+i/5*21,20);							
							}
						}

					    // The cursor frame is drawn 2 px up and to the left of the cell (40/71
					    // against 42/73).
					    g.drawImage(images[10], originX-panelWidth+40+letterIndex%5*21,
					    originY-panelHeight+71+letterIndex/5*21,20);
					
					    g.setColor(0x000000);
					    if (cellStates[letterIndex]>0) {
						    // A filled cell shows images[12+value] next to the first message. An
						    // empty one shows only the second message.
						    g.drawImage(images[12+cellStates[letterIndex]], originX-panelWidth+46, 
						    originY-panelHeight+181,20);
						    g.drawString(texts.messageTexts[2], originX-panelWidth+65, 
						    originY-panelHeight+178,20);
						}
					
					    else {
						    g.drawString(texts.messageTexts[3], originX-panelWidth+46, 
						    originY-panelHeight+178,20);
					    }
				    
					    g.setColor(0x000000);									
					    g.drawString(levelLines[letterIndex], originX-panelWidth+106, 
					    originY-panelHeight+49, 17);
				    break;

				}
			break;
			case 18:
				NonogramBoard.applyFont(g);
				switch (phase){
					case 0:
						loadSubmenuLevelImages();
						delay=0;
						cursorPos=0;
						column=0; 
						for (int i=0;i<9;i++){
							counts[i]=flags[10+i];
						}
						// Turns the saved stock into what is left to place: each of the three
						// slots holding an item (-1 means empty) takes one off that item's count.
						// The >0 check keeps a count from going negative.
						for (int i=0;i<3;i++){
				            if (assignments[i]>=0&&counts[assignments[i]]>0) {
								counts[assignments[i]]--;
							}
						}
						 
						resetPlayState();
						phase=1;
					break;
				
					case 1:
						handleEvents(g);  
						g.drawImage(images[0],  originX, originY, 3); 
						drawBars(g);										
						g.drawImage(images[4], originX-panelWidth+58, 5, 17);
						g.drawImage(images[7], -10, screenHeight - 4, 36);
						g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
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
					
						for (int i=0;i<9;i++){
							g.drawImage(images[i+13],originX-panelWidth+53+25*(i%3),originY-panelHeight+67+25*(i/3),20);
							g.drawImage(images[28],originX-panelWidth+63+25*(i%3)+1,originY-panelHeight+66+25*(i/3+0),20); 
							// The count digit image is images[30+count], so every count must stay
							// within the digit images the loader provides.
							g.drawImage(images[30+counts[i]],originX-panelWidth+63+2+25*(i%3)+1,originY-panelHeight+66+1+25*(i/3),20);
						}		

						// delay 0 puts the cursor on the three slots, indexed by column. delay 1
						// puts it on the 3x3 item grid, indexed by cursorPos as row cursorPos/3
						// and column cursorPos%3.
						switch (delay){
							case 0:
								g.drawImage(images[22],originX-panelWidth+53-2+column*25,originY-panelHeight+37-2,20); 							
							break; 	
							case 1:
								g.drawImage(images[22],originX-panelWidth+53-2+cursorPos%3*25,originY-panelHeight+67-2+cursorPos/3*25,20); 
							break; 
							default:
							break; 
						}

						if (delay==1) {
							g.setColor(0x000000);
							drawLines(g,texts.itemTexts[cursorPos], 15, 
							screenHeight-images[10].getHeight()-18-lineGap, 20, 20);
						} 
						else if (delay==0){
							if(assignments[column]>=0){
								drawLines(g,texts.itemTexts[assignments[column]], 15, 
								screenHeight-images[10].getHeight()-18-lineGap, 20, 20); 
							}
							else{
								// itemTexts[9] is the description for an empty slot; items
								// themselves use indices 0..8.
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
				paintScreen(g);
			break;
			case 20:
				NonogramBoard.applyFont(g);
				switch (phase){
					case 0:
						loadOptionImages(); 
						cursor=0;
						resetPlayState();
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

						// flags[0] and flags[1] are on/off (0 or 1) and flags[2] has three
						// settings, 0..2. Any other value draws no setting image.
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
						switch (cursor){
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
				paint(g);
			break;
			case 22:
				NonogramBoard.applyFont(g);
				switch (phase){
					case 0:
						loadPurchaseImages();
						keyState = new IntArrayHolder(2); 
				        // When flags[19+chapter] is 1, the cursor starts on the first entry, and
				        // that flag also picks the first entry's text. Otherwise the cursor starts
				        // on the second entry.
				        if (flags[19+chapter]==1) {
							counter=0;
						}
						else{
							counter=1;
						}
						resetPlayState();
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

						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+lineWidth+keyState.values[0], 20);
						g.drawImage(images[11], originX-panelWidth+11, originY-panelHeight+lineWidth+rowSpacing+keyState.values[1], 20);
						g.drawImage(images[12], originX-panelWidth+11, originY-panelHeight+lineWidth+counter*rowSpacing+keyState.values[counter], 20);

						g.drawImage(images[13], originX-panelWidth+24, originY-panelHeight+lineWidth+1+keyState.values[0], 20);
						g.drawImage(images[14], originX-panelWidth+21, originY-panelHeight+lineWidth+rowSpacing+1+keyState.values[1], 20);
						
						switch(counter){
							case 0:
								g.drawImage(images[15], originX-panelWidth+24, originY-panelHeight+lineWidth+1+keyState.values[0], 20);
							break;
							case 1:
								g.drawImage(images[16],originX-panelWidth+21, originY-panelHeight+lineWidth+rowSpacing+1+keyState.values[1], 20);
							break;
							default:
							break;
						}

						g.setColor(0x000000);
						if (counter==0){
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
							switch(keyState.values[i]){
								case -2:
									keyState.values[i]=0;
								break;
								case -1:
									keyState.values[i]=2;
								break;
								case 1:
									keyState.values[i]=-2;
								break;
								case 2:
									keyState.values[i]=0;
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
					
					loadMissionImages();                          
					keyState = new IntArrayHolder(6);

					keyState.values[0]=152;
					keyState.values[1]=-10;
					keyState.values[2]=193;
					keyState.values[3]=48;
					keyState.values[4]=10;
					keyState.values[5]=137;

					// The track starts once, on entering the screen, not on every frame.
					sound.playTrack("/sound/mission.mid",true);
					
					phase=1; 
					break;
				case 1:
					g.setColor(0x1EE5FB);
					g.fillRect(0, 0, screenWidth, screenHeight);

					g.drawImage(images[8], 0, 0, 20);

					g.drawImage(images[3], originX-panelWidth+58, 3, 17);
					g.drawImage(images[6], -10, screenHeight - 4, 36);
					g.drawImage(images[7], screenWidth+11, screenHeight- 4, 40);

					g.drawImage(images[14], originX-panelWidth+116, originY-panelHeight+62,20);
					
					// Each of flags[23..27] picks one of two images for its node. Nodes alternate
					// between x offsets near 56 and 116, 30 px apart going down.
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

					// Highlights the current category, switching between images 23 and 24 every
					// two frames. Categories 0..5 alternate right (149) and left (89), 30 px
					// apart.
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

					// Unlike most screens, this one handles events after drawing, so a key press
					// first shows on the next frame.
					handleEvents(g);
				break;	
			}
		break;
			case 24:
				NonogramBoard.applyFont(g);
				paintHelp(g);
			break;
			case 25:
				NonogramBoard.applyFont(g);
				paintGame(g);
			break;
			case 26:
				NonogramBoard.applyFont(g);
				switch (phase){
					case 0:
						loadAboutImages(); 
						cursor=0;
						resetPlayState();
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
					
						// Anchor 3 centres each label on its box image.
						g.drawImage(images[14], originX-panelWidth+22+images[12].getWidth()/2, originY-panelHeight+67+20+images[12].getHeight()/2,3);
						g.drawImage(images[15], originX-panelWidth+22+images[12].getWidth()/2, originY-panelHeight+96+20+images[12].getHeight()/2,3);
						g.drawImage(images[16], originX-panelWidth+22+images[12].getWidth()/2, originY-panelHeight+125+20+images[12].getHeight()/2,3);
					
						g.setColor(0x000000);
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
					loadOptionDataImages();
					chosenItem=0;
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
					switch(chosenItem){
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
				    handleEvents(g);
					
                     // While countingDown is set, offsetX counts frames from its current value.
                     // Once it passes 80 (81 frames from 0), the screen switches to the warning at
                     // phase 30.
                     if (countingDown){
						 offsetX++;
						 if (offsetX>80){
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
					drawLines(g,texts.dspTexts[0], 40, originY-panelHeight+55- lineGap, 20, 20);
					
					g.drawImage(images[19], originX-panelWidth+67, originY-panelHeight+229, 20);
					g.drawImage(images[20], originX-panelWidth+149, originY-panelHeight+229, 20);
					
					// confirmYes decides which of the two buttons gets the frame and the pressed
					// image.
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
				
				
				// Phases 4, 7 and 9 draw nothing. They reset the choice to yes and clear play
				// state for one frame.
				case 4:
					confirmYes=true;
					resetPlayState();
				break; 
				
		
				case 5:
		
                	g.drawImage(images[0],  originX , originY , 3); 
					drawBars(g);
					g.drawImage(images[4], originX-panelWidth+30, 2, 20);
					g.drawImage(images[7], -10, screenHeight - 4, 36);
					g.drawImage(images[8], screenWidth+11, screenHeight- 4, 40);
					


				    g.drawImage(images[24], originX-panelWidth+32, originY-panelHeight+47, 20);
				
					g.setColor(0xFFFFFF);
					drawLines(g,texts.dspTexts[2], 40, originY-panelHeight+55- lineGap, 20, 20);
					
				
					// A single centred button, used by notice phases 5, 10, 20 and 21.
					g.drawImage(images[25], originX-panelWidth+101, originY-panelHeight+223, 20);
					g.drawImage(images[21], originX-panelWidth+114, originY-panelHeight+229, 20);

					handleEvents(g);
				break; 
				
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
					resetPlayState();
				break; 
				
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
					resetPlayState();
				break; 
				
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
				
				case 30:
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, screenWidth, screenHeight);

					g.setColor(0xFF0000);
					g.drawString(texts.messageTexts[23], originX, 5, 17);
					drawLines(g,texts.warningTexts[0], originX, 20-lineGap, 17, 20);

                    handleEvents(g);					
				break;
			}
		break;
			case 28:
				NonogramBoard.applyFont(g);
				paintPuzzle(g);
			break;
			case 29:
				NonogramBoard.applyFont(g);
				renderState(g);
			break;

			case 30:
		        // The credits use a small bold system font instead of the shared game font.
		        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		        switch (phase){
		          case 0:
				    bookView=new WordPuzzleHelp(); 
					loadCreditsImages();
				    phase=1;
				  break;
			    
						
				  case 1: 
					  // Resets the clip to the full screen so the fill covers everything, whatever
					  // clip an earlier draw left.
					  g.setClip(0, 0, screenWidth, screenHeight); 
					  g.setColor(0x000000);
					  g.fillRect(0, 0, screenWidth, screenHeight);
                      

					  g.drawImage(images[0],originX,originY,3);

					  g.drawImage(images[4], originX-panelWidth+30, 5, 20);
					  g.drawImage(images[6], screenWidth+11, screenHeight- 4, 40);
					  g.setColor(0x000000);
					  // The black rectangle 2 px larger on each side leaves a border around the
					  // white panel of 224x268 at (8,26).
					  g.fillRect(6, 24, screenWidth-12, screenHeight-48);
					  g.setColor(0xFFFFFF);
					  g.fillRect(8, 26, screenWidth-16, screenHeight-52);
					  g.setColor(0x000000);
					  // originX-panelWidth+120 is 120, the screen centre. Lines are 20 px apart.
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
					    
						phase=1;
					break;
				  
					case 1:
						handleEvents(g);	
						g.setColor(0x000000);
					    g.fillRect(0, 0, screenWidth, screenHeight);				
				
					    g.setColor(0xFFFFFF);
					    g.drawString("确认退出?", screenWidth /2,60, 17);
									
						// The soft-key labels are anchored to the bottom corners, one left (36)
						// and one right (40).
						g.drawString("是", 2, screenHeight-4, 36);
						g.drawString("否", screenWidth-2, screenHeight-4, 40);	

					break;	
					
				}
			break;
		}
		// Every call asks the canvas for another paint, so render keeps itself running as the
		// frame loop. A phase 0 step yields one frame that only loads.
		game.repaint();
	}
    
}
