package com.DorbeTro;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.midlet.MIDlet;

/**
 * Touch-driven game canvas. pointerPressed only records taps or moves the hero; what a tap does
 * depends entirely on screenState.
 */
public final class GameCanvas extends Canvas implements Runnable {
	private MIDlet midlet;

	private int screenState = 0;

	private long lastFrameTime;

	private TiledLayer tiledLayer;

	private int frameCounter = 0;

	private LayerManager layerManager;

	private int moveCounter = 0;

	/**
	 * cellSize through mapHeight are the corner coordinates of the four direction triangles tested
	 * in pointerPressed. Changing one moves a corner shared by two regions, and the area totals
	 * compared there must still agree.
	 */
	private int cellSize = 40;

	private int tileOffset = 50;

	private int screenWidth = 240;

	private int areaHeight = 200;

	private int centerY = 120;

	private int areaBottom = 350;

	private int margin = 10;

	private int buttonRow = 400;

	private int mapHeight = 240;

	private int hudMarginY = 16;

	private int hudHeight = 48;

	private Vector levelList;

	private Vector hazardList;

	private Vector actors;

	private Coord3 currentObstacle;

	private Image background;

	private Image backgroundImage;

	private Image arrowImage2;

	private Image coinImage;

	private Image batImageA;

	private Image batImageB;

	private Image angleTileImage;

	private Image aboutImage;

	private Image heroTileImage;

	private Image buttonFrameImage;

	private Image frogImageB;

	private Image logoImage;

	private Image likeButtonImage;

	private Image cancelButtonImage;

	private Image likeFbImage;

	private boolean isPaused = false;

	private boolean isLevelComplete = false;

	private boolean isGameOver = false;

	private boolean isMusicOn = false;

	/**
	 * Set by each directional tap: true when the target cell held a wall and the hero did not
	 * move.
	 */
	private boolean blocked = false;

	/**
	 * Cleared at the start of every directional tap and set when a hazard or door pushes the hero
	 * back. Doors later in the same scan skip flagging while it is set.
	 */
	private boolean hitFlag = false;

	/**
	 * Hero animations by direction: downFrames for down, frameSequenceB for up, frameSequenceC for
	 * left, frameSequenceD for right.
	 */
	private int[] downFrames = {
			0, 1, 2, 3
	};

	private int[] frameSequenceB = {
			12, 13, 14, 15
	};

	private int[] frameSequenceC = {
			4, 5, 6, 7
	};

	private int[] frameSequenceD = {
			8, 9, 10, 11
	};

	/**
	 * Started on every directional tap, even when a wall stops the step.
	 */
	private SpriteAnimator effects;

	private float cursorX;

	private float cursorY2;

	private float leftAreaC;

	private float upAreaA;

	private float accelX;

	private float accelY;

	private float gravity;

	private float jumpPower;

	private float friction;

	private float downAreaA;

	private float downAreaB;

	private float downAreaC;

	/**
	 * pointerPressed uses this as the left triangle's total area, not as a time.
	 */
	private long introStartTime;

	private long rightAreaTotal;

	private long upAreaTotal;

	private long downAreaTotal;

	private boolean dpadUpHeld = false;

	private boolean dpadDownHeld = false;

	private boolean dpadLeftHeld = false;

	private boolean buttonAPressed = false;

	private boolean actionAHeld = false;

	private boolean actionBHeld = false;

	private boolean buttonDPressed = false;

	private boolean menuMainFlag = false;

	private boolean isInfoOpen = false;

	private boolean isCreditsOpen = false;

	private boolean isOptionsOpen = false;

	private int levelPanelX;

	private int levelPanelY;

	private int cameraX;

	private int cancelButtonY;

	private int backgroundX;

	private int backgroundY;

	private int focusZoneY;

	private int scoreY;

	private int levelButtonX;

	/**
	 * Push-back counters, one per direction: levelButtonX for up, downMoveCount for down,
	 * leftMoveCount for left, nextButtonY for right. Only the first match undoes the step, so
	 * several overlapping hazards never move the hero back twice.
	 */
	private int downMoveCount;

	private int leftMoveCount;

	private int nextButtonY;

	private boolean extraHeld = false;

	private boolean closePending = false;

	private boolean backHeld = false;

	/**
	 * These statics outlive the canvas. isEndInstanceRunning is set once and never cleared in this
	 * handler, so the end-of-game manager is built at most once.
	 */
	static Hashtable configHashTable;

	static MIDlet vservMidlet;

	static boolean isEndInstanceRunning;

	protected final void pointerPressed(int pointerX, int pointerY) {
		super.pointerPressed(pointerX, pointerY);
		// States 0, 1 and 10 and any unlisted state ignore touches.
		switch (screenState) {
		case 12: // '\f'
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerJ[GameState.PLAYER_MOVING]))
				return;
			break;

		case 8: // '\b'
			// This only sets a flag. No state change happens here.
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerH[0]))
				closePending = true;
			break;

		case 7: // '\007'
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerE[0]))
				try {
					// A failed platform request is printed and ignored, and the screen stays on
					// state 7.
					midlet.platformRequest(GameState.likeBoxUrl);
				} catch (ConnectionNotFoundException ex) {
					ex.printStackTrace();
				}
			// gridLayerE is rebuilt when state 11 moves to this screen: index 0 is the like button
			// and index 1 is the cancel button.
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerE[GameState.ITEM_KEY])) {
				vservMidlet = midlet;
				// The static guard stops a second tap from creating another manager with a new
				// config table.
				if (isEndInstanceRunning)
					break;
				isEndInstanceRunning = true;
				configHashTable = new Hashtable();
				configHashTable.put("cache", "YOUR_ZONE_ID");
				configHashTable.put("staticAdOnlyOnFailure", "false");
				configHashTable.put("viewMandatory", "false");
				configHashTable.put("zoneId", "YOUR_ZONE_ID");
				configHashTable.put("showAt", "both");
				configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
				configHashTable.put("staticAdPosition", "0");
				configHashTable.put("showAds", "true");
				VservManager vmanager = new VservManager(vservMidlet, configHashTable);
				vmanager.showAtEnd();
			}
			break;

		case 3: // '\003'
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerA[0]))
				dpadUpHeld = true;
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerA[GameState.SWITCH_ON]))
				dpadDownHeld = true;
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerA[GameState.SWITCH_LOCKED]))
				dpadLeftHeld = true;
			// While any door is flagged, taps in the direction triangles are ignored. The three
			// rectangle buttons above still register.
			if (!LevelData.anyFlagged) {
				// Areas of the triangles formed by the touch point and the edges of each
				// direction region; the point lies in a region when its three areas add up
				// to that region's total area.
				cursorX = Math.abs((screenWidth * pointerX + tileOffset * (0 - pointerY) + cellSize
						* (pointerY - screenWidth)) / 2);
				cursorY2 = Math.abs((pointerX * (0 - centerY) + cellSize * (centerY - pointerY) + areaHeight
						* pointerY) / 2);
				leftAreaC = Math.abs((pointerX * (centerY - screenWidth) + areaHeight * (screenWidth - pointerY) + tileOffset
						* (pointerY - centerY)) / 2);
				upAreaA = Math.abs((pointerX * (0 - margin) + cellSize * (margin - pointerY) + areaBottom * pointerY) / 2);
				accelX = Math.abs((pointerX * (margin - centerY) + areaBottom * (centerY - pointerY) + areaHeight
						* (pointerY - margin)) / 2);
				accelY = Math.abs((pointerX * centerY + areaHeight * (0 - pointerY) + cellSize * (pointerY - centerY)) / 2);
				gravity = Math.abs((pointerX * (margin - mapHeight) + areaBottom * (mapHeight - pointerY) + buttonRow
						* (pointerY - margin)) / 2);
				jumpPower = Math.abs((pointerX * (mapHeight - centerY) + buttonRow * (centerY - pointerY) + areaHeight
						* (pointerY - mapHeight)) / 2);
				friction = Math.abs((pointerX * (centerY - margin) + areaHeight * (margin - pointerY) + areaBottom
						* (pointerY - centerY)) / 2);
				downAreaA = Math.abs((pointerX * (mapHeight - screenWidth) + buttonRow * (screenWidth - pointerY) + tileOffset
						* (pointerY - mapHeight)) / 2);
				downAreaB = Math.abs((pointerX * (screenWidth - centerY) + tileOffset * (centerY - pointerY) + areaHeight
						* (pointerY - screenWidth)) / 2);
				downAreaC = Math.abs((pointerX * (centerY - mapHeight) + areaHeight * (mapHeight - pointerY) + buttonRow
						* (pointerY - centerY)) / 2);
				// The comparison is exact. The four tests are separate ifs, not else-if, so a tap
				// on a shared edge or on the common corner (200,120) satisfies several regions and
				// runs each move in turn. At (200,120) the up sums come to 17800, 0 and 0.
				if (upAreaA + accelX + accelY == upAreaTotal) {
					isPaused = true;
					levelButtonX = 0;
					hitFlag = false;
					try {
						getHeroSprite().setFrameSequence(frameSequenceB);
						getHeroSprite().setTransform(0);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					// The order matters: the animation is set first, then the step is attempted,
					// and the hazard and door scans check the hero's new position.
					effects.start();
					try {
						// The hero moves one 40-pixel cell only if isWallAt reports no wall in the
						// target cell. blocked keeps the result for the scans below.
						if (!isWallAt(getHeroSprite().getX(), getHeroSprite().getY() - 40)) {
							getHeroSprite().move(0, -40);
							blocked = false;
						} else {
							blocked = true;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					// Hazards are scanned before doors, so a hazard push-back sets hitFlag and
					// stops any door from being flagged on this tap.
					for (int i = 0; i < hazardList.size(); i++) {
						Vector3D obj = (Vector3D) hazardList.elementAt(i);
						int row = obj.coordX;
						Vector3D index = obj;
						// Only hazards whose coordX is 11 react to vertical moves. Horizontal
						// moves check 12.
						if (row == 11) {
							if (!blocked) {
								try {
									// The hero is centred in its 40-pixel cell, offset by (40 -
									// width) / 2. With width 30 that is 5 pixels, and the extra 3
									// matches the hazard's stored position within the cell.
									if (getHeroSprite().getX() - index.coordY == (40 - getHeroSprite().getWidth())
											/ 2 && index.coordZ - getHeroSprite().getY() == getHeroSprite().getHeight()
											+ (40 - getHeroSprite().getHeight()) / 2 - 3) {
										hitFlag = true;
										levelButtonX++;
										// Undo the step once, back to the cell the hero left.
										if (levelButtonX == 1)
											getHeroSprite().move(0, 40);
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
							if (blocked)
								try {
									int x = getHeroSprite().getX();
									if (x - index.coordY == (40 - getHeroSprite().getWidth()) / 2) {
										getHeroSprite().getY();
										getHeroSprite().getHeight();
										getHeroSprite().getHeight();
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
						}
					}

					// Each door either pushes the hero back, as a hazard does, or, when no
					// push-back happened earlier in this scan, gets flagged with the current time
					// if the path check returns false.
					for (int i = 0; i < actors.size(); i++) {
						LevelData door = (LevelData) actors.elementAt(i);
						// The door's width is used as its type (1 to 4) and its height as its
						// orientation (0 or 90). Any other value matches no branch.
						int doorType = door.getWidth();
						if (doorType == 1)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked)
									try {
										if (getHeroSprite().getX() - door.getKind() == (40 - getHeroSprite().getWidth())
												/ 2 + 3
												&& door.getCol() - getHeroSprite().getY() == getHeroSprite().getHeight()
														+ (40 - getHeroSprite().getHeight()) / 2) {
											// hitFlag only reflects hazards and doors earlier in
											// actors, so a door flagged before a later push-back
											// in the same list stays flagged.
											if (!hitFlag) {
												boolean pathClear = isPathClear(1);
												if (!pathClear) {
													door.setFlagged(true);
													door.setLastUpdate(System.currentTimeMillis());
												}
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!blocked)
									try {
										if (getHeroSprite().getX() - door.getX() == (40 - getHeroSprite().getWidth())
												/ 2 && door.getY() - getHeroSprite().getY() == getHeroSprite().getHeight()
												+ (40 - getHeroSprite().getHeight()) / 2 - 3) {
											hitFlag = true;
											levelButtonX++;
											if (levelButtonX == 1)
												getHeroSprite().move(0, 40);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 2)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked)
									try {
										if (getHeroSprite().getX() - door.getKind() == (40 - getHeroSprite().getWidth())
												/ 2 && door.getCol() - getHeroSprite().getY() == getHeroSprite().getHeight()
												+ (40 - getHeroSprite().getHeight()) / 2 - 3) {
											if (!hitFlag) {
												boolean pathClear = isPathClear(2);
												if (!pathClear) {
													door.setFlagged(true);
													door.setLastUpdate(System.currentTimeMillis());
												}
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 3)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked) {
									try {
										// Here the horizontal test is a fixed 3-pixel offset from
										// the door's X, not the centring formula.
										if (getHeroSprite().getX() - door.getKind() == 3
												&& door.getCol() - getHeroSprite().getY() == getHeroSprite().getHeight()
														+ (40 - getHeroSprite().getHeight()) / 2
														- getHorizontalDoorImage().getHeight() / 2) {
											hitFlag = true;
											levelButtonX++;
											if (levelButtonX == 1)
												getHeroSprite().move(0, 40);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								}
								break;

							case 90: // 'Z'
								if (!blocked)
									try {
										if (door.getY() - getHeroSprite().getY() == getHeroSprite().getHeight()
												+ (40 - getHeroSprite().getHeight()) / 2
												&& door.getX() - getHeroSprite().getX() == getHeroSprite().getWidth()
														+ (40 - getHeroSprite().getWidth()) / 2
														- getVerticalDoorImage().getWidth() / 2 && !hitFlag) {
											boolean pathClear = isPathClear(3);
											if (!pathClear) {
												door.setFlagged(true);
												door.setLastUpdate(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 4)
							switch (door.getHeight()) {
							case 90: // 'Z'
								if (!blocked)
									try {
										if (getHeroSprite().getX() - door.getX() == 3
												&& door.getY() - getHeroSprite().getY() == getHeroSprite().getHeight()
														+ ((40 - getHeroSprite().getHeight()) / 2 - getHorizontalDoorImage()
																.getHeight() / 2) && !hitFlag) {
											boolean pathClear = isPathClear(4);
											if (!pathClear) {
												door.setFlagged(true);
												door.setLastUpdate(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
					}

				}
				// For downward taps, doors call isPathClearAlt with the door type.
				if (downAreaA + downAreaB + downAreaC == downAreaTotal) {
					isLevelComplete = true;
					downMoveCount = 0;
					hitFlag = false;
					try {
						getHeroSprite().setFrameSequence(downFrames);
						getHeroSprite().setTransform(0);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					effects.start();
					try {
						if (!isWallAt(getHeroSprite().getX(), getHeroSprite().getY() + 40)) {
							getHeroSprite().move(0, 40);
							blocked = false;
						} else {
							blocked = true;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					for (int i = 0; i < hazardList.size(); i++) {
						Vector3D obj = (Vector3D) hazardList.elementAt(i);
						int row = obj.coordX;
						Vector3D index = obj;
						if (row == 11) {
							if (!blocked) {
								try {
									if (getHeroSprite().getX() - index.coordY == (40 - getHeroSprite().getWidth())
											/ 2 && getHeroSprite().getY() - index.coordZ == (40 - getHeroSprite().getHeight())
											/ 2 + 3) {
										hitFlag = true;
										downMoveCount++;
										if (downMoveCount == 1)
											getHeroSprite().move(0, -40);
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
							if (blocked)
								try {
									int x = getHeroSprite().getX();
									if (x - index.coordY == (40 - getHeroSprite().getWidth()) / 2) {
										getHeroSprite().getY();
										getHeroSprite().getHeight();
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
						}
					}

					for (int i = 0; i < actors.size(); i++) {
						LevelData door = (LevelData) actors.elementAt(i);
						int doorType = door.getWidth();
						if (doorType == 1)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked)
									try {
										if (getHeroSprite().getY() - door.getCol() == (40 - getHeroSprite().getHeight())
												/ 2) {
											getHeroSprite().getX();
											getHeroSprite().getWidth();
											getVerticalDoorImage().getWidth();
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!blocked)
									try {
										if (getHeroSprite().getY() - door.getY() == (40 - getHeroSprite().getHeight())
												/ 2 + getHorizontalDoorImage().getHeight() / 2
												&& getHeroSprite().getX() - door.getX() == (40 - getHeroSprite().getWidth())
														/ 2 && !hitFlag) {
											boolean pathClear = isPathClearAlt(1);
											if (!pathClear) {
												door.setFlagged(true);
												door.setLastUpdate(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 2)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked)
									try {
										if (getHeroSprite().getX() - door.getKind() == (40 - getHeroSprite().getWidth())
												/ 2
												&& getHeroSprite().getY() - door.getCol() == (40 - getHeroSprite().getHeight())
														/ 2 + getHorizontalDoorImage().getHeight() / 2) {
											hitFlag = true;
											downMoveCount++;
											if (downMoveCount == 1)
												getHeroSprite().move(0, -40);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!blocked)
									try {
										if (getHeroSprite().getY() - door.getY() == 43
												&& getHeroSprite().getX() - door.getX() == (40 - getHeroSprite().getWidth())
														/ 2 + getVerticalDoorImage().getWidth() / 2 && !hitFlag) {
											boolean pathClear = isPathClearAlt(2);
											if (!pathClear) {
												door.setFlagged(true);
												door.setLastUpdate(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 3)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked)
									try {
										if (getHeroSprite().getX() - door.getKind() == 3
												&& getHeroSprite().getY() - door.getCol() == (40 - getHeroSprite().getHeight())
														/ 2 + getHorizontalDoorImage().getHeight() / 2) {
											if (!hitFlag) {
												boolean pathClear = isPathClearAlt(3);
												if (!pathClear) {
													door.setFlagged(true);
													door.setLastUpdate(System.currentTimeMillis());
												}
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 4)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked)
									try {
										if (getHeroSprite().getY() - door.getCol() == 43
												&& door.getKind() - getHeroSprite().getX() == getHeroSprite().getWidth()
														+ ((40 - getHeroSprite().getWidth()) / 2
														- getVerticalDoorImage().getWidth() / 2) && !hitFlag) {
											boolean pathClear = isPathClearAlt(4);
											if (!pathClear) {
												door.setFlagged(true);
												door.setLastUpdate(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!blocked)
									try {
										if (getHeroSprite().getX() - door.getX() == 3
												&& getHeroSprite().getY() - door.getY() == (40 - getHeroSprite().getHeight())
														/ 2 + getHorizontalDoorImage().getHeight() / 2) {
											hitFlag = true;
											downMoveCount++;
											if (downMoveCount == 1)
												getHeroSprite().move(0, -40);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
					}

				}
				// The left region's total is held in introStartTime. Doors call isBlockedForward
				// and are flagged when it returns false.
				if (cursorX + cursorY2 + leftAreaC == introStartTime) {
					isGameOver = true;
					leftMoveCount = 0;
					hitFlag = false;
					try {
						getHeroSprite().setFrameSequence(frameSequenceC);
						getHeroSprite().setTransform(0);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					effects.start();
					try {
						if (!isWallAt(getHeroSprite().getX() - 40, getHeroSprite().getY())) {
							getHeroSprite().move(-40, 0);
							blocked = false;
						} else {
							blocked = true;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					for (int i = 0; i < hazardList.size(); i++) {
						Vector3D obj = (Vector3D) hazardList.elementAt(i);
						int row = obj.coordX;
						Vector3D index = obj;
						if (row == 12) {
							if (!blocked) {
								try {
									if (getHeroSprite().getY() - index.coordZ == (40 - getHeroSprite().getHeight())
											/ 2 && index.coordY - getHeroSprite().getX() == getHeroSprite().getWidth()
											+ (40 - getHeroSprite().getWidth()) / 2 - 3) {
										hitFlag = true;
										leftMoveCount++;
										if (leftMoveCount == 1)
											getHeroSprite().move(40, 0);
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
							if (blocked)
								try {
									int y = getHeroSprite().getY();
									if (y - index.coordZ == (40 - getHeroSprite().getHeight()) / 2) {
										getHeroSprite().getX();
										getHeroSprite().getWidth();
										getHeroSprite().getWidth();
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
						}
					}

					for (int i = 0; i < actors.size(); i++) {
						LevelData door = (LevelData) actors.elementAt(i);
						int doorType = door.getWidth();
						if (doorType == 1)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked)
									try {
										if (door.getKind() - getHeroSprite().getX() == getHeroSprite().getWidth()
												+ ((40 - getHeroSprite().getWidth()) / 2
												- getVerticalDoorImage().getWidth() / 2)
												&& getHeroSprite().getY() - door.getCol() == (40 - getHeroSprite().getHeight())
														/ 2) {
											hitFlag = true;
											leftMoveCount++;
											if (leftMoveCount == 1)
												getHeroSprite().move(40, 0);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!blocked)
									try {
										if (door.getX() - getHeroSprite().getX() == getHeroSprite().getWidth()
												+ (40 - getHeroSprite().getWidth()) / 2
												&& getHeroSprite().getY() - door.getY() == (40 - getHeroSprite().getHeight())
														/ 2 + getHorizontalDoorImage().getHeight() / 2 && !hitFlag) {
											boolean pathClear = isBlockedForward(1);
											if (!pathClear) {
												door.setFlagged(true);
												door.setLastUpdate(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 2)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked)
									try {
										if (door.getKind() - getHeroSprite().getX() == getHeroSprite().getWidth()
												+ (40 - getHeroSprite().getWidth()) / 2
												&& door.getCol() - getHeroSprite().getY() == getHeroSprite().getHeight()
														+ ((40 - getHeroSprite().getHeight()) / 2 - getHorizontalDoorImage()
																.getHeight() / 2)) {
											if (!hitFlag) {
												boolean pathClear = isBlockedForward(2);
												if (!pathClear) {
													door.setFlagged(true);
													door.setLastUpdate(System.currentTimeMillis());
												}
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!blocked)
									try {
										if (getHeroSprite().getY() - door.getY() == 3 && door.getX() - getHeroSprite().getX() == getHeroSprite()
												.getWidth()
												+ ((40 - getHeroSprite().getWidth()) / 2 - getVerticalDoorImage().getWidth() / 2)) {
											hitFlag = true;
											leftMoveCount++;
											if (leftMoveCount == 1)
												getHeroSprite().move(40, 0);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 3)
							switch (door.getHeight()) {
							case 90: // 'Z'
								if (!blocked)
									try {
										if (getHeroSprite().getY() - door.getY() == (40 - getHeroSprite().getHeight()) / 2
												&& door.getX() - getHeroSprite().getX() == getHeroSprite().getWidth()
														+ ((40 - getHeroSprite().getWidth()) / 2
														- getVerticalDoorImage().getWidth() / 2) && !hitFlag) {
											boolean pathClear = isBlockedForward(3);
											if (!pathClear) {
												door.setFlagged(true);
												door.setLastUpdate(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 4)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked) {
									boolean pathClear;
									try {
										if (getHeroSprite().getY() - door.getCol() == 3
												&& door.getKind() - getHeroSprite().getX() == getHeroSprite().getWidth()
														+ ((40 - getHeroSprite().getWidth()) / 2
														- getVerticalDoorImage().getWidth() / 2) && !hitFlag) {
											pathClear = isBlockedForward(4);
											if (!pathClear) {
												door.setFlagged(true);
												door.setLastUpdate(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								}
								break;
							}
					}

				}
				// For rightward taps, doors call isBlockedBackward and are flagged when it returns
				// false.
				if (gravity + jumpPower + friction == rightAreaTotal) {
					isMusicOn = true;
					nextButtonY = 0;
					hitFlag = false;
					try {
						getHeroSprite().setFrameSequence(frameSequenceD);
						getHeroSprite().setTransform(0);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					effects.start();
					try {
						if (!isWallAt(getHeroSprite().getX() + 40, getHeroSprite().getY())) {
							getHeroSprite().move(40, 0);
							blocked = false;
						} else {
							blocked = true;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					for (int i = 0; i < hazardList.size(); i++) {
						Vector3D obj = (Vector3D) hazardList.elementAt(i);
						int row = obj.coordX;
						Vector3D index = obj;
						if (row == 12) {
							if (!blocked) {
								try {
									if (getHeroSprite().getY() - index.coordZ == (40 - getHeroSprite().getHeight())
											/ 2 && getHeroSprite().getX() - index.coordY == (40 - getHeroSprite().getWidth())
											/ 2 + 3) {
										hitFlag = true;
										nextButtonY++;
										if (nextButtonY == 1)
											getHeroSprite().move(-40, 0);
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
							if (blocked)
								try {
									int y = getHeroSprite().getY();
									if (y - index.coordZ == (40 - getHeroSprite().getHeight()) / 2) {
										getHeroSprite().getX();
										getHeroSprite().getWidth();
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
						}
					}

					for (int i = 0; i < actors.size(); i++) {
						LevelData door = (LevelData) actors.elementAt(i);
						int doorType = door.getWidth();
						if (doorType == 1)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked)
									try {
										if (getHeroSprite().getX() - door.getKind() == (40 - getHeroSprite().getWidth())
												/ 2 + getVerticalDoorImage().getWidth() / 2
												&& getHeroSprite().getY() - door.getCol() == (40 - getHeroSprite().getHeight())
														/ 2 && !hitFlag) {
											boolean pathClear = isBlockedBackward(1);
											if (!pathClear) {
												door.setFlagged(true);
												door.setLastUpdate(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 2)
							switch (door.getHeight()) {
							case 90: // 'Z'
								if (!blocked)
									try {
										if (getHeroSprite().getY() - door.getY() == 3
												&& getHeroSprite().getX() - door.getX() == (40 - getHeroSprite().getWidth())
														/ 2 + getVerticalDoorImage().getWidth() / 2 && !hitFlag) {
											boolean pathClear = isBlockedBackward(2);
											if (!pathClear) {
												door.setFlagged(true);
												door.setLastUpdate(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 3)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked) {
									boolean pathClear;
									try {
										if (getHeroSprite().getX() - door.getKind() == 43
												&& getHeroSprite().getY() - door.getCol() == (40 - getHeroSprite().getHeight())
														/ 2 + getHorizontalDoorImage().getHeight() / 2 && !hitFlag) {
											pathClear = isBlockedBackward(3);
											if (!pathClear) {
												door.setFlagged(true);
												door.setLastUpdate(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								}
								break;

							case 90: // 'Z'
								if (!blocked)
									try {
										if (getHeroSprite().getY() - door.getY() == (40 - getHeroSprite().getHeight()) / 2
												&& getHeroSprite().getX() - door.getX() == (40 - getHeroSprite().getWidth())
														/ 2 + getVerticalDoorImage().getWidth() / 2) {
											hitFlag = true;
											nextButtonY++;
											if (nextButtonY == 1)
												getHeroSprite().move(-40, 0);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 4)
							switch (door.getHeight()) {
							case 0: // '\0'
								if (!blocked)
									try {
										if (getHeroSprite().getY() - door.getCol() == 3
												&& getHeroSprite().getX() - door.getKind() == (40 - getHeroSprite().getWidth())
														/ 2 + getVerticalDoorImage().getWidth() / 2) {
											hitFlag = true;
											nextButtonY++;
											if (nextButtonY == 1)
												getHeroSprite().move(-40, 0);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!blocked)
									try {
										if (getHeroSprite().getX() - door.getX() == 43
												&& door.getY() - getHeroSprite().getY() == getHeroSprite().getHeight()
														+ (40 - getHeroSprite().getHeight()) / 2
														- getHorizontalDoorImage().getHeight() / 2) {
											if (!hitFlag) {
												boolean pathClear = isBlockedBackward(4);
												if (!pathClear) {
													door.setFlagged(true);
													door.setLastUpdate(System.currentTimeMillis());
												}
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
					}

				}
			}
			break;

		case 2: // '\002'
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerB[0]))
				buttonAPressed = true;
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerB[GameState.DIR_RIGHT]))
				actionAHeld = true;
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerB[GameState.DIR_DOWN]))
				actionBHeld = true;
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerB[GameState.DIR_LEFT]))
				buttonDPressed = true;
			break;

		case 9: // '\t'
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerG[0]))
				extraHeld = true;
			break;

		case 4: // '\004'
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerC[0]))
				menuMainFlag = true;
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerC[GameState.MENU_LEVELS]))
				isInfoOpen = true;
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerC[GameState.MENU_OPTIONS]))
				isCreditsOpen = true;
			break;

		case 6: // '\006'
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerD[0]))
				isOptionsOpen = true;
			break;

		case 5: // '\005'
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerI[0]))
				backHeld = true;
			break;

		case 11: // '\013'
			// The images are reloaded and the layout recomputed on every tap of this button. If
			// loading throws, the state still becomes 7 with the previous gridLayerE.
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerF[0])) {
				try {
					loadLogoImage();
					likeButtonImage = Image.createImage("/likebutton.png");
					cancelButtonImage = Image.createImage("/cancelbutton.png");
					likeFbImage = Image.createImage("/likefb.png");
					// levelIndex and moveCount are used as the available width and height for
					// centring the logo. With width 240 and a logo 100 wide, backgroundX is 70.
					backgroundX = (GameState.levelIndex - logoImage.getWidth()) / 2;
					backgroundY = (GameState.moveCount - logoImage.getHeight()) / 2;
					// Centres the like button in the space left of the logo. With backgroundX 70
					// and a button 50 wide, it sits at 10.
					levelPanelX = (backgroundX - likeButtonImage.getWidth()) / 2;
					levelPanelY = scaleY(74);
					// Centres the cancel button in the space right of the logo. With 240 width,
					// logo from 70 to 170 and a button 50 wide, it sits at 170 + 10 = 180.
					cameraX = backgroundX
					+ logoImage.getWidth()
					+ (GameState.levelIndex - (backgroundX + logoImage.getWidth()) - cancelButtonImage.getWidth())
					/ 2;
					cancelButtonY = scaleY(74);
					focusZoneY = scaleX(64);
					scoreY = scaleY(4);
					// Case 7 hit-tests against these rectangles as x, y, width, height, so their
					// order must match the indices used there.
					GameState.gridLayerE = (new int[][]{
							{
								levelPanelX, levelPanelY, likeButtonImage.getWidth(),
							likeButtonImage.getHeight()
							},
							{
								cameraX, cancelButtonY, cancelButtonImage.getWidth(),
							cancelButtonImage.getHeight()
							}
					});
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				screenState = 7;
			}
			// This test runs even after the first one changed the state. If the rectangles
			// overlap, state 2 wins.
			if (isPointInRect(pointerX, pointerY, GameState.gridLayerF[GameState.DOOR_OPEN]))
				screenState = 2;
			break;

		case 0: // '\0'
		case 1: // '\001'
		case 10: // '\n'
		default:
			break;
		}

	}
}
