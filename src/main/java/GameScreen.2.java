import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the menu and game state for screens 11 to 31. The key values handled here match MIDP
 * Canvas constants: 1, 6, 2, 5 and 8 are UP, DOWN, LEFT, RIGHT and FIRE; 35 and 42 are # and *; 48
 * to 57 are digits 0 to 9. Throughout, -6 and 8 act as confirm and -7 as back.
 */
final class GameScreen
{		
	PPNEMO midlet;
    
	private GameCanvas game;  
	MidiPlayer sound;
	
	private Image[] images   = new Image[100];


	int screen = 11;
	int phase = 0;

	private int cursor;
	private int chapter;
	private int counter;
	private int grade;
	private int[] bestScores = new int[2];
	private int letterIndex;
	/**
	 * Letter chosen per chapter (1 or 2) and grade (1 to 6), indexed [chapter - 1][grade - 1].
	 */
	private int[][] entries = new int[2][6];
	
	private int alphabetSize;
	private int[] cellStates;
	private int chosenItem;
	private int menuChoice;
	private int cursorPos;
	private int column;
	private int delay;
	private int category;
	private int animFrame;
	/**
	 * Frame chosen per category 0 to 5.
	 */
	private int[] slots = new int[6];
	/**
	 * Three item slots holding an index into counts, or -1 when empty.
	 */
	private int[] assignments = new int[3];
	/**
	 * Remaining quantity of each of the 9 items.
	 */
	private int[] counts = new int[9];
	
	private boolean confirmYes = true;
	
	private int score;
	
	
	private int animTicks = 0;
	private int delay2 = 0; 
	/**
	 * Set from flags[2]. The mapping differs between screen 20 and the in-game settings.
	 */
	int damagePercent = 100;
	
	private boolean running = true;
	
	/**
	 * Indices used here: 0 sound on/off, 1 vibration on/off, 2 setting 0..2 behind damagePercent,
	 * 20 to 22 chapter unlocks, 23 to 27 category unlocks.
	 */
	private byte[] flags = new byte[350];   
    
    private NonogramBoard board;
	private int offsetX = 0;
	private boolean busy = false;
    
	private int rowSpacing = 24;
	private int lineWidth = 27;	
	
	private int screenWidth;	
	private int originX;   
	
	private int maxSlot = 1; 
	
	private LevelData collection;
	
	private boolean confirmingExit = false; 
	
	private int difficulty = 2;   
	private TextData texts;
	
	private IntArrayHolder keyState;

	private WordPuzzleHelp bookView;
	
	private boolean countingDown = false;
	
	private ClockTimer options;
	
	private TutorialBoard board2;
	
	/**
	 * Drains every queued key event, then returns. Each event goes to the handler for the current
	 * screen, and on some screens to the one for the current phase. Only event type 1 acts, except
	 * for key 35 on screen 27.
	 */
	private void handleEvents(Graphics graphics)
	{			
		int eventType;   
		int eventKey;   		
			
		while (true) 
	    {      
			// take the next queued key event from the ring buffer, stop when it is empty
			KeyQueue queue = game.controller;
			if (queue.writePos == queue.readPos)
				return;
			// The ring has 10 slots, 0 to 9. readPos moves before the read, so it always names the
			// slot last consumed. The queue is empty once readPos has caught up with writePos.
			if (queue.readPos < 9)
				queue.readPos++;
			else
				queue.readPos = 0;
			queue.eventType = queue.buffer[queue.readPos][0];
			queue.eventKey = queue.buffer[queue.readPos][1];
						
				switch (screen)
				{
					
					
					/*
					 *画面11のイベント処理 
					 */
					case 11:											
						eventType = getEventType();
						if(eventType == 1){  
							// Screen 11 reacts to any type-1 event whatever the key. In phase -1
							// it ends the MIDlet; otherwise it starts phase 3 with delay2 at 20.
							if (phase == -1) 
							{
								( (MIDlet)midlet ).notifyDestroyed();										
							}										
							else 
							{					
								phase = 3;        
								delay2 = 20;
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
							case 1:
								// Adding 6 before % keeps the result in 0..5, because Java's %
								// keeps the sign of the dividend; cursor 0 moving up becomes 5.
								// keyState.values needs at least 6 entries.
								cursor = (cursor -1 + 6) % 6;	
								keyState.values[cursor] = -1;
								break;
								   
							case 6:
								cursor = (cursor +1 + 6) % 6;
								keyState.values[cursor] = 1;
								break;
								   
							
									case -6: case 8:
										{
											// Cursor 0 to 5 leads to screen 15, save and quit, 20,
											// 25, 30 and 31.
											switch (cursor)
											{
													case 0:																									
														setState(15);           
														break;	   
													case 1:  
														runSaveTaskThenQuit();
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
								case -7:
									// Back destroys the app directly. Confirm runs the background
									// task before quitting.
									midlet.destroyApp(true);
									break;
									
								
										case -6: case 8:
											{
												runBackgroundTaskThenQuit();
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
							case 1:
								chapter = (chapter -1 + 5) % 5;	
								keyState.values[chapter] = -1;
								break;
								   
							case 6:
								chapter = (chapter +1 + 5) % 5;
								keyState.values[chapter] = 1;
								break;
								   
							case -7:
									setState(12);
									break;
							case -6: case 8:
								{
									// Chapter 0 opens screen 28, 1 and 2 go to 16, 3 goes to 23
									// and 4 goes to 29. Unlocks are saved only for chapters 1 to
									// 3.
									switch (chapter)
									{
										case 0: setState(28); break;											
										case 1: case 2:
											setState(16);
											saveUnlocks();	
											break;                                                
										case 3:     
											setState(23);
											saveUnlocks();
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
							case 1:																						
								// grade cycles 1..6 and wraps at both ends, so grade - 1 stays
								// within 0..5.
								if (grade == 1)																					
									grade = 6;																							
								else 							
									grade--;
								keyState.values[grade-1] = 1;
								break;
									
							case 6:							
								if (grade == 6)
									grade = 1;
								else 
									grade++;
								keyState.values[grade-1] = -1;
								break;
									
							
									case -7:
										// bestScores and entries each have 2 rows indexed by
										// chapter - 1, so chapter must be 1 or 2 while screens 16
										// and 17 are active.
										bestScores[chapter-1] = grade;								 			  										
										setState(15);
										break;
									case -6: case 8:
										{
											// Confirming needs a grade from 1 up to maxSlot.
											// Otherwise the key is ignored and the screen stays.
											if (grade != 0 && grade <= maxSlot)
											{
												bestScores[chapter-1] = grade;								 			  										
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
								entries[chapter-1][grade-1] = letterIndex;						   									
								setState(16);
								break;
													
							case 1:
								// Up and down jump 5 letters, left and right jump 1, all modulo
								// alphabetSize. alphabetSize must be at least 5 so the added term
								// keeps the sum non-negative. Example: alphabetSize 26,
								// letterIndex 2, up gives (2 - 5 + 26) % 26 = 23.
								letterIndex = (letterIndex - 5 + alphabetSize) % alphabetSize;
								break;
									
							case 6:	
								letterIndex = (letterIndex + 5 + alphabetSize) % alphabetSize;            							                            							
								break;
									
							   case -6: case 8:
							   	{
									entries[chapter-1][grade-1] = letterIndex;										
									setState(18);
								}
								break;             								
							   	
							   case 2:    								
									letterIndex = (letterIndex - 1 + alphabetSize) % alphabetSize;
								break;
									
							   case 5: 
									letterIndex = (letterIndex + 1 + alphabetSize) % alphabetSize;                                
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
										if (chapter  == 3)
										{											
											setState(24);
											saveUnlocks();		
										}
										else
										{											
											setState(17);
											saveUnlocks();                                       
										}
									}                                    
									break;
									case -6:      
										// Screen 18 has two modes, held in delay. Mode 0 picks one
										// of the 3 slot columns and mode 1 picks one of the 9
										// items. The first -6 enters mode 1; the second commits
										// the choice and returns to mode 0.
										switch (delay)
										{                                           
											case 0:                                                    
												delay = 1;                                        					                                                    
												break;
											case 1:												
												// An item can be placed only while its count is
												// above zero. Otherwise the key just returns to mode
												// 0.
												if (counts[cursorPos] > 0)
												{                                                        
													// The item already in the column, if any (-1 means
													// empty), goes back to its count before the new one
													// is taken. This keeps counts plus filled slots
													// constant. Example: counts[4] = 2 and
													// assignments[1] = 7 end as counts[7] one higher,
													// counts[4] = 1, assignments[1] = 4.
													if (assignments[column] > -1)
														counts[assignments[column]]++;  
													counts[cursorPos]--;                                                    
													assignments[column] = cursorPos;                                                    
												}                                                    
												delay = 0; 
												break;
										}										
										break;
										
									case 1: 
										switch (delay)
										{
											case 1:
												// Items sit in a grid 3 wide, so ±3 moves one row
												// and ±1 one cell, both wrapping within 0..8.
												cursorPos = (cursorPos - 3 + 9) % 9;
												break;
										}										
										break;
										
									case 6: 
										switch (delay)
										{                                                                                      
											case 1:
												cursorPos = (cursorPos + 3 + 9) % 9;
												break;
										}
										break;
										
									case 2: 
										switch (delay)
										{                                                                                      
											case 0:
												column = (column - 1 + 3) % 3;												
												break;
												case 1:
													cursorPos = (cursorPos - 1 + 9) % 9;
													break;
										}
										break;
										
									case 5: 
										switch (delay)
										{                                         													
											case 0:
												column = (column + 1 + 3) % 3;												
												break;
											case 1:
												cursorPos = (cursorPos + 1 + 9) % 9;
												break;
										}
										break;                                        
										
										
									case 8:
									{ 
											setState(19);
											saveUnlocks();						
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
												// becomes 0, and only this case increments
												// clearedCount.
												if (board.cells[board.cursorRow][board.cursorCol] == 0)
												{
													board.cells[board.cursorRow][board.cursorCol] = -1;
												}
												else if (board.cells[board.cursorRow][board.cursorCol] > 0)
												{
													board.cells[board.cursorRow][board.cursorCol] = 0;
													board.clearedCount++;
												}
												else if (board.cells[board.cursorRow][board.cursorCol] < 0)
												{
													board.cells[board.cursorRow][board.cursorCol] = 0;
												}
											}
											break;

										case -6: case 42: 
                                            {
												// Pausing saves progress first. board.cellWidth is
												// reused as the pause-menu selection (0..4) and
												// starts at 0. The timer and music then stop.
												saveProgress();	
												board.cellWidth = 0;    
                                                phase = 7;           
                                                options.counting = false;                                                                                                                                   
                                                sound.stop();                                  
                                            }                                                
												break;	 
                                  
										case 1:
											{
												board.cursorCol = (board.cursorCol - 1 + board.gridSize) % board.gridSize;	
												// advanceDrag returning false gives a 500 vibration.
												if (!board.advanceDrag())
													vibrate(500);
												// Repaints the 2-row by 3-column block anchored at
												// the cursor's previous position. Adding gridSize
												// before % turns an index of -1 or gridSize into a
												// valid wrapped one.
												for (int i = board.cursorRow; i < board.cursorRow +2; i++)
													for (int j = board.cursorCol + 1; j < board.cursorCol +4; j++)
														drawCell(graphics, (i + board.gridSize) % board.gridSize, (j + board.gridSize) % board.gridSize);
											}												
											break;														
																			
										case 2:
											{
												board.cursorRow = (board.cursorRow - 1 + board.gridSize) % board.gridSize;	
												if (!board.advanceDrag())
													vibrate(500);	
												for (int i = board.cursorRow + 1; i < board.cursorRow +3; i++)
													for (int j = board.cursorCol; j < board.cursorCol +3; j++)
														drawCell(graphics, (i + board.gridSize) % board.gridSize, (j + board.gridSize) % board.gridSize);
											}												
											break;														
										
										case 5:	
											{
												board.cursorRow = (board.cursorRow + 1 + board.gridSize) % board.gridSize;	
												if (!board.advanceDrag())
													vibrate(500);
												for (int i = board.cursorRow - 1; i < board.cursorRow +1; i++)
													for (int j = board.cursorCol; j < board.cursorCol +3; j++)
														drawCell(graphics, (i + board.gridSize) % board.gridSize, (j + board.gridSize) % board.gridSize);
											}																										
											break;									
											
										case 6:
											{
												board.cursorCol = (board.cursorCol + 1 + board.gridSize) % board.gridSize;	
												if (!board.advanceDrag())
													vibrate(500);
												for (int i = board.cursorRow; i < board.cursorRow +2; i++)
													for (int j = board.cursorCol - 1; j < board.cursorCol +2; j++)
														drawCell(graphics, (i + board.gridSize) % board.gridSize, (j + board.gridSize) % board.gridSize);
											}											
											break;									
											
										case 8: 
											{	
												board.marking = !board.marking; 
												if (!board.advanceDrag())                                    
													vibrate(500);
											}                                            
											break;

										case 48:
											// Digit keys 0, 7 and 9 use item slots 1, 0 and 2.
											// They act only while board.selectedIndex is -1 and
											// the slot holds an item. The slot is then emptied and
											// saved, so each assigned item is used once.
											if (board.selectedIndex == -1 && assignments[1] >= 0) 
											{
												sound.play("/sound/useitem.mid", false);
												handleCommand(assignments[1]);
												assignments[1] = -1;
												saveUnlocks();
											}	
											break;

										case 55:
											if (board.selectedIndex == -1 && assignments[0] >= 0) 
											{
												sound.play("/sound/useitem.mid", false);									
												handleCommand(assignments[0]);
												assignments[0] = -1;
												saveUnlocks();
											}
											break;									

										case 57:
											if (board.selectedIndex == -1 && assignments[2] >= 0) 
											{
												sound.play("/sound/useitem.mid", false);
												handleCommand(assignments[2]);
												assignments[2] = -1;
												saveUnlocks();
											}	
											break;							
								}
							}
						}
						else if (phase == 3) 
						{
							if (eventType == 1 && eventKey == 8) 
							{													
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
											case -7:													
												confirmingExit = false;
												break;
												
											case -6: case 8:
											{
												// Confirmed exit stops the timer thread flag and the
												// music and returns to screen 12.
												options.running = false;													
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
											case 42:
												{																			
													loadBoardImages();										
													phase = -1;
													options.counting = true;													
	                                                // The intro music restarts only if nothing is
	                                                // already playing.
	                                                sound.playIfIdle("/sound/intro.mid", true);
												}
												break;
												
										
												case -6: case 8:
													{
														// Pause menu: 0 asks to confirm leaving to screen
														// 12, and 1 resumes, as -7 and * also do. 2 returns
														// to phase 0, 3 opens the scrolling text list at its
														// top, and 4 opens the settings.
														switch (board.cellWidth)
														{
															case 0: 
																confirmingExit = true;
																break;
															case 1:
																{																	
																	loadBoardImages();
																	phase = -1;
																	options.counting = true;
	                                                            	sound.playIfIdle("/sound/intro.mid", true);
																}
																break;
																
															case 2:																	
																phase = 0;	
																break;														
															case 3: 																	
																reloadMenuImages();													
																phase = 8;
																texts.itemCount = 0;													
																break;
															case 4:
															{
																	loadHelpImages();														
																	phase = 9;
																	chosenItem = 0;														
															}
															break;
														}																								
													}
													break;														

											case 1:
												board.cellWidth = (board.cellWidth - 1 + 5) % 5;
												break;
												
											case 6:
												board.cellWidth = (board.cellWidth + 1 + 5) % 5;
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
										// Leaving the text list releases images 43 to 46. Leaving
										// the settings releases 28 to 42.
										for (int i = 43; i <= 46; i++) 
											images[i] = null;							
										phase = 7;
										break;
											
									case 1:
										if (texts.itemCount > 0)
											texts.itemCount--;									
										break;
										
									case 6:
										// Scrolling stops once the last 6 lines are shown. With
										// fewer than 6 lines the bound is negative and itemCount
										// stays 0.
										if (texts.itemCount < texts.helpTexts[0].length - 6)
											texts.itemCount++;									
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
										saveUnlocks();
										for (int i = 28; i <= 42; i++) 
											images[i] = null;                                                     
										phase = 7;
										break;
										
									case -6: case 5: case 8:
									{
										switch (chosenItem)
										{
											case 0:													
												// 1 - flags[0] toggles only while the byte holds 0
												// or 1, and sound.enabled follows it.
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
												// flags[2] cycles 0, 1, 2 forward here and backward
												// on key 2. This screen maps it to damagePercent
												// 200, 100 and 50.
												flags[2] = (byte)((flags[2] + 1 + 3) % 3);								
												
												switch (flags[2])
												{
													case 0:															
														damagePercent = 200;															
														break;
													case 1:
														damagePercent = 100;															
														break;
													case 2:													 
														damagePercent = 50;															
														break;
												}
												break;
										}
									}
										break;														

									case 1:
										chosenItem = (chosenItem - 1 + 3) % 3;									
										break;

									case 2:
									{
										switch (chosenItem)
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
														damagePercent = 200;															
														break;
													case 1:
														damagePercent = 100;															
														break;
													case 2:													 
														damagePercent = 50;															
														break;
												}
												break;
										}
									}
										break;														
										
									case 6:
										chosenItem = (chosenItem + 1 + 3) % 3;	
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
							if ((phase == 1) && (eventType == 1))
							{ 
									switch (eventKey)
									{
											case -7:
											{
												saveUnlocks();
												setState(12);  
												break;
											}
											
											case 1:
												chosenItem = (chosenItem - 1 + 3) % 3;	
												break;
												
											case 6:
												chosenItem = (chosenItem + 1 + 3) % 3;	
												break;
											case 2:
											case -6: case 8:
												{
													switch (chosenItem)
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
															
															// On screen 20 the same flags[2] maps to 100, 66 and
															// 50. Here keys 2, -6 and 8 step backward and only 5
															// steps forward.
															switch (flags[2])
															{
																case 0:															
																	damagePercent = 100;															
																	break;
																case 1:
																	damagePercent = 66;															
																	break;
																case 2:													 
																	damagePercent = 50;															
																	break;
															}
															break;
													}
												}
												break;														
											case 5:
												{
													switch (chosenItem)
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
															flags[2] = (byte)((flags[2] + 1 + 3) % 3);								
															
															switch (flags[2])
															{
																case 0:															
																	damagePercent = 100;															
																	break;
																case 1:
																	damagePercent = 66;															
																	break;
																case 2:													 
																	damagePercent = 50;															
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
								case -6: case 8:							
									// Phase 4 starts with animTicks at -3 rather than 0.
									animTicks = -3;		
									phase = 4;										
									break;
									
							}
						}		

						else if ((phase == 5) && (eventType == 1)) 
						{
								switch (eventKey)
								{
									case -6: case 8:
									{
										if (chapter  == 3)
										{											
											setState(24);
											// flags[23] to flags[27] unlock categories 1 to 5,
											// since leaving category c needs flags[22 + c + 1].
											// Example: going from category 0 to 1 checks
											// flags[23]. The category < 5 test keeps the index
											// within 23..27.
											if (category < 5 && flags[22 + category + 1] == 1)
												busy = true;		
										}
										else
										{											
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
								case 1:
								case 6:
									// Either vertical key flips counter between 0 and 1.
									counter = 1 - counter;
									keyState.values[counter] = 1;
									break;

									case -7:
										setState(15);  
										break;
										
									case -6: case 8:
									{
										switch (counter)
										{
											case 0:
												switch (chapter)
												{
													case 1: 
														if (flags[20] == 1) 
														{														
															// Option 0 starts a game on screen 19 only if the
															// chapter's flag (flags[20], [21] or [22] for
															// chapters 1 to 3) is 1. Unlocks are saved either
															// way.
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
												saveUnlocks();
												break; 
											case 1:																					
												if (chapter == 3)
													setState(23);        
												else                                                                                                  											
													setState(16);  
												saveUnlocks();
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
								case 1:
									if (category != 0)
										category--;	
									break;

								case 6:
									// Moving forward needs the next category unlocked. Moving back
									// is always allowed down to 0.
									if (category < 5 && flags[22 + category + 1] == 1)
										category++;	
									break;

									case -7:
                                    {
										// Music is stopped before leaving screen 23 either way.
										sound.stop();  
										setState(15);  
									}
									break;																			
                                                                                                    										
									case -6: case 8:
									{
										sound.stop();											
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
										if (phase == 1)
										{											   																			  		
											// In phase 1 the chosen frame is stored for the
											// current category on both keys. In the other phase
											// only confirm stores it; back just returns to phase
											// 1.
											slots[category] = animFrame;	
											setState(23);													
										}
										else 
											phase = 1;	
										break;											   							
										
									case -6: case 8:
										if (phase == 1)
										{											   										
											slots[category] = animFrame;		
											setState(18);												
										}
										else
										{											   											
											slots[category] = animFrame;	
											// category stops at 5, matching the 6 entries of
											// slots.
											if (category < 5)										
												category++;
											setState(23);
										}											
										break;
		
									case 1:
										{												
											animFrame = (animFrame - 5 + alphabetSize) % alphabetSize;											
										}										
										break;
									
									case 6:
										{
											animFrame = (animFrame + 5 + alphabetSize) % alphabetSize;                                       
										}										
										break;
									
									case 2:										
										animFrame = (animFrame - 1 + alphabetSize) % alphabetSize;											
										break;
									
									case 5:										
										animFrame = (animFrame + 1 + alphabetSize) % alphabetSize;	                                                    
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
										// bookView is dropped on leaving, and every other key here
										// dereferences it. Screen 25 must therefore be entered
										// with bookView set.
										bookView = null;	                                                      
                                    }
										break;
										
									case 1:
										{												
											if (bookView.solvedCount > 0)                                        
											{											
												bookView.solvedCount--;
												bookView.updateRating();													
											}
										}										
										break;
									
									case 6:
										{		     
											// The same 6-line window applies to the current page,
											// so solvedCount stays between 0 and length - 6.
											if (bookView.solvedCount + 6 < bookView.wrappedHelp[bookView.pageIndex].length)                                        
											{											
												bookView.solvedCount++;

												bookView.updateRating();

											}                                                
										}										
										break;
									
									case 2:										
                                    {
                                        // Pages wrap modulo difficulty, which must be above 0.
                                        // phase mirrors pageIndex + 1, and the line offset and
                                        // rating restart on every page change.
                                        bookView.pageIndex = (bookView.pageIndex - 1 + difficulty) % difficulty;
                                        bookView.solvedCount = 0; 
                                        bookView.rating = 0;
                                        phase = bookView.pageIndex + 1;		
                                    }									
										break;
                                        
									case 5:										
                                    {
                                        bookView.pageIndex = (bookView.pageIndex + 1 + difficulty) % difficulty;
                                        bookView.solvedCount = 0;  
                                        bookView.rating = 0;
                                        phase = bookView.pageIndex + 1;		                                                                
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
								case 1:
                                {
									chosenItem = (chosenItem - 1 + 3) % 3;	
									break;
                                }
                                    
									
								case 6:
                                {
									chosenItem = (chosenItem + 1 + 3) % 3;	  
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
							// countdown that a type-1 key 35 started and resets offsetX.
							if ((eventType == 2)) 
							{
								if (phase == 1 && eventKey == 35) 
								{
									countingDown = false;										
									offsetX = 0;
								}
							}
						
							if((eventType == 1))
							{                            
							    
							switch (phase)
								{                                 
                                    case 10:                                         
                                    {
										// In phase 10 only key 8 acts, and it ends the MIDlet.
										if (eventKey == 8)
										{
											running = false;
											((MIDlet)midlet).notifyDestroyed();   
										}     
                                    }                                                                                               										
                                    break;
                                      
									
									case 1: 
										switch (eventKey) 
										{
											case -7:    
                                            {                                   
                                                setState(20);
												break;
                                            }
                                                
											// Choices 0 and 1 lead to confirmation phases 2 and 6,
											// each starting with confirmYes true.
											case -6: case 8:     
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
                                                
                                            case 1:
                                            case 6:		
												menuChoice = 1 - menuChoice;
                                                    break;
											
                                           
											case 35:
											{												
												countingDown = true;
											}											
											break;									
										}
										break;   
									
									case 8: 
										switch (eventKey) 
										{
											case -7:
												phase = 1;
											break;									
											case -6: case 8:     
                                                if (confirmYes)											
                                                {
                                                    phase = 9;
                                                }
                                                else                                                                                                   											
                                                {
                                                    phase = 1;													
                                                }
											break;
										    // Left and right flip between yes and no.
										    case 2:
											    case 5:
											confirmYes = !confirmYes;
											break;																		
										}
										break;		

																			

									case 3: 
										switch (eventKey) 
										{
											case -7:
												phase = 1;
											break;									
											case -6: case 8:     
                                                if (confirmYes)											
                                                {
                                                    phase = 4;
                                                }
                                                else                                                                                                   											
                                                {
                                                    phase = 1;													
                                                }
											break;
										    case 2:
                                            case 5:
											confirmYes = !confirmYes;
											break;																														
										}
										break;
										
									case 2: 
										switch (eventKey) 
										{
											case -7:
												phase = 1;
											break;									
											// A yes in phase 2 asks again in phase 3, with the
											// answer reset to yes. Only a second yes reaches phase
											// 4.
											case -6: case 8:     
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
										    case 2:
										    case 5:
												confirmYes = !confirmYes;
											break;																					
										}    
										break;									
                                        
                                        
                                    case 5:                                        
										switch (eventKey) 
										{
											case -7:
											case -6: case 8:
												phase = 1;
											break;												                                            
                                            
                                          }
										break;         
												
									case 6: 
										switch (eventKey) 
										{
											case -7:
												phase = 1;
											break;									
											case -6: case 8:     
                                                if (confirmYes)											
                                                {
                                                    phase = 7;
                                                }
                                                else                                                                                                   											
                                                {
                                                    phase = 1;													
                                                }
											break;
										    case 2:
										    case 5:
											confirmYes = !confirmYes;
											break;											
										}
										break; 
									case 30: 
										switch (eventKey) 
										{
											case 51:
											case -7:
												phase = 1;
												offsetX = 0;
											break;
											// Digit 1 deletes the "saveGame.akf" record store and
											// quits. If the deletion throws, the exception is
											// dropped and the screen stays in phase 30 with
											// running still true. Digit 3 or -7 cancels.
											case 49:												
												try 
												{
													RecordStoreUtils.delete("saveGame.akf");      
													running = false;
													( (MIDlet)midlet ).notifyDestroyed();												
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
                                                    case -6: case 8:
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
									board2 = null;
									break;
									
									case -6:       
										// On this screen gridSize is the line offset within a page
										// of board2.tutorialTexts and gridOffset is the page
										// index. The offset moves in steps of 2 and never drops
										// below 0.
										if (board2.gridSize == 0)
										{
											if (board2.gridOffset > 0)
											{
												board2.gridOffset--;												
												// Steps back to the previous page at its last even
												// line offset. ((length - 1) / 2) << 1 rounds length
												// - 1 down to an even number: a 7-line page gives 6,
												// a 6-line page gives 4.
												board2.gridSize = ( ( (board2.tutorialTexts[board2.gridOffset].length - 1) / 2) << 1);										
											}
										}
										else 
										{
											board2.gridSize -= 2;
											if (board2.gridSize < 0)
												board2.gridSize = 0;
										}                                        
										break;
									case 8:        
										// Moves to the next page once two more lines would reach
										// the end of this one. After page 19 the tutorial leaves
										// for screen 15, so tutorialTexts needs at least 20 pages.
										if (board2.gridSize +2 >= board2.tutorialTexts[board2.gridOffset].length)
										{                                            
											board2.gridOffset++;	
											board2.gridSize = 0;
											if (board2.gridOffset > 19)
											{
												setState(15);    
											}
										}
										else 
											board2.gridSize += 2; 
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
								case 1:
					                // levelIndex wraps over 18 levels and sets phase 1. stage
					                // wraps modulo collection.layerCount, which must be positive,
					                // and sets phase 2. Here key 2 raises stage and key 5 lowers
					                // it.
					                collection.levelIndex = (collection.levelIndex -1 + 18) % 18;																						
									phase = 1;
									break;									
									
								case 6:       
									collection.levelIndex = (collection.levelIndex +1 + 18) % 18;											
									phase = 1;
									break;
									
									case 2:                                        
										collection.stage = (collection.stage +1 + collection.layerCount) % collection.layerCount;											
										phase = 2;
										break;
									
									case 5:    
										collection.stage = (collection.stage -1 + collection.layerCount) % collection.layerCount;											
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
												// Screen 30 reacts only to back, and only in phase
												// 1. It saves unlocks before returning to screen 12.
												saveUnlocks();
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
									    setState(12);													
										break;
										
									case -6: 
									case 8:
 									    setState(14);	
									    break;
							}
						}                                      
						break;                                
				
					

				}
	    }					
			
		
	}
		
	
}
