package com.DorbeTro;

import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Draws the arrow row and the scrolling credits screen, and tests the hero sprite's exact position
 * against the level objects held in actors.
 */
public final class GameCanvas extends Canvas implements Runnable {

	private TiledLayer tileLayer;	//the tiled layer
	private LayerManager layerManager;	//layers of the game
	/**
	 * Set only by drawArrows from counter.
	 */
	private int frameCount = 0;	//current arrow animation frame
	private Vector actors;	//level data vector
	private Controller controller;
	private Image background;	//background image
	private Image doorOpenImage;
	private Image arrowFrameImage;	//arrow image current frame
	private Image arrowImage;	//arrow image
	private Image backFocusedImage;	//back image selected option
	private Image backUnfocusedImage;	//back image not selected option
	/**
	 * Read only by isPathClear, where it skips every id 1 object.
	 */
	private boolean blocked = false;	//blocked door boolean
	private FontRenderer fontRenderer;	//font rendering
	/**
	 * cursorX2 and cursorY place the unfocused back image; the focused image is centred on the
	 * same spot.
	 */
	private int cursorX2;	//horizontal position of the cursor
	private int cursorY;	//vertical position of the cursor
	private boolean closePending = false;	//close pending
	private int counter;	//global counter
	/**
	 * Reset to half the screen height on every drawScrollingText call, then advanced one line
	 * height per credits line.
	 */
	private int creditsScrollIndex;
	/**
	 * Offset subtracted from every line's y; reset to 0.2 when the credits loop round.
	 */
	private float creditsScrollY;
	
	private void drawArrows(Graphics graphics) {
                
		// Three arrows are drawn scaleX(12) apart starting at scaleX(35); the animated frame is
		// then drawn over one of them.
		int canvasXArrow = scaleX(35);

		for (int i = 0; i <= 2; i++) {
			graphics.drawImage(arrowImage, canvasXArrow, scaleY(67), 0);
                        canvasXArrow += scaleX(12);
		}
                        
                        // counter 0 to 9 gives frame 0, 11 to 19 frame 1, 21 to 29 frame 2. At
                        // exactly 10 or 20, or at 30 and above, no branch matches and frameCount
                        // keeps its previous value.
                        if (counter < 10)
                            frameCount = 0;
                        if (counter > 10 && counter < 20)
                            frameCount = 1;
                        if (counter > 20 && counter < 30)
                            frameCount = 2;
                        // Lands on the same x as arrow number frameCount, e.g. frame 2 gives
                        // scaleX(35) + 2 * scaleX(12).
                        graphics.drawImage(arrowFrameImage, scaleX(35)  + scaleX(12) * frameCount,scaleY(67), 0);
	}
        
        private void drawScrollingText(Graphics graphics) {
            // Filling the whole screen first wipes the previous frame's text before the new
            // positions are drawn.
            graphics.setColor(217,215,140);
            graphics.fillRect(0, 0, ScreenInfo.width, ScreenInfo.height);
            // Text starts at mid-screen, e.g. height 320 puts the first line at y 160 before the
            // scroll offset is subtracted.
            creditsScrollIndex = ScreenInfo.height * 50/100;
            for (int i = 0; i < creditsLines.length; i++) {
                // Each line is centred by halving the screen width minus its text width; y is
                // truncated to int after the float offset is subtracted.
                fontRenderer.drawText(graphics, creditsLines[i],(ScreenInfo.width - FontRenderer.textWidth(creditsLines[i], 1)) / 2, (int)(creditsScrollIndex - creditsScrollY), 1);
                creditsScrollIndex += fontRenderer.getImageHeight(1);
                // Grows once per line drawn, so the text rises 0.04 pixels per line per frame;
                // with 25 lines that is 1 pixel per frame.
                creditsScrollY += 0.04f;
                // Checked only on the last line, using creditsScrollIndex after it has moved past
                // that line, so the loop restarts once the point just below the last line rises
                // above y 50.
                if (i == creditsLines.length - 1 && creditsScrollIndex - creditsScrollY < 50) {
                    creditsScrollY = 0.2f;//restart scrolling from the top
                    creditsScrollIndex = ScreenInfo.height * 50/100;// new loop round
                }
                
            }
            // Drawn after the text, so the door images cover any credits line passing under them.
            graphics.drawImage(doorOpenImage, 0, 0, 0);
            
	// A horizontally mirrored copy of the door, drawn from mid-screen, so the right half mirrors
	// the left.
	graphics.drawRegion(doorOpenImage,0, 0, doorOpenImage.getWidth(),doorOpenImage.getHeight(),Sprite.TRANS_MIRROR,ScreenInfo.width/2,0 , 0);
            
            if (!closePending) //back image, highlighted while a close is pending
			graphics.drawImage(backUnfocusedImage, cursorX2, cursorY, 0);
            
            // Centres the larger focused image over the unfocused one: unfocused 40x20 and focused
            // 48x24 draw at cursorX2 - 4, cursorY - 2.
            if (closePending)
			graphics.drawImage(backFocusedImage,cursorX2-(backFocusedImage.getWidth()-backUnfocusedImage.getWidth())/2,cursorY-(backFocusedImage.getHeight()-backUnfocusedImage.getHeight())/2 , 0);
        }

	// Tests the hero's position against each level object for the given action
	private boolean isPathClear(int heroAction) {
		// The first actor in Vector order whose position matches decides the result. If no actor
		// matches, or actors is empty, the answer is false. Many matches also return false, so
		// only the branches that return true can make it true.
		for (int i = 0; i < actors.size(); i++) {
			LevelData levelData = ((LevelData) actors.elementAt(i));
			// getWidth() is read as the object id and getHeight() as its orientation, 0 or 90; any
			// other orientation matches no case.
			int objectId = levelData.getWidth();

			// Each action tests every object id except its own: action 1 skips id 1, action 2
			// skips id 2, and so on. Any action outside 1 to 4 always gives false.
			if (heroAction == 1) {
				if (objectId == 2) {
					switch (levelData.getHeight()) {
						case 0:
							// Every comparison is exact equality, so the hero must sit on that
							// very pixel. Integer division truncates, e.g. sprite width 25 gives
							// (40 - 25) / 2 = 7. An IOException while getting a sprite or image is
							// printed, and that object then counts as not matching.
							try {
								// For orientation 0 the object's position is read from getKind()
								// and getCol(); for 90 it is read from getX() and getY().
								if (getHeroSprite().getX()
										- levelData.getKind() == (40 - getHeroSprite().getWidth()) / 2
										&& levelData.getCol()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 - 3) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							break;
					}
				}

				if (objectId == 3) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								// Example: hero height 32 and horizontal door image height 10 need
								// getCol() - hero y = 32 + 4 - 5 = 31, with hero x exactly 3 past
								// getKind().
								if (getHeroSprite().getX()
										- levelData.getKind() == 3
										&& levelData.getCol()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 - (getHorizontalDoorImage().getHeight()) / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								if (levelData.getY()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 && levelData.getX()
										- getHeroSprite().getX() == getHeroSprite().getWidth()
										+ (40 - getHeroSprite().getWidth()) / 2 - (getVerticalDoorImage().getWidth()) / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (objectId == 4) {
					switch (levelData.getHeight()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getX()
										- levelData.getX() == 3
										&& levelData.getY() - getHeroSprite().getY() == getHeroSprite().getHeight() + (((40 - getHeroSprite().getHeight()) / 2) - (getHorizontalDoorImage().getHeight()) / 2)) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}//end of first if

			if (heroAction == 2) {
				if (objectId == 1) {
					switch (levelData.getHeight()) {
						case 0:
							// While blocked is true, id 1 objects are not tested at all and the
							// loop goes on to the next actor.
							if (!blocked) {
								try {
									if (getHeroSprite().getX()
											- levelData.getKind() == (40 - getHeroSprite().getWidth()) / 2 + 3
											&& levelData.getCol()
											- getHeroSprite().getY() == getHeroSprite().getHeight() + (40 - getHeroSprite().getHeight()) / 2) {
										return false;
									}

								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
							break;
						case 90:
							if (!blocked) {
								try {
									if (getHeroSprite().getX()
											- levelData.getX() == (40 - getHeroSprite().getWidth()) / 2
											&& levelData.getY()
											- getHeroSprite().getY() == getHeroSprite().getHeight() + (40 - getHeroSprite().getHeight()) / 2 - 3) {
										return true;
									}

								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
							break;
					}
				}

				if (objectId == 3) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- levelData.getKind() == 3
										&& levelData.getCol()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 - (getHorizontalDoorImage().getHeight()) / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								if (levelData.getY()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 && levelData.getX()
										- getHeroSprite().getX() == getHeroSprite().getWidth()
										+ (40 - getHeroSprite().getWidth()) / 2 - (getVerticalDoorImage().getWidth()) / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (objectId == 4) {
					switch (levelData.getHeight()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getX()
										- levelData.getX() == 3
										&& levelData.getY() - getHeroSprite().getY() == getHeroSprite().getHeight() + (((40 - getHeroSprite().getHeight()) / 2) - (getHorizontalDoorImage().getHeight()) / 2)) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}//end of second if

			if (heroAction == 3) {
				if (objectId == 1) {
					switch (levelData.getHeight()) {
						case 0:
							if (!blocked) {
								try {
									if (getHeroSprite().getX()
											- levelData.getKind() == (40 - getHeroSprite().getWidth()) / 2 + 3
											&& levelData.getCol()
											- getHeroSprite().getY() == getHeroSprite().getHeight() + (40 - getHeroSprite().getHeight()) / 2) {
										return false;
									}

								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
							break;
						case 90:
							if (!blocked) {
								try {
									if (getHeroSprite().getX()
											- levelData.getX() == (40 - getHeroSprite().getWidth()) / 2
											&& levelData.getY()
											- getHeroSprite().getY() == getHeroSprite().getHeight() + (40 - getHeroSprite().getHeight()) / 2 - 3) {
										return true;
									}

								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
							break;
					}
				}

				if (objectId == 2) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- levelData.getKind() == (40 - getHeroSprite().getWidth()) / 2
										&& levelData.getCol()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 - 3) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							break;
					}


				}
				if (objectId == 4) {
					switch (levelData.getHeight()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getX()
										- levelData.getX() == 3
										&& levelData.getY() - getHeroSprite().getY() == getHeroSprite().getHeight() + (((40 - getHeroSprite().getHeight()) / 2) - (getHorizontalDoorImage().getHeight()) / 2)) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}

			if (heroAction == 4) {
				if (objectId == 1) {
					switch (levelData.getHeight()) {
						case 0:
							if (!blocked) {
								try {
									if (getHeroSprite().getX()
											- levelData.getKind() == (40 - getHeroSprite().getWidth()) / 2 + 3
											&& levelData.getCol()
											- getHeroSprite().getY() == getHeroSprite().getHeight() + (40 - getHeroSprite().getHeight()) / 2) {
										return false;
									}

								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
							break;
						case 90:
							if (!blocked) {
								try {
									if (getHeroSprite().getX()
											- levelData.getX() == (40 - getHeroSprite().getWidth()) / 2
											&& levelData.getY()
											- getHeroSprite().getY() == getHeroSprite().getHeight() + (40 - getHeroSprite().getHeight()) / 2 - 3) {
										return true;
									}

								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
							break;
					}
				}

				if (objectId == 2) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- levelData.getKind() == (40 - getHeroSprite().getWidth()) / 2
										&& levelData.getCol()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 - 3) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							break;
					}


				}

				if (objectId == 3) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- levelData.getKind() == 3
										&& levelData.getCol()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 - (getHorizontalDoorImage().getHeight()) / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								if (levelData.getY()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 && levelData.getX()
										- getHeroSprite().getX() == getHeroSprite().getWidth()
										+ (40 - getHeroSprite().getWidth()) / 2 - (getVerticalDoorImage().getWidth()) / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}
		}//end of for

		return false;
	}

	// Tests the hero's position against each level object for the given action, from the opposite side
	private boolean isPathClearAlt(int heroAction) {
		// Same search rules as isPathClear, but offsets are measured as hero minus object, and
		// blocked is never consulted.
		for (int i = 0; i < actors.size(); i++) {
			LevelData levelData = ((LevelData) actors.elementAt(i));
			int objectId = levelData.getWidth();

			if (heroAction == 1) {
				if (objectId == 2) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- levelData.getKind() == (40 - getHeroSprite().getWidth()) / 2
										&& getHeroSprite().getY()
										- levelData.getCol() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								// The vertical offset here is a fixed 43, not derived from the
								// sprite or door size.
								if (getHeroSprite().getY()
										- levelData.getY() == 43
										&& getHeroSprite().getX()
										- levelData.getX() == (40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (objectId == 3) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- levelData.getKind() == 3
										&& getHeroSprite().getY()
										- levelData.getCol() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							break;
					}
				}

				if (objectId == 4) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								// Example: hero width 24 and vertical door image width 8 need
								// getKind() - hero x = 24 + (8 - 4) = 28, with hero y exactly 43
								// below getCol().
								if (getHeroSprite().getY()
										- levelData.getCol() == 43
										&& levelData.getKind()
										- getHeroSprite().getX() == getHeroSprite().getWidth() + (((40 - getHeroSprite().getWidth()) / 2) - (getVerticalDoorImage().getWidth()) / 2)) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								if (getHeroSprite().getX()
										- levelData.getX() == 3
										&& getHeroSprite().getY()
										- levelData.getY() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}//end of first if

			if (heroAction == 2) {
				if (objectId == 1) {
					switch (levelData.getHeight()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getY()
										- levelData.getY() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2
										&& getHeroSprite().getX()
										- levelData.getX() == (40 - getHeroSprite().getWidth()) / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (objectId == 3) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- levelData.getKind() == 3
										&& getHeroSprite().getY()
										- levelData.getCol() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							break;
					}
				}

				if (objectId == 4) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getY()
										- levelData.getCol() == 43
										&& levelData.getKind()
										- getHeroSprite().getX() == getHeroSprite().getWidth() + (((40 - getHeroSprite().getWidth()) / 2) - (getVerticalDoorImage().getWidth()) / 2)) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								if (getHeroSprite().getX()
										- levelData.getX() == 3
										&& getHeroSprite().getY()
										- levelData.getY() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}//end of second if

			if (heroAction == 3) {
				if (objectId == 1) {
					switch (levelData.getHeight()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getY()
										- levelData.getY() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2
										&& getHeroSprite().getX()
										- levelData.getX() == (40 - getHeroSprite().getWidth()) / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (objectId == 2) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- levelData.getKind() == (40 - getHeroSprite().getWidth()) / 2
										&& getHeroSprite().getY()
										- levelData.getCol() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								if (getHeroSprite().getY()
										- levelData.getY() == 43
										&& getHeroSprite().getX()
										- levelData.getX() == (40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (objectId == 4) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getY()
										- levelData.getCol() == 43
										&& levelData.getKind()
										- getHeroSprite().getX() == getHeroSprite().getWidth() + (((40 - getHeroSprite().getWidth()) / 2) - (getVerticalDoorImage().getWidth()) / 2)) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								if (getHeroSprite().getX()
										- levelData.getX() == 3
										&& getHeroSprite().getY()
										- levelData.getY() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}

			if (heroAction == 4) {
				if (objectId == 1) {
					switch (levelData.getHeight()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getY()
										- levelData.getY() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2
										&& getHeroSprite().getX()
										- levelData.getX() == (40 - getHeroSprite().getWidth()) / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (objectId == 2) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- levelData.getKind() == (40 - getHeroSprite().getWidth()) / 2
										&& getHeroSprite().getY()
										- levelData.getCol() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								if (getHeroSprite().getY()
										- levelData.getY() == 43
										&& getHeroSprite().getX()
										- levelData.getX() == (40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}


				}

				if (objectId == 3) {
					switch (levelData.getHeight()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- levelData.getKind() == 3
										&& getHeroSprite().getY()
										- levelData.getCol() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							break;
					}
				}
			}
		}

		return false;
	}
}
