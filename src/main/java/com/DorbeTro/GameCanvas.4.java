package com.DorbeTro;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {

	// --- Constants ---
	private static final int GAME_RENDER_TILE_SIZE = 40;

	private MIDlet midlet;

	// --- State Fields ---
	private int screenState = 0;

	private long startTime;
	private TiledLayer tileLayer;

	// --- Game Logic Fields ---
	private int frameCount = 0;
	private LayerManager layerManager;
	private int levelIndex = 0;

	private int pageOffset = 0;

	// --- Layout Configuration ---
	private int screenWidth = 240;
	private int areaHeight = 200;
	private int centerY = 120;
	private int areaBottom = 350;
	private int buttonRow = 400;
	private int mapHeight = 240;
	private int hudMarginY = 16;

	// --- Resources ---
	private Vector levelList;
	private Vector actors;
	private Image backgroundImage;
	private Image menuImage;
	private Image aboutImage;
	private Image angleTileImage;
	private Image coinImage;
	private Image buttonFrameImage;
	private Image splashImage;
	private Image lockImage;
	private Image keyImage;
	private Image heroTileImage;
	private Image creditsImage;
	private Image doorOpenImage;
	private Image floorImage;
	private Image footerImage;
	private Image levelBoxImage;
	private Image arrowImage;

	// Help Screen Assets
	private Image forwardFocusedImage;
	private Image forwardUnfocusedImage;
	private Image helpAnim1Frame3;
	private Image helpAnim1Frame4;
	private Image helpAnim2Frame1;
	private Image helpAnim2Frame2;
	private Image helpAnim2Frame3;
	private Image creditsImage2;
	private Image helpAnim3Frame1;
	private Image helpAnim3Frame2;
	private Image helpAnim3Frame3;
	private Image helpAnim3Frame4;
	private Image helpAnim3Frame5;
	private Image helpAnim3Frame6;

	// --- Game States ---
	private boolean isPaused = false;
	private boolean isLevelComplete = false;
	private boolean isGameOver = false;
	private boolean isMusicOn = false;

	// Tile rows of all levels, read as text
	private String levelArrayData;

	// --- Input State ---
	private boolean dpadUpHeld = false;
	private boolean dpadDownHeld = false;
	private boolean dpadLeftHeld = false;
	private boolean buttonAPressed = false;
	private boolean actionAHeld = false;
	private boolean actionBHeld = false;
	private boolean buttonDPressed = false;
	private boolean isMenuOpen = false;
	private boolean isInfoOpen = false;
	private boolean isCreditsOpen = false;
	private boolean isOptionsOpen = false;
	private boolean extraHeld = false;

	// --- Animation Timers ---
	private long helpArrowTime;
	private long helpTextTime;
	private boolean closePending = false;
	private boolean backHeld = false;
	private long levelStartTime;
	private long elapsedTime2;
	private long holdStartTime;
	private long pauseEnd;
	private long lastFrameTime;
	private int counter;
	private float creditsScrollY;

	protected final void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);

		switch (this.screenState) {
			case 2: // --- MAIN MENU ---

				// Each press flag is tested on release and then cleared whether or not the release
				// lands on the button, so sliding off a button cancels it.
				if (this.buttonAPressed) {
					if (this.isPointInRect(x, y, GameState.gridLayerB[0])) {

						// If several themes are enabled, the last one wins. screenMode is the
						// first level index of that page and counter is its 1-based number; for
						// example k = 2 gives 20 and 21.
						for (int k = 0; k < 3; k++) {
							if (LevelLockStore.isThemeEnabled(k)) {
								GameState.screenMode = k * 10;
								this.counter = (k * 10) + 1;
							}
						}

						this.resetCounters();
						this.loadLevelProgress();
						this.floorImage = null;

						try {
							this.loadLevelScreenImage();
						} catch (IOException ex) {
							ex.printStackTrace();
						}

						this.screenState = 5;
					}
					this.buttonAPressed = false;
				}

				if (this.actionAHeld) {
					if (this.isPointInRect(x, y, GameState.gridLayerB[GameState.DIR_RIGHT])) {
						this.creditsScrollY = 0.0F;
						this.floorImage = null;
						this.screenState = 8;
					}
					this.actionAHeld = false;
				}

				if (this.actionBHeld) {
					if (this.isPointInRect(x, y, GameState.gridLayerB[GameState.DIR_DOWN])) {
						this.screenState = 11;
					}
					this.actionBHeld = false;
				}

				if (this.buttonDPressed) {
					// Help button: load the help animation frames
					if (this.isPointInRect(x, y, GameState.gridLayerB[GameState.DIR_LEFT])) {

						try {
							this.forwardFocusedImage = Image.createImage("/helpanim1frame1.png");
							this.forwardUnfocusedImage = Image.createImage("/helpanim1frame2.png");
							this.helpAnim1Frame3 = Image.createImage("/helpanim1frame3.png");
							this.helpAnim1Frame4 = Image.createImage("/helpanim1frame4.png");
							this.helpAnim2Frame1 = Image.createImage("/helpanim2frame1.png");
							this.helpAnim2Frame2 = Image.createImage("/helpanim2frame2.png");
							this.helpAnim2Frame3 = Image.createImage("/helpanim2frame3.png");
							this.creditsImage2 = Image.createImage("/helpanim2frame4.png");
							this.helpAnim3Frame1 = Image.createImage("/helpanim3frame1.png");
							this.helpAnim3Frame2 = Image.createImage("/helpanim3frame2.png");
							this.helpAnim3Frame3 = Image.createImage("/helpanim3frame3.png");
							this.helpAnim3Frame4 = Image.createImage("/helpanim3frame4.png");
							this.helpAnim3Frame5 = Image.createImage("/helpanim3frame5.png");
							this.helpAnim3Frame6 = Image.createImage("/helpanim3frame6.png");

						} catch (IOException ex) {
							ex.printStackTrace();
						}
						this.floorImage = null;
						this.creditsImage = null;

						this.screenState = 9;
					}
					this.buttonDPressed = false;
				}
				break;

			case 3: // --- IN GAME ---

				// Pause button
				if (this.dpadUpHeld) {
					if (this.isPointInRect(x, y, GameState.gridLayerA[0])) {
						// lastFrameTime is cleared and the pause start is recorded, so that
						// resuming can measure how long the pause lasted.
						this.lastFrameTime = 0L;
						this.holdStartTime = System.currentTimeMillis();
						this.screenState = 6;
					}
					this.dpadUpHeld = false;
				}

				// Retry button; after more than three retries the skip screen is offered
				if (this.dpadDownHeld) {
					if (this.isPointInRect(x, y, GameState.gridLayerA[GameState.SWITCH_ON])) {
						// frameCount counts retries here. It is raised before the test, so the
						// fourth retry of a level whose next level is still locked opens the skip
						// screen instead.
						this.frameCount++;

						try {
							if (this.levelIndex < 29) {
								if (this.frameCount > 3 && !LevelLockStore.isLevelUnlocked(this.levelIndex + 1)) {
									this.screenState = 12;
									this.frameCount = 0;
								} else {
									this.restartLevel();
								}
							} else if (this.levelIndex == 29) {
								if (this.frameCount > 3) {
									this.screenState = 12;
									this.frameCount = 0;
								} else {
									this.restartLevel();
								}
							}
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					this.dpadDownHeld = false;
				}

				// Back to the main menu
				if (this.dpadLeftHeld) {
					if (this.isPointInRect(x, y, GameState.gridLayerA[GameState.SWITCH_LOCKED])) {

						try {
							this.loadMainMenuImage();
							this.loadPirateBackground();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						this.doorOpenImage = null;
						this.screenState = 2;
					}
					this.dpadLeftHeld = false;
				}

				if (this.isPaused) {
					this.isPaused = false;
				}
				if (this.isLevelComplete) {
					this.isLevelComplete = false;
				}
				if (this.isGameOver) {
					this.isGameOver = false;
				}
				if (this.isMusicOn) {
					this.isMusicOn = false;
				}

				break;

			case 4:
				if (this.isMenuOpen) {
					if (this.isPointInRect(x, y, GameState.gridLayerC[0])) {
						if (this.levelIndex < 29) {
							this.levelIndex--;
						}
						try {
							this.frameCount = 0;
							this.restartLevel();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					this.isMenuOpen = false;
				}

				if (this.isInfoOpen) {
					if (this.isPointInRect(x, y, GameState.gridLayerC[GameState.BUTTON_LEVELS])) {

						for (int k = 0; k < 3; k++) {
							if (LevelLockStore.isThemeEnabled(k)) {
								GameState.screenMode = k * 10;
								this.counter = (k * 10) + 1;
							}
						}

						this.resetCounters();
						this.loadLevelProgress();

						try {
							this.loadLevelScreenImage();
						} catch (IOException ex) {
							ex.printStackTrace();
						}

						this.screenState = 5;
					}
					this.isInfoOpen = false;
				}

				if (this.isCreditsOpen) {
					if (this.isPointInRect(x, y, GameState.gridLayerC[GameState.BUTTON_NEXT])) {
						try {
							this.frameCount = 0;
							this.restartLevel();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					this.isCreditsOpen = false;
				}
				break;

			case 6: // --- PAUSED ---
				// Resume, adding the paused time to the elapsed time
				if (this.isOptionsOpen) {
					if (this.isPointInRect(x, y, GameState.gridLayerD[0])) {
						this.pauseEnd = System.currentTimeMillis();
						// For example, a pause from 10000 to 13500 ms adds 3500 to elapsedTime2.
						this.lastFrameTime = this.pauseEnd - this.holdStartTime;
						this.elapsedTime2 += this.lastFrameTime;
						this.screenState = 3;
					}
					this.isOptionsOpen = false;
				}
				break;

			case 8:
				// Back Button
				if (this.closePending) {
					if (this.isPointInRect(x, y, GameState.gridLayerH[0])) {
						try {
							this.loadMainMenuImage();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						this.screenState = 2;
					}
					this.closePending = false;
				}
				break;

			case 9: // --- HELP SCREEN ---
				if (this.extraHeld) {
					if (this.isPointInRect(x, y, GameState.gridLayerG[0])) {
						this.helpArrowTime = System.currentTimeMillis();
						this.helpTextTime = System.currentTimeMillis();
						try {
							this.loadPirateBackground();
							this.loadMainMenuImage();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						// Clear Assets to save memory
						this.forwardFocusedImage = null;
						this.forwardUnfocusedImage = null;
						this.helpAnim1Frame3 = null;
						this.helpAnim1Frame4 = null;
						this.helpAnim2Frame1 = null;
						this.helpAnim2Frame2 = null;
						this.helpAnim2Frame3 = null;
						this.creditsImage2 = null;
						this.helpAnim3Frame1 = null;
						this.helpAnim3Frame2 = null;
						this.helpAnim3Frame3 = null;
						this.helpAnim3Frame4 = null;
						this.helpAnim3Frame5 = null;
						this.helpAnim3Frame6 = null;
						this.screenState = 2;
					}
					this.extraHeld = false;
				}
				break;

			case 10:
				// Retry Button
				if (this.isPointInRect(x, y, GameState.gridLayerK[0])) {
					this.frameCount = 0;
					try {
						this.restartLevel();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					this.releaseSplash();
					this.releaseCongoImages();
					this.screenState = 3;
				}

				// Level select
				if (this.isPointInRect(x, y, GameState.gridLayerK[GameState.CELL_WALL])) {
					this.resetCounters();
					this.loadLevelProgress();
					this.releaseSplash();
					this.releaseCongoImages();
					try {
						this.loadPirateBackground();
						this.loadLevelScreenImage();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					this.screenState = 5;
				}

				// Main menu
				if (this.isPointInRect(x, y, GameState.gridLayerK[GameState.CELL_BOX])) {
					this.releaseSplash();
					this.releaseCongoImages();
					try {
						this.loadPirateBackground();
						this.loadMainMenuImage();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					this.screenState = 2;
				}

				// Any platform error is printed and the screen stays as it is.
				if (this.isPointInRect(x, y, GameState.gridLayerK[GameState.CELL_GOAL])) {
					try {
						this.midlet.platformRequest(GameState.likeBoxUrl);
					} catch (ConnectionNotFoundException ex) {
						ex.printStackTrace();
					}
				}
				break;

			case 12: // --- SKIP LEVEL SCREEN ---
				// Skip this level and unlock the next one
				if (this.isPointInRect(x, y, GameState.gridLayerJ[0])) {
					// The index is raised before unlocking, so the level that gets unlocked is the
					// one after the skipped level.
					LevelLockStore.setSkipped(this.levelIndex, true);
					this.levelIndex++;
					LevelLockStore.unlockLevel(this.levelIndex, true);

					this.frameCount = 0;
					try {
						this.restartLevel();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}

				if (this.isPointInRect(x, y, GameState.gridLayerJ[GameState.PLAYER_MOVING])) {
					this.frameCount = 0;
					try {
						this.restartLevel();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				// falls through to the level select handling

			case 5: // --- LEVEL SELECT ---

				// A grid of 2 rows of 5 boxes. The level index is column + 5 * row + screenMode;
				// for example, screenMode 10, row 1, column 2 gives 17. Only levels whose
				// levelLocked entry is true respond.
				int rectX = this.scaleX(24);
				int rectY = this.scaleY(21);
				int rowOffset = 0;
				for (int i = 0; i <= 1; ++i) {
					for (int j = 0; j <= 4; ++j) {
						if (x > rectX && x < rectX + this.levelBoxImage.getWidth() && y > rectY
								&& y < rectY + this.levelBoxImage.getHeight()
								&& GameState.levelLocked[j + rowOffset + GameState.screenMode]) {

							this.levelIndex = j + rowOffset + GameState.screenMode;
							try {
								this.loadLevel(this.levelIndex);
								this.attachLayers(this.layerManager);
								this.restartLevel();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
							this.frameCount = 0;
							try {
								// This runs even if loading the level threw, and the screen still
								// switches to play.
								this.loadFinalBackground();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
							this.footerImage = null;
							this.floorImage = null;
							this.creditsImage = null;
							this.levelStartTime = System.currentTimeMillis();
							this.screenState = 3;
						}
						rectX += this.scaleX(11);
					}
					rowOffset += 5;
					rectX = this.scaleX(24);
					rectY += this.scaleY(20);
				}

				// Page buttons, ten levels per page
				int arrowX = this.scaleX(35);
				// Three page arrows. Arrow k sets the page start to k*10 and the shown number to
				// k*10+1.
				for (int k = 0; k <= 2; ++k) {
					if (x > arrowX && x < arrowX + this.arrowImage.getWidth() && y > this.scaleY(67) && y < this.scaleY(67)
							+ this.arrowImage.getHeight()) {

						GameState.screenMode = k * 10;
						this.counter = (k * 10) + 1;
					}
					arrowX += this.scaleX(12);
				}

				if (this.backHeld) {
					if (this.isPointInRect(x, y, GameState.gridLayerI[0])) {
						try {
							this.loadMainMenuImage();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						this.screenState = 2;
					}
					this.backHeld = false;
				}

				break;

			default:
				break;
		}

	}

	/**
	 * Hiding the canvas during play goes through the same steps as the pause button, so resuming
	 * works the same way.
	 */
	protected final void hideNotify() {
		super.hideNotify();
		if (this.screenState == 3) {
			this.lastFrameTime = 0L;
			this.holdStartTime = System.currentTimeMillis();
			this.screenState = 6;
		}
	}

	/**
	 * Clears the shared lives, coins and keys totals before level select is entered.
	 */
	private static void resetCounters() {
		GameState.lives = 0;
		GameState.coins = 0;
		GameState.keys = 0;
	}


	/**
	 * Builds the 16 by 9 cell tile layer once and caches it. While tileLayer is non-null, later
	 * calls return the same layer whatever levelIndex is by then. A row with more than 16 indices
	 * makes setCell throw.
	 */
	private TiledLayer buildLevelLayer() throws IOException {
		if (this.tileLayer == null) {
			if (this.backgroundImage == null) {
				this.backgroundImage = Image.createImage("/Bgsprite.png");
			}

			byte rowcnt = 9;
			this.tileLayer = new TiledLayer(16, 9, this.backgroundImage, 40, 40);
			for (int i = 0; i < rowcnt; i++) {
				String levelString = this.levelArrayData;
				String s1 = new StringBuffer().append("level").append(this.levelIndex).append(":").append(i)
						.append(":")
						.toString();
				int i2 = levelString.indexOf(s1);
				// Each row is stored as "level<index>:<row>:" followed by the tile indices and
				// ended by "#"; for example "level3:0:,1,2#" gives row 0 of level 3 the cells 1
				// and 2. The row text must start with a comma because splitString drops whatever
				// comes before the first delimiter.
				String s2 = levelString.substring(i2 + s1.length(), levelString.indexOf("#", i2 + s1.length()));
				String[] indices = splitString(s2, ",");

				for (int j = 0; j < indices.length; j++) {
					int tileIndex = Integer.parseInt(indices[j]);

					this.tileLayer.setCell(j, i, tileIndex);
				}
			}
		}

		return this.tileLayer;
	}

	/**
	 * Each byte becomes one char, so only single-byte text reads correctly. Any failure, including
	 * a missing resource, returns null.
	 */
	private String readTextResource(String name) {
		String resourcePath = "/" + name + ".txt";
		InputStream stream = this.getClass().getResourceAsStream(resourcePath);
		StringBuffer resultBuffer = new StringBuffer();

		try {
			int byteCode;
			while ((byteCode = stream.read()) != -1) {
				resultBuffer.append((char) byteCode);
			}

			String result = resultBuffer.toString();
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	// Returns the text after each delimiter; text before the first delimiter is dropped
	private static String[] splitString(String srcString, String delimiter) {
		int delimIndex = 0;

		// Count occurrences of the delimiter
		String remaining = srcString;
		int tempIndex;
		while ((tempIndex = remaining.indexOf(delimiter)) != -1) {
			remaining = remaining.substring(tempIndex + delimiter.length());
			delimIndex++;
		}

		String[] resultArray = new String[delimIndex];
		int currentIndex = 0;

		// Extract tokens
		for (int startIndex = srcString.indexOf(delimiter); startIndex != -1;) {
			int endIndex = srcString.indexOf(delimiter, startIndex + 1);

			if (endIndex != -1) {
				// Valid segment between delimiters found
				String token = srcString.substring(startIndex + delimiter.length(), endIndex);
				resultArray[currentIndex++] = token;

				srcString = srcString.substring(endIndex);
				startIndex = srcString.indexOf(delimiter);
			} else {
				// No more delimiters, take the rest
				String token = srcString.substring(startIndex + delimiter.length());
				resultArray[currentIndex++] = token;
				srcString = srcString.substring(startIndex + 1);
				startIndex = srcString.indexOf(delimiter);
			}
		}

		return resultArray;
	}

	/**
	 * LayerManager paints the first layer appended on top, so this order keeps the hero above the
	 * destination and both above the tiles.
	 */
	private void attachLayers(LayerManager layerManager) throws IOException {
		this.getHeroSprite().setVisible(true);
		layerManager.append(this.getHeroSprite());

		// The -3 and -1 undo the tile layer's offset of -120, -40, which is three columns and one
		// row of 40 pixels. Adding 20 and taking off half the image size centres the image in its
		// cell. For example, column 5 gives (5-3)*40+20 = 100, minus half the width.
		this.getDestinationSprite().setPosition(
				((PieceTables.pairLimits[this.levelIndex][0]) - 3) * GAME_RENDER_TILE_SIZE + 20
						- this.getDestinationImage().getWidth() / 2,
				((PieceTables.pairLimits[this.levelIndex][1]) - 1) * GAME_RENDER_TILE_SIZE + 20
						- this.getDestinationImage().getHeight() / 2);
		this.getDestinationSprite().setVisible(true);
		layerManager.append(this.getDestinationSprite());

		this.buildLevelLayer().setPosition(-120, -40);
		this.buildLevelLayer().setVisible(true);
		layerManager.append(this.buildLevelLayer());
	}

}
