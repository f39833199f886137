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
 * Full-screen canvas that paints one screen per screenState value. As a Runnable it drives the
 * timed splash transitions and the repaint loop.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Selects what paint draws: 0 and 1 are the timed splash screens, 2 shows buttons A to D, 3 is
     * the level in play, and 4 to 12 are popups and other screens. Any other value paints nothing.
     */
    private int screenState = 0;
    private int introX;
    private int introY;
    private long startTime;
    private TiledLayer tileLayer;
    private int frameCount = 0;
    private LayerManager layerManager;
    private int levelIndex = 0;
    private int pageOffset = 0;
    /**
     * Matches the 40-pixel cell that paint writes as a literal; the two must change together.
     */
    private int cellSize = 40;
    private int screenWidth = 240;
    private int areaHeight = 200;
    private int centerY = 120;
    private int speed = 1;
    private int hudMarginX = 16;
    private int hudMarginY = 16;
    private int doorHeight = 45;
    private int buttonSize = 48;
    private Vector levelList;
    private Vector hazardList;
    private Vector actors;
    private Image logoImage2;
    private Image titleImage;
    private Image menuImage2;
    private Image angleTileImage;
    private Image aboutImage;
    private Image angleLeftTopImage;
    private Image enemyImageB;
    private Image enemyImageC;
    private Image enemyImageD;
    private Image enemyImageA;
    private Image enemyFlashA;
    private Image enemyFlashB;
    private Image frogImageA;
    private Image frogImageB;
    private Image batImageA;
    private Image batImageB;
    private Image rightDownFrame30Image;
    private Image menuImage;
    private Image doorOpenImage;
    private Image creditsImage;
    private Image pauseFocusedImage;
    private Image pauseUnfocusedImage;
    private Image playerRightImage;
    private Image playerRightAltImage;
    private Image homeFocusedImage;
    private Image homeUnfocusedImage;
    private Image logoImage;
    private Image lockFocusedImage;
    private Image lockUnfocusedImage;
    private Image coinIconImage;
    private Image buttonAImage;
    private Image buttonAPressedImage;
    private Image buttonBImage;
    private Image buttonBPressedImage;
    private Image buttonCImage;
    private Image buttonCPressedImage;
    private Image buttonDImage;
    private Image buttonDPressedImage;
    private Image floorImage;
    private Image footerImage;
    private Image goldMedalImage;
    private Image levelSelectImageB;
    private Image bronzeMedalImage;
    private Image commonPopupImage;
    private Image panelBlankImage;
    private Image levelScreenPopupIconImage;
    private Image nextLevelPopupIconImage;
    private Image homeIconImage;
    private Image focusedReplayPopupIconImage;
    private Image focusedLevelScreenPopupIconImage;
    private Image focusedNextLevelPopupIconImage;
    private Image cursorImage;
    private Image congratsImage;
    private Image likeButtonImage;
    private Image cancelButtonImage;
    private Image likeFbImage;
    private Image nightSkyImage;
    private Image dialogYesImage;
    private Image crossIconImage;
    private Image forwardFocusedImage;
    private Image forwardUnfocusedImage;
    private Image helpAnim1Frame3;
    private Image helpAnim1Frame4;
    private Image helpAnim2Frame1;
    private Image helpAnim2Frame2;
    private Image helpAnim2Frame3;
    private Image helpAnim2Frame4;
    private Image helpAnim3Frame1;
    private Image helpAnim3Frame2;
    private Image helpAnim3Frame3;
    private Image helpAnim3Frame4;
    private Image helpAnim3Frame5;
    private Image helpAnim3Frame6;
    private Image backFocusedImage;
    private Image backUnfocusedImage;
    private Image congoPirateImage;
    private Image clearedImage;
    private Image congoRockImage;
    private SpriteAnimator effects;
    private boolean dpadUpHeld = false;
    private boolean dpadDownHeld = false;
    private boolean dpadLeftHeld = false;
    private int pauseButtonX;
    private int pauseButtonY;
    private int playerRightX;
    private int playerRightY;
    private int homeButtonX;
    private int buttonAX;
    private int buttonAY;
    private int buttonBX;
    private int buttonBY;
    private int buttonCX;
    private int buttonCY;
    private int buttonDX;
    private int buttonDY;
    private int doorTimer;
    private int footerY;
    private boolean buttonAPressed = false;
    private boolean actionAHeld = false;
    private boolean actionBHeld = false;
    private boolean buttonDPressed = false;
    private int panelBlankX;
    private int panelBlankY;
    private int panelSmallX;
    private int panelSmallY;
    private int panelItemX;
    private int panelItemY;
    private boolean isMenuOpen = false;
    private boolean isInfoOpen = false;
    private boolean isCreditsOpen = false;
    private int congratsX;
    private int congratsY;
    private int frameX;
    private int frameY;
    private int levelPanelX;
    private int levelPanelY;
    private int cameraX;
    private int cancelButtonY;
    private int backgroundX;
    private int backgroundY;
    private int focusZoneY;
    private int scoreY;
    private FontRenderer fontRenderer;
    private int crossIconX;
    private int crossIconY;
    private int dialogYesX;
    private int dialogYesY;
    private int backButtonX;
    private int backButtonY;
    private boolean extraHeld = false;
    private long helpArrowTime;
    private long helpTextTime;
    private int crossButtonX;
    private int crossButtonY;
    private int dialog2YesX;
    private int dialog2YesY;
    private long levelStartTime;
    private long elapsedTime;
    private long elapsedTime2;
    private int levelsBlankX;
    private int levelsBlankY;
    private int levelsSmallX;
    private int levelsSmallY;
    private int levelsBigX;
    private int levelsBigY;
    private int clearedX;
    private int clearedY;
    private int progressX;
    private Image backgroundCornerImage;
    private long creditsStartTime;
    private long creditsLastTime;
    private long creditsPauseTime;

    /* ---- Painting ---- */

    protected final void paint(Graphics g) {
        // Image loads during painting can throw IOException. When one does, the rest of that frame
        // is skipped and the exception printed. A lazily loaded field such as angleLeftTopImage
        // stays null, so the next paint tries the load again.
        try {
            switch (this.screenState) {
                case 0:
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    g.drawImage(this.logoImage2, 0, 0, 0);
                    g.drawImage(this.logoImage, this.introX, this.introY, 0);
                    break;

                case 1:
                    // Released on the first paint of screen 1, so screen 0 cannot be drawn again
                    // unless these are reloaded.
                    this.logoImage2 = null;
                    this.logoImage = null;
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    g.drawImage(this.lockFocusedImage, 0, 0, 0);
                    g.drawImage(this.lockUnfocusedImage, scaleX(1), scaleY(10), 0);
                    g.drawImage(this.coinIconImage, scaleX(23), scaleY(84), 0);
                    break;

                case 2:
                    // The screen-1 splash images loaded by run are released once screen 2 paints.
                    if (this.coinIconImage != null) {
                        this.coinIconImage = null;
                    }
                    if (this.lockUnfocusedImage != null) {
                        this.lockUnfocusedImage = null;
                    }
                    releaseSplash();
                    g.setColor(217, 215, 140);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    g.drawImage(this.nightSkyImage, scaleX(10), scaleY(5), 0);
                    // The mirrored copy starts right after the original, at scaleX(10) plus the
                    // image width, so the two form one symmetric picture.
                    g.drawRegion(this.nightSkyImage, 0, 0, this.nightSkyImage.getWidth(), this.nightSkyImage.getHeight(),
                            Sprite.TRANS_MIRROR, scaleX(10) + this.nightSkyImage.getWidth(), scaleY(5), 0);
                    g.drawImage(this.doorOpenImage, 0, 0, 0);
                    // The image covers the left half and its mirror starts at the screen centre. A
                    // seamless background needs an image exactly GameState.width / 2 wide.
                    g.drawRegion(this.doorOpenImage, 0, 0, this.doorOpenImage.getWidth(), this.doorOpenImage.getHeight(),
                            Sprite.TRANS_MIRROR, GameState.width / 2, 0, 0);
                    g.drawImage(this.floorImage, 0, this.footerY, 0);
                    if (!this.buttonAPressed) {
                        g.drawImage(this.buttonAImage, this.buttonAX, this.buttonAY, 0);
                    }
                    if (this.buttonAPressed) {
                        // The pressed image is centred on the normal one by shifting it half the
                        // size difference. Example: a normal 40x40 button at (100, 200) with a
                        // 48x48 pressed image draws at (96, 196). Buttons B, C and D follow the
                        // same rule.
                        g.drawImage(this.buttonAPressedImage, this.buttonAX - (this.buttonAPressedImage.getWidth() - this.buttonAImage.getWidth()) / 2, this.buttonAY - (this.buttonAPressedImage.getHeight() - this.buttonAImage.getHeight()) / 2, 0);
                    }
                    if (!this.actionAHeld) {
                        g.drawImage(this.buttonBImage, this.buttonBX, this.buttonBY, 0);
                    }
                    if (this.actionAHeld) {
                        g.drawImage(this.buttonBPressedImage, this.buttonBX - (this.buttonBPressedImage.getWidth() - this.buttonBImage.getWidth()) / 2, this.buttonBY - (this.buttonBPressedImage.getHeight() - this.buttonBImage.getHeight()) / 2, 0);
                    }
                    if (!this.actionBHeld) {
                        g.drawImage(this.buttonCImage, this.buttonCX, this.buttonCY, 0);
                    }
                    if (this.actionBHeld) {
                        g.drawImage(this.buttonCPressedImage, this.buttonCX - (this.buttonCPressedImage.getWidth() - this.buttonCImage.getWidth()) / 2, this.buttonCY - (this.buttonCPressedImage.getHeight() - this.buttonCImage.getHeight()) / 2, 0);
                    }
                    if (!this.buttonDPressed) {
                        g.drawImage(this.buttonDImage, this.buttonDX, this.buttonDY, 0);
                    }
                    if (this.buttonDPressed) {
                        g.drawImage(this.buttonDPressedImage, this.buttonDX - (this.buttonDPressedImage.getWidth() - this.buttonDImage.getWidth()) / 2, this.buttonDY - (this.buttonDPressedImage.getHeight() - this.buttonDImage.getHeight()) / 2, 0);
                    }
                    // Right-aligned, with a margin of 2% of the screen width.
                    g.drawImage(this.backgroundCornerImage, GameState.width - this.backgroundCornerImage.getWidth() - scaleX(2), scaleY(15), 0);
                    break;

                case 3:
                    g.drawImage(this.creditsImage, 0, 0, 0);
                    g.drawRegion(this.creditsImage, 0, 0, this.creditsImage.getWidth(), this.creditsImage.getHeight(),
                            Sprite.TRANS_MIRROR, GameState.width / 2, 0, 0);
                    layerManager.paint(g, 0, 0);
                    if (this.dpadUpHeld) {
                        g.drawImage(this.pauseFocusedImage, this.pauseButtonX, this.pauseButtonY, 0);
                    } else if (!this.dpadUpHeld) {
                        g.drawImage(this.pauseUnfocusedImage, this.pauseButtonX, this.pauseButtonY, 0);
                    }
                    if (this.dpadDownHeld) {
                        g.drawImage(this.playerRightImage, this.playerRightX, this.playerRightY, 0);
                    } else if (!this.dpadDownHeld) {
                        g.drawImage(this.playerRightAltImage, this.playerRightX, this.playerRightY, 0);
                    }
                    if (this.dpadLeftHeld) {
                        g.drawImage(this.homeFocusedImage, this.homeButtonX, 0, 0);
                    } else if (!this.dpadLeftHeld) {
                        g.drawImage(this.homeUnfocusedImage, this.homeButtonX, 0, 0);
                    }
                    // For corner pieces, firstValue 1 to 4 picks the image, and
                    // secondValue/thirdValue are pixel coordinates. Other values draw nothing.
                    // angleLeftTopImage loads on first use.
                    for (int i = 0; i < this.levelList.size(); i++) {
                        Coord3 coord = (Coord3) this.levelList.elementAt(i);
                        switch (coord.firstValue) {
                            case 1:
                                if (this.angleLeftTopImage == null) {
                                    this.angleLeftTopImage = Image.createImage("/angleLeftTop.png");
                                }
                                g.drawImage(this.angleLeftTopImage, coord.secondValue, coord.thirdValue, 0);
                                break;
                            case 2:
                                g.drawImage(getAngleLeftDownImage(), coord.secondValue, coord.thirdValue, 0);
                                break;
                            case 3:
                                g.drawImage(getAngleRightTopImage(), coord.secondValue, coord.thirdValue, 0);
                                break;
                            case 4:
                                g.drawImage(getAngleRightDownImage(), coord.secondValue, coord.thirdValue, 0);
                                break;
                        }
                    }
                    // coordX is a type code: 5 and 11 share one image, and 6 and 12 share another.
                    // coordY and coordZ are the pixel position.
                    for (int i = 0; i < this.hazardList.size(); i++) {
                        Vector3D entry = (Vector3D) this.hazardList.elementAt(i);
                        if (entry.coordX == 5) {
                            g.drawImage(getHorizontalWallImage(), entry.coordY, entry.coordZ, 0);
                        }
                        if (entry.coordX == 11) {
                            g.drawImage(getHorizontalWallImage(), entry.coordY, entry.coordZ, 0);
                        }
                        if (entry.coordX == 6) {
                            g.drawImage(getVerticalWallImage(), entry.coordY, entry.coordZ, 0);
                        }
                        if (entry.coordX == 12) {
                            g.drawImage(getVerticalWallImage(), entry.coordY, entry.coordZ, 0);
                        }
                    }
                    // Each row of PieceTables.shapeSizes[levelIndex] is read as {code, column,
                    // row}, so levelIndex must stay a valid index into that table. Positions use a
                    // 40-pixel grid offset by three columns and one row. Codes 5/11 are shifted 5
                    // px up and codes 6/12 5 px left. Example: {5, 4, 2} draws angleTileImage at
                    // (40, 35), and {6, 4, 2} draws aboutImage at (35, 40).
                    for (int i = 0; i < PieceTables.shapeSizes[this.levelIndex].length; i++) {
                        switch (PieceTables.shapeSizes[this.levelIndex][i][0]) {
                            case 5:
                            case 11:
                                g.drawImage(this.angleTileImage, ((PieceTables.shapeSizes[this.levelIndex][i][1] - 3) * 40), ((PieceTables.shapeSizes[this.levelIndex][i][2] - 1) * 40) - 5, 0);
                                break;
                            case 6:
                            case 12:
                                g.drawImage(this.aboutImage, ((PieceTables.shapeSizes[this.levelIndex][i][1] - 3) * 40) - 5, (PieceTables.shapeSizes[this.levelIndex][i][2] - 1) * 40, 0);
                                break;
                        }
                    }
                    for (int i = 0; i < this.actors.size(); i++) {
                        LevelData obj = (LevelData) this.actors.elementAt(i);
                        // A flagged actor plays a two-frame turn animation timed from
                        // getLastUpdate(). It shows the first image for the first 50 ms and the
                        // second until 100 ms. getHeight() values 1 to 4 pick the image pair, and
                        // getWidth() 0 or 90 picks which image comes first. Once 100 ms have
                        // passed, setHeight receives the other orientation value (0 gives 90, 90
                        // gives 0), the flag is cleared and pairPieces runs, so that step happens
                        // once per flag.
                        if (obj.isFlagged()) {
                            if (obj.getHeight() == 1) {
                                switch (obj.getWidth()) {
                                    case 0:
                                        if (System.currentTimeMillis() - obj.getLastUpdate() >= 0 && System.currentTimeMillis() - obj.getLastUpdate() < 50) {
                                            g.drawImage(this.enemyFlashA, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 50 && System.currentTimeMillis() - obj.getLastUpdate() < 100) {
                                            g.drawImage(this.enemyFlashB, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 100) {
                                            obj.setHeight(90);
                                            obj.setFlagged(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                    case 90:
                                        if (System.currentTimeMillis() - obj.getLastUpdate() >= 0 && System.currentTimeMillis() - obj.getLastUpdate() < 50) {
                                            g.drawImage(this.enemyFlashB, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 50 && System.currentTimeMillis() - obj.getLastUpdate() < 100) {
                                            g.drawImage(this.enemyFlashA, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 100) {
                                            obj.setHeight(0);
                                            obj.setFlagged(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                }
                            }
                            if (obj.getHeight() == 2) {
                                switch (obj.getWidth()) {
                                    case 0:
                                        if (System.currentTimeMillis() - obj.getLastUpdate() >= 0 && System.currentTimeMillis() - obj.getLastUpdate() < 50) {
                                            g.drawImage(this.batImageA, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 50 && System.currentTimeMillis() - obj.getLastUpdate() < 100) {
                                            g.drawImage(this.batImageB, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 100) {
                                            obj.setHeight(90);
                                            obj.setFlagged(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                    case 90:
                                        if (System.currentTimeMillis() - obj.getLastUpdate() >= 0 && System.currentTimeMillis() - obj.getLastUpdate() < 50) {
                                            g.drawImage(this.batImageB, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 50 && System.currentTimeMillis() - obj.getLastUpdate() < 100) {
                                            g.drawImage(this.batImageA, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 100) {
                                            obj.setHeight(0);
                                            obj.setFlagged(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                }
                            }
                            if (obj.getHeight() == 3) {
                                switch (obj.getWidth()) {
                                    case 0:
                                        if (System.currentTimeMillis() - obj.getLastUpdate() >= 0 && System.currentTimeMillis() - obj.getLastUpdate() < 50) {
                                            g.drawImage(this.frogImageA, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 50 && System.currentTimeMillis() - obj.getLastUpdate() < 100) {
                                            g.drawImage(this.frogImageB, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 100) {
                                            obj.setHeight(90);
                                            obj.setFlagged(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                    case 90:
                                        if (System.currentTimeMillis() - obj.getLastUpdate() >= 0 && System.currentTimeMillis() - obj.getLastUpdate() < 50) {
                                            g.drawImage(this.frogImageB, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 50 && System.currentTimeMillis() - obj.getLastUpdate() < 100) {
                                            g.drawImage(this.frogImageA, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 100) {
                                            obj.setHeight(0);
                                            obj.setFlagged(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                }
                            }
                            if (obj.getHeight() == 4) {
                                switch (obj.getWidth()) {
                                    case 0:
                                        if (System.currentTimeMillis() - obj.getLastUpdate() >= 0 && System.currentTimeMillis() - obj.getLastUpdate() < 50) {
                                            g.drawImage(this.rightDownFrame30Image, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 50 && System.currentTimeMillis() - obj.getLastUpdate() < 100) {
                                            g.drawImage(this.menuImage, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 100) {
                                            obj.setHeight(90);
                                            obj.setFlagged(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                    case 90:
                                        if (System.currentTimeMillis() - obj.getLastUpdate() >= 0 && System.currentTimeMillis() - obj.getLastUpdate() < 50) {
                                            g.drawImage(this.menuImage, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 50 && System.currentTimeMillis() - obj.getLastUpdate() < 100) {
                                            g.drawImage(this.rightDownFrame30Image, obj.getCount(), obj.getLimit(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getLastUpdate() > 100) {
                                            obj.setHeight(0);
                                            obj.setFlagged(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                }
                            }
                        }
                        // Resting actors draw at getKind()/getCol() for orientation 0 and at
                        // getX()/getY() for orientation 90. Each of the four images serves two
                        // kind/orientation pairs: kind 1 at 90 and kind 2 at 0 both use
                        // enemyImageB, kind 2 at 90 and kind 4 at 0 both use enemyImageD, and so
                        // on. Replacing one image therefore changes two states.
                        if (!obj.isFlagged()) {
                            if (obj.getHeight() == 1) {
                                switch (obj.getWidth()) {
                                    case 0:
                                        g.drawImage(this.enemyImageA, obj.getKind(), obj.getCol(), 0);
                                        break;
                                    case 90:
                                        g.drawImage(this.enemyImageB, obj.getX(), obj.getY(), 0);
                                        break;
                                }
                            }
                            if (obj.getHeight() == 2) {
                                switch (obj.getWidth()) {
                                    case 0:
                                        g.drawImage(this.enemyImageB, obj.getKind(), obj.getCol(), 0);
                                        break;
                                    case 90:
                                        g.drawImage(this.enemyImageD, obj.getX(), obj.getY(), 0);
                                        break;
                                }
                            }
                            if (obj.getHeight() == 3) {
                                switch (obj.getWidth()) {
                                    case 0:
                                        g.drawImage(this.enemyImageC, obj.getKind(), obj.getCol(), 0);
                                        break;
                                    case 90:
                                        g.drawImage(this.enemyImageA, obj.getX(), obj.getY(), 0);
                                        break;
                                }
                            }
                            if (obj.getHeight() == 4) {
                                switch (obj.getWidth()) {
                                    case 0:
                                        g.drawImage(this.enemyImageD, obj.getKind(), obj.getCol(), 0);
                                        break;
                                    case 90:
                                        g.drawImage(this.enemyImageC, obj.getX(), obj.getY(), 0);
                                        break;
                                }
                            }
                        }
                    }
                    // The cursor is centred on the grid point (getStartX(), getStartY()) in
                    // 40-pixel units. Example: start (2, 3) with a 16x16 cursor draws at (72,
                    // 112).
                    for (int i = 0; i < this.actors.size(); i++) {
                        LevelData arrowObj = (LevelData) this.actors.elementAt(i);
                        g.drawImage(this.cursorImage, (arrowObj.getStartX() * 40) - (this.cursorImage.getWidth() / 2), (arrowObj.getStartY() * 40) - (this.cursorImage.getHeight() / 2), 0);
                    }
                    // levelIndex is zero-based, so index 4 shows "5/30". The text is right-aligned
                    // on the bottom edge.
                    this.fontRenderer.drawText(g, "" + (this.levelIndex + 1) + "/30", GameState.width - FontRenderer.textWidth(new StringBuffer().append("").append(this.levelIndex + 1).append("/30").toString(), 1), GameState.height - this.fontRenderer.getImageHeight(1), 1);
                    // play time shown as minutes:seconds
                    this.elapsedTime = System.currentTimeMillis() - this.elapsedTime2;
                    // Whole seconds since the level started, split into minutes and seconds.
                    // Example: 125400 ms gives 125 s, which is 2 minutes and 5 seconds, drawn as
                    // "2:5" because the seconds are not padded.
                    this.creditsPauseTime = (int) ((this.elapsedTime - this.levelStartTime) / 1000L);
                    this.creditsLastTime = this.creditsPauseTime / 60L;
                    this.creditsStartTime = this.creditsPauseTime - (this.creditsLastTime * 60L);
                    // Only the minutes are stored in GameState.lastPlayTime.
                    GameState.lastPlayTime = this.creditsLastTime;
                    this.fontRenderer.drawText(g, new StringBuffer().append("").append(this.creditsLastTime).append(":").append("").append(this.creditsStartTime).toString(), (GameState.width - FontRenderer.textWidth(new StringBuffer().append("").append(this.creditsLastTime).append(":").append("").append(this.creditsStartTime).toString(), 1)) / 2, GameState.height - this.fontRenderer.getImageHeight(1), 1);
                    // The completion check runs on every paint of the level screen.
                    checkLevelComplete();
                    // The effect is stopped whenever it reaches frame 2, 8, 14 or 20, six frames
                    // apart. Each return ends paint at the same point the break below would.
                    if (SpriteAnimator.isRunning(this.effects)) {
                        int frameIdx = SpriteAnimator.getSprite(this.effects).getFrame();
                        if (frameIdx == 2) {
                            this.effects.stop(false);
                            return;
                        }
                        if (frameIdx == 8) {
                            this.effects.stop(false);
                            return;
                        }
                        if (frameIdx == 14) {
                            this.effects.stop(false);
                            return;
                        }
                        if (frameIdx == 20) {
                            this.effects.stop(false);
                        }
                    }
                    break;

                // commonPopupImage is mirrored at its own right edge, so the popup is twice the
                // image width.
                case 4:
                    g.setColor(217, 215, 140);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    g.drawImage(this.doorOpenImage, 0, 0, 0);
                    g.drawRegion(this.doorOpenImage, 0, 0, this.doorOpenImage.getWidth(), this.doorOpenImage.getHeight(),
                            Sprite.TRANS_MIRROR, GameState.width / 2, 0, 0);
                    g.drawImage(this.commonPopupImage, this.frameX, this.frameY, 0);
                    g.drawRegion(this.commonPopupImage, 0, 0, this.commonPopupImage.getWidth(), this.commonPopupImage.getHeight(),
                            Sprite.TRANS_MIRROR, this.frameX + this.commonPopupImage.getWidth(), this.frameY, 0);
                    // Each of the three buttons shows its focused image while its flag is set,
                    // centred on the normal one the same way as the pressed buttons above.
                    if (!this.isMenuOpen) {
                        g.drawImage(this.panelBlankImage, this.panelBlankX, this.panelBlankY, 0);
                    }
                    if (this.isMenuOpen) {
                        g.drawImage(this.focusedReplayPopupIconImage, this.panelBlankX - (this.focusedReplayPopupIconImage.getWidth() - this.panelBlankImage.getWidth()) / 2, this.panelBlankY - (this.focusedReplayPopupIconImage.getHeight() - this.panelBlankImage.getHeight()) / 2, 0);
                    }
                    if (!this.isInfoOpen) {
                        g.drawImage(this.levelScreenPopupIconImage, this.panelSmallX, this.panelSmallY, 0);
                    }
                    if (this.isInfoOpen) {
                        g.drawImage(this.focusedLevelScreenPopupIconImage, this.panelSmallX - (this.focusedLevelScreenPopupIconImage.getWidth() - this.levelScreenPopupIconImage.getWidth()) / 2, this.panelSmallY - (this.focusedLevelScreenPopupIconImage.getHeight() - this.levelScreenPopupIconImage.getHeight()) / 2, 0);
                    }
                    if (!this.isCreditsOpen) {
                        g.drawImage(this.nextLevelPopupIconImage, this.panelItemX, this.panelItemY, 0);
                    }
                    if (this.isCreditsOpen) {
                        g.drawImage(this.focusedNextLevelPopupIconImage, this.panelItemX - (this.focusedNextLevelPopupIconImage.getWidth() - this.nextLevelPopupIconImage.getWidth()) / 2, this.panelItemY - (this.focusedNextLevelPopupIconImage.getHeight() - this.nextLevelPopupIconImage.getHeight()) / 2, 0);
                    }
                    // The title is centred across the doubled popup width and shifted right by 2%
                    // of the screen width. Example: with a 100 px popup half and 80 px of text, it
                    // starts 60 px plus scaleX(2) into the popup.
                    this.fontRenderer.drawText(g, "Congratulation", this.frameX + scaleX(2) + (((this.commonPopupImage.getWidth() << 1) - FontRenderer.textWidth("Congratulation", 1)) / 2), this.frameY + scaleY(8), 1);
                    break;

                case 5:
                    g.setColor(217, 215, 140);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    g.drawImage(this.nightSkyImage, scaleX(10), scaleY(5), 0);
                    g.drawRegion(this.nightSkyImage, 0, 0, this.nightSkyImage.getWidth(), this.nightSkyImage.getHeight(),
                            Sprite.TRANS_MIRROR, scaleX(10) + this.nightSkyImage.getWidth(), scaleY(5), 0);
                    g.drawImage(this.doorOpenImage, 0, 0, 0);
                    g.drawRegion(this.doorOpenImage, 0, 0, this.doorOpenImage.getWidth(), this.doorOpenImage.getHeight(),
                            Sprite.TRANS_MIRROR, GameState.width / 2, 0, 0);
                    // The footer is aligned to the bottom edge.
                    g.drawImage(this.footerImage, 0, GameState.height - this.footerImage.getHeight(), 0);
                    drawLevelSelect(g);
                    drawArrows(g);
                    break;

                case 6:
                    g.drawImage(this.commonPopupImage, this.frameX, this.frameY, 0);
                    g.drawRegion(this.commonPopupImage, 0, 0, this.commonPopupImage.getWidth(), this.commonPopupImage.getHeight(),
                            Sprite.TRANS_MIRROR, this.frameX + this.commonPopupImage.getWidth(), this.frameY, 0);
                    g.drawImage(this.congratsImage, this.congratsX, this.congratsY, 0);
                    break;

                case 7:
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    g.drawImage(this.likeFbImage, this.focusZoneY, this.scoreY, 0);
                    g.drawImage(this.logoImage, this.backgroundX, this.backgroundY, 0);
                    g.drawImage(this.likeButtonImage, this.levelPanelX, this.levelPanelY, 0);
                    g.drawImage(this.cancelButtonImage, this.cameraX, this.cancelButtonY, 0);
                    break;

                case 8:
                    drawScrollingText(g);
                    break;

                case 9:
                    g.setColor(217, 215, 140);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    this.fontRenderer.drawText(g, "HELP", (GameState.width - FontRenderer.textWidth("help", 1)) / 2, this.fontRenderer.getImageHeight(this.speed), 1);
                    // The upper animations run as four 1-second frames, looping every 4 s by
                    // restarting helpArrowTime. Left frames are positioned by
                    // forwardFocusedImage's width and right frames by helpAnim2Frame1's width, so
                    // each set should share that width.
                    if (System.currentTimeMillis() - this.helpArrowTime > 0 && System.currentTimeMillis() - this.helpArrowTime < 1000) {
                        g.drawImage(this.forwardFocusedImage, ((GameState.width / 2) - this.forwardFocusedImage.getWidth()) / 2, scaleY(this.hudMarginX), 0);
                        g.drawImage(this.helpAnim2Frame1, (GameState.width / 2) + (((GameState.width / 2) - this.helpAnim2Frame1.getWidth()) / 2), scaleY(this.hudMarginY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpArrowTime > 1000 && System.currentTimeMillis() - this.helpArrowTime < 2000) {
                        g.drawImage(this.forwardUnfocusedImage, ((GameState.width / 2) - this.forwardFocusedImage.getWidth()) / 2, scaleY(this.hudMarginX), 0);
                        g.drawImage(this.helpAnim2Frame2, (GameState.width / 2) + (((GameState.width / 2) - this.helpAnim2Frame1.getWidth()) / 2), scaleY(this.hudMarginY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpArrowTime > 2000 && System.currentTimeMillis() - this.helpArrowTime < 3000) {
                        g.drawImage(this.helpAnim1Frame3, ((GameState.width / 2) - this.forwardFocusedImage.getWidth()) / 2, scaleY(this.hudMarginX), 0);
                        g.drawImage(this.helpAnim2Frame3, (GameState.width / 2) + (((GameState.width / 2) - this.helpAnim2Frame1.getWidth()) / 2), scaleY(this.hudMarginY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpArrowTime > 3000 && System.currentTimeMillis() - this.helpArrowTime < 4000) {
                        g.drawImage(this.helpAnim1Frame4, ((GameState.width / 2) - this.forwardFocusedImage.getWidth()) / 2, scaleY(this.hudMarginX), 0);
                        g.drawImage(this.helpAnim2Frame4, (GameState.width / 2) + (((GameState.width / 2) - this.helpAnim2Frame1.getWidth()) / 2), scaleY(this.hudMarginY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpArrowTime > 4000) {
                        this.helpArrowTime = System.currentTimeMillis();
                    }
                    // Placed below the upper animation, at helpAnim2Frame1's height plus
                    // buttonSize percent of the screen height.
                    this.fontRenderer.drawText(g, "A door can also hit another door", (GameState.width - FontRenderer.textWidth("A door can also hit another door", 1)) / 2, this.helpAnim2Frame1.getHeight() + scaleY(this.buttonSize), 1);
                    // The lower animation has six 1-second frames on a 6 s loop driven by
                    // helpTextTime. All six frames are centred using helpAnim3Frame1's width.
                    if (System.currentTimeMillis() - this.helpTextTime > 0 && System.currentTimeMillis() - this.helpTextTime < 1000) {
                        g.drawImage(this.helpAnim3Frame1, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.doorHeight), 0);
                    }
                    if (System.currentTimeMillis() - this.helpTextTime > 1000 && System.currentTimeMillis() - this.helpTextTime < 2000) {
                        g.drawImage(this.helpAnim3Frame2, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.doorHeight), 0);
                    }
                    if (System.currentTimeMillis() - this.helpTextTime > 2000 && System.currentTimeMillis() - this.helpTextTime < 3000) {
                        g.drawImage(this.helpAnim3Frame3, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.doorHeight), 0);
                    }
                    if (System.currentTimeMillis() - this.helpTextTime > 3000 && System.currentTimeMillis() - this.helpTextTime < 4000) {
                        g.drawImage(this.helpAnim3Frame4, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.doorHeight), 0);
                    }
                    if (System.currentTimeMillis() - this.helpTextTime > 4000 && System.currentTimeMillis() - this.helpTextTime < 5000) {
                        g.drawImage(this.helpAnim3Frame5, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.doorHeight), 0);
                    }
                    if (System.currentTimeMillis() - this.helpTextTime > 5000 && System.currentTimeMillis() - this.helpTextTime < 6000) {
                        g.drawImage(this.helpAnim3Frame6, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.doorHeight), 0);
                    }
                    if (System.currentTimeMillis() - this.helpTextTime > 6000) {
                        this.helpTextTime = System.currentTimeMillis();
                    }
                    if (!this.extraHeld) {
                        g.drawImage(this.backUnfocusedImage, this.backButtonX, this.backButtonY, 0);
                    }
                    if (this.extraHeld) {
                        g.drawImage(this.backFocusedImage, this.backButtonX - (this.backFocusedImage.getWidth() - this.backUnfocusedImage.getWidth()) / 2, this.backButtonY - (this.backFocusedImage.getHeight() - this.backUnfocusedImage.getHeight()) / 2, 0);
                        break;
                    }
                    break;

                // Counts 30 - progressX levels as cleared and progressX as skipped. Labels are
                // centred over congoRockImage and its mirror, a span of twice the image width.
                case 10:
                    g.drawImage(this.lockFocusedImage, 0, 0, 0);
                    g.drawImage(this.congoPirateImage, scaleX(65), scaleY(7), 0);
                    g.drawImage(this.panelBlankImage, this.levelsBlankX, this.levelsBlankY, 0);
                    g.drawImage(this.levelScreenPopupIconImage, this.levelsSmallX, this.levelsSmallY, 0);
                    g.drawImage(this.homeIconImage, this.levelsBigX, this.levelsBigY, 0);
                    g.drawImage(this.congoRockImage, scaleX(2), GameState.height - this.congoRockImage.getHeight(), 0);
                    g.drawRegion(this.congoRockImage, 0, 0, this.congoRockImage.getWidth(), this.congoRockImage.getHeight(),
                            Sprite.TRANS_MIRROR, scaleX(2) + this.congoRockImage.getWidth(), GameState.height - this.congoRockImage.getHeight(), 0);
                    g.drawImage(this.clearedImage, this.clearedX, this.clearedY, 0);
                    this.fontRenderer.drawText(g, "Levels", scaleX(2) + (((this.congoRockImage.getWidth() << 1) - FontRenderer.textWidth("Levels", 1)) / 2), scaleY(20), 1);
                    this.fontRenderer.drawText(g, "Cleared", scaleX(2) + (((this.congoRockImage.getWidth() << 1) - FontRenderer.textWidth("Cleared", 1)) / 2), scaleY(30), 1);
                    this.fontRenderer.drawText(g, "" + (30 - this.progressX), scaleX(2) + (((this.congoRockImage.getWidth() << 1) - FontRenderer.textWidth(new StringBuffer().append("").append(30 - this.progressX).toString(), 1)) / 2), scaleY(40), 1);
                    this.fontRenderer.drawText(g, "Skipped", scaleX(2) + (((this.congoRockImage.getWidth() << 1) - FontRenderer.textWidth("Skipped", 1)) / 2), scaleY(50), 1);
                    this.fontRenderer.drawText(g, "" + this.progressX, scaleX(2) + (((this.congoRockImage.getWidth() << 1) - FontRenderer.textWidth(new StringBuffer().append("").append(this.progressX).toString(), 1)) / 2), scaleY(60), 1);
                    g.drawImage(this.goldMedalImage, scaleX(8), scaleY(67), 0);
                    g.drawImage(this.levelSelectImageB, scaleX(18), scaleY(70), 0);
                    g.drawImage(this.bronzeMedalImage, scaleX(28), scaleY(67), 0);
                    // The three counts are centred on points at 10%, 20% and 30% of the width,
                    // under the three icons.
                    this.fontRenderer.drawText(g, "" + GameState.lives, scaleX(10) - (FontRenderer.textWidth(new StringBuffer().append("").append(GameState.lives).toString(), 1) / 2), scaleY(67) + this.goldMedalImage.getHeight(), 1);
                    this.fontRenderer.drawText(g, "" + GameState.coins, scaleX(20) - (FontRenderer.textWidth(new StringBuffer().append("").append(GameState.coins).toString(), 1) / 2), scaleY(70) + this.goldMedalImage.getHeight(), 1);
                    this.fontRenderer.drawText(g, "" + GameState.keys, scaleX(30) - (FontRenderer.textWidth(new StringBuffer().append("").append(GameState.keys).toString(), 1) / 2), scaleY(67) + this.goldMedalImage.getHeight(), 1);
                    return;

                case 11:
                    g.drawImage(this.commonPopupImage, this.frameX, this.frameY, 0);
                    g.drawRegion(this.commonPopupImage, 0, 0, this.commonPopupImage.getWidth(), this.commonPopupImage.getHeight(),
                            Sprite.TRANS_MIRROR, this.frameX + this.commonPopupImage.getWidth(), this.frameY, 0);
                    this.fontRenderer.drawText(g, "Are You Sure ?", this.frameX + (((this.commonPopupImage.getWidth() << 1) - FontRenderer.textWidth("Are You Sure ?", 1)) / 2), this.frameY + scaleY(12), 1);
                    g.drawImage(this.dialogYesImage, this.dialogYesX, this.dialogYesY, 0);
                    g.drawImage(this.crossIconImage, this.crossIconX, this.crossIconY, 0);
                    break;

                case 12:
                    g.drawImage(this.commonPopupImage, this.frameX, this.frameY, 0);
                    g.drawRegion(this.commonPopupImage, 0, 0, this.commonPopupImage.getWidth(), this.commonPopupImage.getHeight(),
                            Sprite.TRANS_MIRROR, this.frameX + this.commonPopupImage.getWidth(), this.frameY, 0);
                    // The question is split over two lines, each centred across the doubled popup
                    // width.
                    this.fontRenderer.drawText(g, "Do you want to", this.frameX + (((this.commonPopupImage.getWidth() << 1) - FontRenderer.textWidth("Do you want to", 1)) / 2), this.frameY + scaleY(9), 1);
                    this.fontRenderer.drawText(g, "skip this level ?", this.frameX + (((this.commonPopupImage.getWidth() << 1) - FontRenderer.textWidth("skip this level ?", 1)) / 2), this.frameY + scaleY(17), 1);
                    g.drawImage(this.dialogYesImage, this.dialog2YesX, this.dialog2YesY, 0);
                    g.drawImage(this.crossIconImage, this.crossButtonX, this.crossButtonY, 0);
                    break;

                // Unknown states draw nothing.
                default:
                    return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /* ---- Main game loop ---- */

    public final void run() {
        // Loops for the life of the canvas, requesting a repaint on every pass. Both splash
        // thresholds count from the same startTime, so screen 0 shows for about 2 s and screen 1
        // for about 6 s more.
        while (true) {
            if (this.screenState == 0 && (
                    System.currentTimeMillis() - this.startTime > 2000)) {
                // A failed load is only printed; the state still advances.
                try {
                    loadSplash();
                    this.coinIconImage = Image.createImage("/splashgamename.png");
                    this.lockUnfocusedImage = Image.createImage("/splashpirate.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.screenState = 1;
            }
            if (this.screenState == 1 && (
                    System.currentTimeMillis() - this.startTime > 8000)) {
                try {
                    loadPirateBackground();
                    loadMainMenuImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // footerY is computed from floorImage, so it must come after the loads above. It
                // places the floor flush with the bottom edge.
                this.doorTimer = 0;
                this.footerY = GameState.height - this.floorImage.getHeight();
                this.screenState = 2;
            }
            // The view window is reset to the full screen before each repaint request.
            layerManager.setViewWindow(0, 0, GameState.width, GameState.height);
            repaint();
        }
    }

    /**
     * r is {x, y, width, height}, and edges are excluded. With r = {10, 10, 20, 20}, x = 10 and x
     * = 30 miss while 11 to 29 hit; y works the same.
     */
    private static boolean isPointInRect(int x, int y, int[] r) {
        return x > r[0] && x < r[0] + r[2] && y > r[1] && y < r[1] + r[3];
    }

    /**
     * Percent of the screen width, truncated. Example: with width 240, scaleX(10) = 24 and
     * scaleX(1) = 2.
     */
    private static int scaleX(int v) {
        return GameState.width * v / 100;
    }

    /**
     * Percent of the screen height, truncated; multiplying first keeps precision. Example: with
     * height 320, scaleY(15) = 48.
     */
    private static int scaleY(int v) {
        return GameState.height * v / 100;
    }
}
