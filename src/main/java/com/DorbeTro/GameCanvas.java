/*
 * Runs a grid game on one full-screen MIDP Canvas whose behaviour is chosen by screenState, which
 * takes values 0 to 12. The constructor loads images and fills the GameState button tables, run is
 * a busy loop that leaves the logo after 2 s and the splash after 8 s and keeps calling repaint,
 * and paint draws whichever state is current. A press mostly just sets a flag, and pointerReleased
 * acts only when the release lands in the same GameState rectangle. In play (state 3), a tap
 * inside one of four screen triangles moves the hero one 40-pixel cell unless the tile layer holds
 * tile 1 there, then scans thinWallList and doorList to undo the step or flag a door to turn.
 * paint animates flagged doors for about 100 ms, flips their orientation and calls pairPieces,
 * which can flag connected pieces in turn, while checkLevelComplete, also run from paint, records
 * a rating through LevelLockStore once the hero overlaps the destination sprite.
 */
package com.DorbeTro;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.midlet.MIDlet;

// =============================================================================
// GameCanvas
// Central game canvas: loads the game's images and lays out the
// touch areas of each screen.
// =============================================================================
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Kept for the two platformRequest calls that open GameState.likeBoxUrl, and copied into a
     * static field when the cancel button on screen 7 is tapped.
     */
    private MIDlet midlet;
    // --- State Fields ---
    private int screenState = 0;
    /**
     * logoX and logoY centre logoImage on the 400x240 area and are set once in the constructor; a
     * 100x60 logo lands at (150, 90). Screen 7 draws the reloaded logo at likeLogoX and likeLogoY
     * instead of here.
     */
    private int logoX;
    private int logoY;
    /**
     * Read only by run. The logo screen gives way to the splash once more than 2000 ms have passed
     * since construction, and the splash gives way to the menu after 8000 ms, so the splash stays
     * up for roughly 6 s. It is never reset and nothing sets screenState back to 0 or 1, so each
     * of those transitions happens once.
     */
    private long startTime;

    /**
     * Built on demand by buildLevelLayer for the current levelIndex and then reused. restartLevel
     * removes it from layerManager and sets it to null, so the next build reads the rows of
     * whatever level is now selected.
     */
    private TiledLayer tileLayer;	//the tiled layer
    // --- Game Logic Fields ---
    /**
     * Set only by drawArrows from pageLevel.
     */
    private int frameCount = 0;	//current arrow animation frame
    /**
     * Holds the hero sprite, the destination sprite and the tile layer appended by attachLayers.
     * In MIDP the first layer appended sits in front, so the hero draws over the destination and
     * both over the tiles. Appending a layer that is already present first removes it, so repeated
     * attachLayers calls never hold two copies of the same sprite.
     */
    private LayerManager layerManager;	//layers of the game

    /**
     * Zero-based level being played, 0 to 29. It indexes every PieceTables table, builds the
     * "level<n>:<row>:" keys that buildLevelLayer searches for, and selects the LevelLockStore
     * entries. The play screen shows it plus one, such as 5/30 for index 4.
     */
    private int levelIndex = 0;
    private int pageOffset = 0;
    /**
     * Field initializers run before the constructor body, so these defaults feed the four
     * signed-area values computed there. Changing any of them changes leftAreaTotal,
     * rightAreaTotal, upAreaTotal or downAreaTotal.
     *
     * topLeftX through bottomRightY are the corner coordinates of the four direction triangles tested
     * in pointerPressed. Changing one moves a corner shared by two regions, and the area totals
     * compared there must still agree.
     */
    private int topLeftX = 40;
    private int scrollOffsetX = 0;
    private int bottomLeftX = 50;
    // --- Layout Configuration ---
    private int bottomLeftY = 240;
    /**
     * centerX and centerY are the apex shared by all four direction triangles. With the defaults,
     * left is (50,240)-(40,0)-(200,120), up is (40,0)-(350,10)-(200,120), right is
     * (350,10)-(400,240)-(200,120) and down is (400,240)-(50,240)-(200,120).
     */
    private int centerX = 200;
    private int centerY = 120;
    private int topRightX = 350;
    private int topRightY = 10;
    private int bottomRightX = 400;
    private int bottomRightY = 240;
    /**
     * Font image type passed to getImageHeight only for the y of the HELP title; every other text
     * call in this class passes type 1 directly.
     */
    private int fontImageType = 1;
    /**
     * helpUpperLeftY, helpUpperRightY, helpLowerY and helpTextGap are percentages of the screen
     * height, turned into pixels by scaleY. With a height of 240, 16 gives 38 px, 45 gives 108 px
     * and 48 gives 115 px.
     */
    private int helpUpperLeftY = 16;
    private int helpUpperRightY = 16;
    private int helpLowerY = 45;
    private int helpTextGap = 48;

    // --- Resources ---
    private Vector angleList;
    /**
     * Vector3D entries made by loadLevel from PieceTables.thinWalls, with type codes 5, 6, 11 and
     * 12 and pixel positions moved 3 px up for 5 and 11 or 3 px left for 6 and 12. paint draws all
     * four codes, while the directional taps scan only 11 and 12, the ones that can push the hero
     * back.
     */
    private Vector thinWallList;
    /**
     * Same-index partner of angleList: entry i of each comes from the same table row. The tap
     * handlers, the four isDoorBlocked methods, pairPieces and paint all walk this one Vector in
     * order. In the blocking checks the first match decides, so reordering the rows of
     * PieceTables.doors can change outcomes.
     */
    private Vector doorList;	//doors of the level
    /**
     * Scratch references that loadLevel reuses while building each entry before adding it to its
     * list; no other method reads them.
     */
    private Coord3 currentAngle;
    private Vector3D currentThinWall;
    private LevelData currentDoor;

    /**
     * Drawn only on the logo screen. The first splash frame sets it to null and nothing reloads
     * it, since the logo screen is never shown again.
     */
    private Image logoBackgroundImage;
    private Image skipIconImage;	//skip hint image
    /**
     * Overlay drawn on an unlocked box whose level is marked skipped; drawLevelSelect then draws
     * the number again so it stays visible above the overlay.
     */
    private Image skippedLevelImage;
    /**
     * Tile sheet loaded once by the first buildLevelLayer call and kept for later levels.
     * TiledLayer requires its width and height to be whole multiples of the 40-pixel tile. Tile
     * numbers in the level text count its 40x40 cells from 1, and 0 leaves a cell empty.
     */
    private Image tileSheetImage;
    private Image arrowImage2;
    private Image coinImage;
    /**
     * Drawn in paint straight from the PieceTables.thinWalls entries with a 5-pixel shift,
     * independently of the 3-pixel shift that loadLevel stores in thinWallList.
     */
    private Image planeWallHorizontalImage;
    private Image planeWallVerticalImage;
    /**
     * Hero sheet loaded once by getHeroSprite and cut there into 32x32 frames.
     */
    private Image heroTileImage;
    private Image buttonFrameImage;
    /**
     * The four corner images are created on first use: angleLeftTopImage inside paint, the other
     * three through their getters. loadLevel also calls those getters, because it offsets corner
     * positions by the image size.
     */
    private Image angleLeftTopImage;
    private Image angleLeftDownImage;
    private Image angleRightTopImage;
    private Image angleRightDownImage;
    private Image switchImage;
    /**
     * Overwritten with a freshly created image on every getHorizontalDoorImage call. The door
     * tests use only its height, and only the width of its counterpart verticalDoorImage.
     */
    private Image horizontalDoorImage;
    /**
     * Resting images for doors. Each one covers two type-and-orientation pairs, as the
     * resting-door code in paint shows. All four are loaded in the constructor.
     */
    private Image leftTop90LeftDown0Image;
    private Image rightTop0RightDown90Image;
    private Image leftDown90RightDown0Image;
    private Image leftTop0RightTop90Image;
    /**
     * Intermediate frames for a turning door: the 30 image then the 60 image when turning from 0
     * to 90, and the reverse order when turning back, with one pair for each of the four door
     * types.
     */
    private Image leftTopFrame30Image;
    private Image leftTopFrame60Image;
    private Image rightTopFrame30Image;
    private Image rightTopFrame60Image;
    private Image leftDownFrame30Image;
    private Image leftDownFrame60Image;
    private Image rightDownFrame30Image;
    private Image rightDownFrame60Image;
    /**
     * Menu and popup background, drawn once and again mirrored at x = width / 2, so it fills the
     * 400-pixel width only when the image is 200 wide. It is set to null on entering play or help
     * and reloaded by loadPirateBackground on the way back.
     */
    private Image pirateBackgroundImage;
    /**
     * Play-screen background, drawn with its mirror the same way. loadFinalBackground loads it
     * only when null, and checkLevelComplete and the home button set it to null.
     */
    private Image finalBackgroundImage;

    /**
     * Each play button has a focused image, shown while its pressed flag is set between press and
     * release, and an unfocused image otherwise.
     */
    private Image pauseFocusedImage;
    private Image pauseUnfocusedImage;
    private Image replayFocusedImage;
    private Image replayUnfocusedImage;
    private Image homeFocusedImage;
    private Image homeUnfocusedImage;
    private Image logoImage;
    /**
     * Full-screen image shared by the splash screen and the final results screen. loadSplash loads
     * it only when it is null, and releaseSplash drops it when either screen is left.
     */
    private Image splashImage;
    private Image splashPirateImage;
    private Image splashGameNameImage;
    /**
     * On release the four menu buttons lead to level select (A), credits (B), the exit
     * confirmation (C) and the help screen (D). Each pressed image is drawn centred over its
     * normal image.
     */
    private Image buttonAImage;
    private Image buttonAPressedImage;
    private Image buttonBImage;
    private Image buttonBPressedImage;
    private Image buttonCImage;
    private Image buttonCPressedImage;
    private Image buttonDImage;
    private Image buttonDPressedImage;
    /**
     * Menu floor image drawn at mainMenuY. It is released when the menu is left for level select,
     * credits or help, and loadMainMenuImage reloads it before the menu is shown again.
     */
    private Image mainMenuImage;
    /**
     * Loaded on entering level select and set to null when a level starts; state 5 draws it flush
     * with the bottom edge.
     */
    private Image levelScreenImage;

    /**
     * Its size is both the drawn box and the tap area of each level box in pointerReleased. A
     * larger image therefore widens the hit area without moving the grid spacing of 44 px across
     * and 48 px down.
     */
    private Image levelBoxImage;

    private Image lockImage;
    private Image goldMedalImage;
    private Image silverMedalImage;
    private Image bronzeMedalImage;
    /**
     * The three page buttons draw arrowImage at x 140, 188 and 236, and arrowFrameImage is drawn
     * over the one for the current page.
     */
    private Image arrowFrameImage;	//arrow image current frame
    private Image arrowImage;	//arrow image
    /**
     * Every popup draws this image and then its mirror immediately to its right, so a popup is
     * twice the image width wide and once its height tall.
     */
    private Image commonPopupImage;
    /**
     * Popup icons for replay, level select and next level. The final screen reuses
     * replayPopupIconImage and levelScreenPopupIconImage, and while a popup button is pressed its
     * focused variant is centred over it.
     */
    private Image replayPopupIconImage;
    private Image levelScreenPopupIconImage;
    private Image nextLevelPopupIconImage;
    private Image homeIconImage;
    private Image focusedReplayPopupIconImage;
    private Image focusedLevelScreenPopupIconImage;
    private Image focusedNextLevelPopupIconImage;
    /**
     * Marker drawn in play, centred on each door's pivot grid point.
     */
    private Image doorCircleImage;
    private Image resumeButtonImage;
    /**
     * Like-screen images, loaded only when the exit confirmation is accepted; nothing sets them
     * back to null afterwards.
     */
    private Image likeButtonImage;
    private Image cancelButtonImage;
    private Image likeFbImage;
    /**
     * Sky strip drawn at (40, 12), with its mirror next to it, on the menu and level-select
     * screens.
     */
    private Image nightSkyImage;
    private Image dialogYesImage;
    private Image crossIconImage;

    /**
     * Indexed by rating minus one: rating 1 shows gold, 2 silver and 3 bronze. A rating outside 1
     * to 3 would index outside this three-element array.
     */
    private Image[] medalImages;

    // Help Screen Assets
    private Image helpAnim1Frame1;
    /**
     * The fourteen help frames are loaded when the help button is released and set to null when
     * the help back button is released. Paint state 9 can rely on them only while the help screen
     * is up.
     */
    private Image helpAnim1Frame2;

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

    /**
     * Both back images are shared by the help, level-select and credits screens, and the focused
     * one is centred over the unfocused one while pressed.
     */
    private Image backFocusedImage;	//back image selected option
    private Image backUnfocusedImage;	//back image not selected option
    /**
     * Final-screen images, created by checkLevelComplete when the last level ends and dropped by
     * releaseCongoImages when that screen is left. congoRockImage is drawn with its mirror beside
     * it, and the counts are centred across the pair.
     */
    private Image congoPirateImage;
    private Image clearedImage;
    private Image congoRockImage;

    /**
     * Created lazily by getDestinationSprite and repositioned on every attachLayers call;
     * checkLevelComplete tests the hero against it.
     */
    private Sprite destinationSprite;
    // --- Game States ---
    private boolean upTapped = false;
    /**
     * Each of the four tapped flags is set when a tap lands in its direction triangle and cleared
     * on the next release in play; no other code reads them.
     */
    private boolean downTapped = false;
    private boolean leftTapped = false;
    private boolean rightTapped = false;

    /**
     * Set by each directional tap: true when the target cell held a wall and the hero did not
     * move.
     *
     * Read only by isDoorBlockedUp, where it skips every id 1 object.
     */
    private boolean wallAhead = false;	//wall in the target cell
    /**
     * Cleared at the start of each directional tap and set by the first hazard or door that undoes
     * the step, so later doors in the same scan are not flagged. It keeps its value between taps
     * until the next tap clears it.
     */
    private boolean pushedBack = false;
    // Tile rows of all levels, read as text
    private String levelArrayData;

    /**
     * Each sequence indexes frames of the sprite it is applied to, and Sprite rejects an index
     * outside its frame set. The sheet therefore needs at least 16 frames for upFrames.
     *
     * Hero animations by direction: downFrames for down, upFrames for up, leftFrames for
     * left, rightFrames for right.
     */
    private int[] downFrames = { 0, 1, 2, 3 };
    private int[] upFrames = { 12, 13, 14, 15 };
    private int[] leftFrames = { 4, 5, 6, 7 };
    private int[] rightFrames = { 8, 9, 10, 11 };

    /**
     * Timer task run every 75 ms from construction. Each directional tap sets a new frame sequence
     * and then calls start, and paint calls stop(false) once the animated sprite reaches the frame
     * it checks for.
     */
    private SpriteAnimator heroAnimator;
    /**
     * A single Timer thread drives the animator for the life of the canvas; nothing in this class
     * cancels it.
     */
    private Timer gameTimer;
    /**
     * Created on the first getHeroSprite call, which the constructor makes while building
     * heroAnimator, and kept across levels; loadLevel only moves it.
     */
    private TileSprite heroSprite;

    /**
     * Scratch values rewritten by every tap in play. Each holds the absolute value of an int that
     * was already halved with truncation, so taps are compared against whole-number totals. The
     * largest values stay far below 2^24, where float would start losing whole numbers.
     */
    private float leftAreaA;
    private float leftAreaB;
    private float leftAreaC;
    private float upAreaA;
    private float upAreaB;
    private float upAreaC;
    private float rightAreaA;
    private float rightAreaB;
    private float rightAreaC;
    private float downAreaA;
    private float downAreaB;
    private float downAreaC;
    /**
     * Areas of the four direction triangles, worked out once in the constructor from the corner
     * fields: 18600 for left, 20000 for right, 17800 for up and 21000 for down with the defaults.
     */
    private long leftAreaTotal;
    private long rightAreaTotal;
    private long upAreaTotal;
    private long downAreaTotal;
    // --- Input State ---
    private boolean pausePressed = false;
    /**
     * replayPressed and homePressed, like pausePressed, are set in pointerPressed and cleared in
     * pointerReleased, and paint shows the focused image while one is set.
     */
    private boolean replayPressed = false;
    private boolean homePressed = false;

    /**
     * Top-left corners of the play buttons, computed once in the constructor; the home button
     * always sits at y 0 against the right edge.
     */
    private int pauseButtonX;
    private int pauseButtonY;
    private int replayButtonX;
    private int replayButtonY;
    private int homeButtonX;
    private int homeButtonY;
    /**
     * Top-left corners of the four menu buttons; A, B and C are centred horizontally while D sits
     * at x 340.
     */
    private int buttonAX;
    private int buttonAY;
    private int buttonBX;
    private int buttonBY;
    private int buttonCX;
    private int buttonCY;
    private int buttonDX;
    private int buttonDY;
    private int doorTimer;
    /**
     * y of the menu floor image, set in run when the menu first appears so the image's bottom
     * meets the screen's bottom. Later reloads of the image do not recompute it.
     */
    private int mainMenuY;
    /**
     * Menu pressed flags, one per button; paint shows the pressed image while a flag is set.
     */
    private boolean buttonAPressed = false;
    private boolean buttonBPressed = false;
    private boolean buttonCPressed = false;
    private boolean buttonDPressed = false;

    /**
     * Top-left corners of the three icons on the level-complete popup, computed once in the
     * constructor.
     */
    private int replayPopupX;
    private int replayPopupY;
    private int levelScreenPopupX;
    private int levelScreenPopupY;
    private int nextLevelPopupX;
    private int nextLevelPopupY;
    /**
     * Popup and pause-screen pressed flags; they follow the same press-then-release rule as the
     * menu buttons.
     */
    private boolean replayPopupPressed = false;
    private boolean levelScreenPopupPressed = false;
    private boolean nextLevelPopupPressed = false;
    private boolean resumePressed = false;

    /**
     * Top-left corner of the resume button, centred inside the doubled popup.
     */
    private int resumeButtonX;
    private int resumeButtonY;
    private LevelLockStore levelLockStore;
    /**
     * Highest unlocked level index found by the constructor's scan; it also picks the theme
     * unlocked at start and seeds pageLevel.
     */
    private int currentLevelIndex = 0;
    /**
     * Top-left corner of every popup. Its width is twice commonPopupImage's width, because each
     * popup draws the image and then its mirror.
     */
    private int popupX;
    private int popupY;
    /**
     * Positions for screen 7, computed in pointerPressed when the exit confirmation is accepted
     * and zero until then.
     */
    private int likeButtonX;
    private int likeButtonY;
    private int cancelButtonX;
    private int cancelButtonY;
    private int likeLogoX;
    private int likeLogoY;
    private int likeFbX;
    private int likeFbY;
    /**
     * crossIcon and dialogYes positions belong to the exit confirmation (state 11); the skip
     * confirmation keeps a copy of them in the skip fields.
     */
    private int crossIconX;
    private int crossIconY;
    private int dialogYesX;
    private int dialogYesY;
    private int upPushBacks;
    /**
     * Push-back counters, one per direction: upPushBacks for up, downPushBacks for down,
     * leftPushBacks for left, rightPushBacks for right. Only the first match undoes the step, so
     * several overlapping hazards never move the hero back twice.
     */
    private int downPushBacks;
    private int leftPushBacks;
    private int rightPushBacks;
    /**
     * Help back button position, (360, 192). drawLevelSelect also draws its back image here, which
     * lines up with levelSelectBackX and levelSelectBackY because all three back buttons use
     * scaleX(90) and scaleY(80).
     */
    private int backButtonX;
    private int backButtonY;
    private int levelSelectBackX;
    private int levelSelectBackY;
    /**
     * creditsBackX and creditsBackY place the unfocused back image; the focused image is centred on the
     * same spot.
     */
    private int creditsBackX;	//horizontal position of the credits back button
    private int creditsBackY;	//vertical position of the credits back button
    private int skipCrossX;
    private int skipCrossY;
    private int skipYesX;
    private int skipYesY;
    /**
     * Final-screen icon positions, set in checkLevelComplete before state 10 is entered and zero
     * until then.
     */
    private int finalReplayX;
    private int finalReplayY;
    private int levelsSmallX;
    private int levelsSmallY;
    private int levelsBigX;
    private int levelsBigY;
    private int clearedX;
    private int clearedY;
    /**
     * Number of levels still marked skipped, recounted each time the final screen is reached; that
     * screen shows 30 minus this as cleared.
     */
    private int skippedCount;
    /**
     * Top-left corner of the skip hint, flush with the right edge and centred vertically.
     */
    private int skipIconX;
    private int skipIconY;
    /**
     * The constructor stores a 0-based level index here, while the page buttons and the menu store
     * k * 10 + 1; drawArrows compares either form against the same thresholds.
     */
    private int pageLevel;	//level number that picks the page arrow
    private Image gameNameImage;
    /**
     * Running y used while drawScrollingText lays out the credits; it restarts at half the height
     * on every paint.
     */
    private int creditsLineY;
    /**
     * Draws every text string with bitmap font images. textWidth is static, and getImageHeight
     * gives the line height used for stacking.
     */
    private FontRenderer fontRenderer;	//font rendering
    /**
     * Set when the help back button is pressed and cleared on release; while it is set, the
     * focused back image is drawn.
     */
    private boolean helpBackPressed = false;
    // --- Animation Timers ---
    private long helpUpperTime;
    /**
     * helpUpperTime and helpLowerTime time the two help animation loops. Both start at 0, so on
     * the first help paint the elapsed time is already past the loop length: no frame is drawn and
     * the timer restarts from that moment.
     */
    private long helpLowerTime;
    private boolean creditsBackPressed = false;	//credits back pressed
    /**
     * Level-select back flag. The grid boxes and page arrows on the same screen act on release
     * alone, with no pressed flag.
     */
    private boolean levelSelectBackPressed = false;
    /**
     * Clock value when the current level started. restartLevel sets it, and a level-select tap
     * sets it again just afterwards.
     */
    private long levelStartTime;
    /**
     * Current time minus pausedTime, recomputed on every play frame; subtracting levelStartTime
     * from it gives play time without pauses.
     */
    private long elapsedTime;
    /**
     * Total milliseconds spent paused in the current level; resume adds each pause's length and
     * restartLevel clears it.
     */
    private long pausedTime;
    /**
     * Set when play is paused, by the pause button or by hideNotify; resume measures the pause
     * from it.
     */
    private long pauseStartTime;
    private long pauseEnd;
    /**
     * Length of the last pause, cleared when a pause starts and set on resume.
     */
    private long pauseLength;
    /**
     * Drawn top to bottom, one font line apart, by drawScrollingText. Empty strings leave blank
     * gaps, and the point where the scroll restarts depends on the number of entries.
     */
    private String[] creditsLines = { "CREDITS", // section header
            "", "'Pirate And Doors'", "Version 1.0.0", "Developed and published by", "Bluefin Games Co.",
            "", "Director", "Alex Carter", "Sam Rivers", "", "Art", "Jamie Lane", "", "Programmer",
            "Alex Carter", "", "Designers", "Sam Rivers", "Alex Carter", "", "QA", "Chris Moore", "Taylor Reed",
            "", "All the use of this", "software is subjected to", "the terms and conditions at", "bluefin.example.",
            "This software is provided", "without warranty of any kind.", "Bluefin Games will not be",
            "liable for any incidental", "and consequential damages", "relating your use of this", "software." };

    /**
     * Pixels the credits text has moved up. drawScrollingText adds 0.04 for each line drawn, and
     * the credits button resets it to 0.
     */
    private float creditsScrollY;

    private long clockSeconds;

    private long clockMinutes;

    /**
     * Whole seconds of play in the current level. 135 gives clockMinutes 2 and clockSeconds 15,
     * shown as 2:15, while 65 shows as 1:5 because seconds are not zero-padded.
     */
    private long playSeconds;

    /**
     * Settings table built on the first cancel tap of screen 7 and kept in a static field together
     * with the MIDlet.
     */
    static Hashtable configHashTable;
    static MIDlet vservMidlet;

    /**
     * Set on the first cancel tap of screen 7 and never cleared, so every later cancel tap breaks
     * out before building the table or creating the manager again.
     */
    static boolean isEndInstanceRunning;


    /**
     * Loads the images needed at start, fills every GameState button table and starts the hero
     * animator. An image that fails to load throws IOException out of the constructor. The order
     * matters wherever a position reads an image size or the 400x240 size set first.
     */
    GameCanvas(UnlockDoorMidlet midlet) throws IOException {

        this.midlet = midlet;
        // popupX, popupY, logoX, logoY, skipIconX and the button positions below all read these
        // two values, so they must be assigned before any of them.
        GameState.width = 400;
        GameState.height = 240;
        // Initialize Images
        skipIconImage = Image.createImage("/skipIcon.png");
        skippedLevelImage = Image.createImage("/skipS.png");
        logoBackgroundImage = Image.createImage("/bglogo.png");
        this.gameNameImage = Image.createImage("/pirateMenuGameName.png");
        fontRenderer = new FontRenderer();

        // Set full-screen mode
        setFullScreenMode(true);

        // Initialize Level Lock Store
        levelLockStore = new LevelLockStore();

        // logoX and logoY below read logoImage, which this constructor does not otherwise
        // assign, so this call has to stay ahead of them.
        loadLogoImage();
        // The whole level text is kept as one string, one char per byte; readTextResource returns
        // null when the resource cannot be read.
        this.levelArrayData = readTextResource("levelarray");
        this.pauseFocusedImage = Image.createImage("/focusedpause.png");
        this.pauseUnfocusedImage = Image.createImage("/unfocusedpause.png");
        this.replayFocusedImage = Image.createImage("/focusedreplay.png");
        this.replayUnfocusedImage = Image.createImage("/unfocusedreplay.png");
        this.homeUnfocusedImage = Image.createImage("/unfocusedhome.png");
        this.homeFocusedImage = Image.createImage("/focusedhome.png");

        // Menu button images; the positions and GameState.menuButtons further down read their
        // sizes, so they have to load first.
        this.buttonAImage = Image.createImage("/playunfocus.png");
        this.buttonAPressedImage = Image.createImage("/playfocus.png");
        this.buttonBImage = Image.createImage("/creditunfocus.png");
        this.buttonBPressedImage = Image.createImage("/creditfocus.png");
        this.buttonCImage = Image.createImage("/exitunfocus.png");
        this.buttonCPressedImage = Image.createImage("/exitfocus.png");
        this.buttonDImage = Image.createImage("/infounfocus.png");
        this.buttonDPressedImage = Image.createImage("/infofocus.png");

        this.nightSkyImage = Image.createImage("/nightSky.png");

        // Level-select images: the box, the three medals, the lock and the arrow pair used for the
        // page buttons.
        this.levelBoxImage = Image.createImage("/levelIcon.png");
        this.goldMedalImage = Image.createImage("/goldmedalfinal.png");
        this.silverMedalImage = Image.createImage("/silvermedalfinal.png");
        this.bronzeMedalImage = Image.createImage("/bronzeMedalfinal.png");
        this.lockImage = Image.createImage("/lockImage.png");
        this.arrowFrameImage = Image.createImage("/focusedZoneIcon.png");
        this.arrowImage = Image.createImage("/unfocusedZoneIcon.png");
        // The popup image; popupX and popupY further down depend on its size, and every popup
        // position is measured from those two.
        this.commonPopupImage = Image.createImage("/commonPopup.png");
        Image.createImage("/congratsWin.png");
        this.levelScreenPopupIconImage = Image.createImage("/LevelScreenIconForPopUp.png");
        this.nextLevelPopupIconImage = Image.createImage("/NextLevelIconPopUp.png");
        this.replayPopupIconImage = Image.createImage("/ReplayIconForPopPup.png");
        this.focusedLevelScreenPopupIconImage = Image.createImage("/FocusedLevelScreenIconForPopUp.png");
        this.focusedNextLevelPopupIconImage = Image.createImage("/FocusedNextLevelIconPopUp.png");
        this.focusedReplayPopupIconImage = Image.createImage("/FocusedReplayIconForPopPup.png");
        this.resumeButtonImage = Image.createImage("/resumeBtn.png");
        // Plane wall images used by the table-driven wall drawing in paint.
        this.planeWallHorizontalImage = Image.createImage("/planewallhori.png");
        this.planeWallVerticalImage = Image.createImage("/planewallvert.png");
        Image.createImage("/drwallleft.png");
        Image.createImage("/drwallright.png");
        Image.createImage("/drwalltop.png");
        Image.createImage("/drwalldown.png");

        // Door Walls (Corners)
        Image.createImage("/srLefttopround.png");
        Image.createImage("/srLeftdownround.png");
        Image.createImage("/srRighttopround.png");
        Image.createImage("/srRightdownround.png");
        Image.createImage("/srTopleftround.png");
        Image.createImage("/srToprightround.png");
        Image.createImage("/srDownleftround.png");
        Image.createImage("/srDownrightround.png");
        // Level Switches
        this.leftTop90LeftDown0Image = Image.createImage("/leftTop90LeftDown0.png");
        this.leftDown90RightDown0Image = Image.createImage("/leftDown90RightDown0.png");
        this.rightTop0RightDown90Image = Image.createImage("/rightTop0rightDown90.png");
        this.leftTop0RightTop90Image = Image.createImage("/leftTop0RightTop90.png");
        Image.createImage("/leftTopFrame0.png");
        this.leftTopFrame30Image = Image.createImage("/leftTopFrame30.png");
        this.leftTopFrame60Image = Image.createImage("/leftTopFrame60.png");
        Image.createImage("/leftTopFrame90.png");
        Image.createImage("/rightTopFrame0.png");
        this.rightTopFrame30Image = Image.createImage("/rightTopFrame30.png");
        this.rightTopFrame60Image = Image.createImage("/rightTopFrame60.png");
        Image.createImage("/rightTopFrame90.png");

        Image.createImage("/leftDownFrame0.png");
        this.leftDownFrame30Image = Image.createImage("/leftDownFrame30.png");
        this.leftDownFrame60Image = Image.createImage("/leftDownFrame60.png");
        Image.createImage("/leftDownFrame90.png");

        Image.createImage("/rightDownFrame0.png");
        this.rightDownFrame30Image = Image.createImage("/rightDownFrame30.png");
        this.rightDownFrame60Image = Image.createImage("/rightDownFrame60.png");
        Image.createImage("/rightDownFrame90.png");
        // Door marker, plus the confirm and cancel icons shared by the exit and skip dialogs.
        this.doorCircleImage = Image.createImage("/doorcircle.png");
        this.dialogYesImage = Image.createImage("/righticon.png");
        this.crossIconImage = Image.createImage("/crossicon.png");

        this.backUnfocusedImage = Image.createImage("/backunfocus.png");
        this.backFocusedImage = Image.createImage("/backfocus.png");
        Image.createImage("/forwardfocus.png");
        Image.createImage("/forwardunfocus.png");
        // Order is gold, silver, bronze, matching ratings 1, 2 and 3 through the rating-minus-one
        // index.
        this.medalImages = new Image[] { goldMedalImage, silverMedalImage, bronzeMedalImage };
        // The popup spans twice its image width, centred horizontally but only once its height
        // vertically. With a 100 px wide popup on the 400 px game width, popupX is 200 - 100 =
        // 100.
        this.popupX = GameState.width / 2 - (commonPopupImage.getWidth() * 2) / 2;
        // With an 80-pixel-high popup image, popupY is 120 - 40 = 80.
        this.popupY = GameState.height / 2 - commonPopupImage.getHeight() / 2;

        // Initialize timers and sprites
        this.gameTimer = new Timer();
        // A 100x60 logo gives logoX 150 and logoY 90.
        this.logoX = (GameState.width - this.logoImage.getWidth()) / 2;
        this.logoY = (GameState.height - this.logoImage.getHeight()) / 2;
        // A 60x100 skip icon sits at (340, 70), against the right edge.
        this.skipIconX = GameState.width - this.skipIconImage.getWidth();
        this.skipIconY = (GameState.height - this.skipIconImage.getHeight()) / 2;
        // Initialize timing
        this.startTime = System.currentTimeMillis();
        // Initialize layer manager
        this.layerManager = new LayerManager();
        // Start the hero animator
        this.heroAnimator = new SpriteAnimator(this, getHeroSprite(), false);
        // Runs the animator at once and then every 75 ms on the timer thread. Building the
        // animator called getHeroSprite, which placed the hero from level 0's start cell without
        // the 3-column and 1-row offset; loadLevel moves it before play.
        this.gameTimer.scheduleAtFixedRate(heroAnimator, 0L, 75L);
        // Signed areas of triangles spanned by the fixed layout points
        this.leftAreaTotal = (this.bottomLeftX * (0 - centerY) + topLeftX * (centerY - bottomLeftY)
                + centerX * bottomLeftY) / 2;
        // With the field defaults, leftAreaTotal is (50*(-120) + 40*(-120) + 200*240) / 2 =
        // 18600, and this is (350*120 + 400*110 + 200*(-230)) / 2 = 20000. The sums are int
        // arithmetic, so an odd sum loses its half before widening to long.
        this.rightAreaTotal = (this.topRightX * (bottomRightY - centerY) + this.bottomRightX * (centerY - topRightY)
                + this.centerX * (topRightY - bottomRightY)) / 2;
        // With the defaults this is (40*(10-120) + 350*120 + 200*(-10)) / 2 = 17800.
        this.upAreaTotal = (this.topLeftX * (this.topRightY - centerY) + this.topRightX * centerY
                + this.centerX * (0 - this.topRightY)) / 2;
        // With the defaults this is (400*120 + 50*(-120) + 200*0) / 2 = 21000.
        this.downAreaTotal = (this.bottomRightX * (bottomLeftY - centerY) + this.bottomLeftX * (centerY - bottomRightY)
                + this.centerX * (bottomRightY - bottomLeftY)) / 2;
        // Unlock the first level and count the stored result of each level
        LevelLockStore.unlockLevel(0, true);
        // Levels 0 to 29 are scanned. A stored value of 1, 2 or 3 adds one to goldMedals, silverMedals or
        // bronzeMedals, and any other value adds nothing. The counts are added to whatever GameState
        // already holds, not reset here.
        for (int i = 0; i < 30; i++) {
            GameState.levelRating[i] = LevelLockStore.getRating(i);
            if (GameState.levelRating[i] == 1) {
                GameState.goldMedals++;
            }
            if (GameState.levelRating[i] == 2) {
                GameState.silverMedals++;
            }
            if (GameState.levelRating[i] == 3) {
                GameState.bronzeMedals++;
            }
        }

        // Loads both door images so the fields are set before any tap test; each getter creates a
        // new image on every call in any case.
        getHorizontalDoorImage();
        getVerticalDoorImage();
        // Find last unlocked level
        for (int i = 0; i < 30; i++) {
            // The scan keeps overwriting, so the last unlocked index wins even past a gap: with
            // levels 0, 1 and 5 unlocked, currentLevelIndex is 5.
            if (LevelLockStore.isLevelUnlocked(i))
                this.currentLevelIndex = i;
        }
        // pageLevel receives the 0-based index here, for example 12 for the thirteenth level,
        // which drawArrows maps to the second page arrow.
        this.pageLevel = this.currentLevelIndex;
        // The three ranges do not overlap, so exactly one unlockTheme call runs for any index from
        // 0 to 29.
        if (currentLevelIndex < 10) {
            LevelLockStore.unlockTheme(0, true);
        }
        if (currentLevelIndex >= 10 && currentLevelIndex < 20) {
            LevelLockStore.unlockTheme(1, true);
        }
        if (currentLevelIndex >= 20 && currentLevelIndex < 30) {
            LevelLockStore.unlockTheme(2, true);
        }
        // In-game pause, replay and home buttons
        this.pauseButtonX = scaleX(3);
        // The pause button sits 12 px from the left against the bottom edge, the replay button at
        // (8, 4), and home 8 px from the right edge.
        this.pauseButtonY = GameState.height - this.pauseFocusedImage.getHeight();
        this.replayButtonX = scaleX(2);
        this.replayButtonY = scaleY(2);
        this.homeButtonX = GameState.width - this.homeFocusedImage.getWidth() - scaleX(2);
        this.homeButtonY = 0;
        // Rows are {x, y, width, height} for isPointInRect, in the order pause, replay, home. Each
        // hit area is 20 px wider and taller than its image but starts at the same corner, so it
        // reaches 20 px past the image's right and bottom edges.
        GameState.playButtons = (new int[][] {
                { this.pauseButtonX, this.pauseButtonY, this.pauseUnfocusedImage.getWidth() + 20,
                        this.pauseUnfocusedImage.getHeight() + 20 },
                { this.replayButtonX, this.replayButtonY, this.replayUnfocusedImage.getWidth() + 20,
                        this.replayUnfocusedImage.getHeight() + 20 },
                { this.homeButtonX, 0, this.homeUnfocusedImage.getWidth() + 20, this.homeUnfocusedImage.getHeight() + 20 }
        });
        // Main menu buttons
        this.buttonAX = (GameState.width - this.buttonAImage.getWidth()) / 2;
        // Menu rows at scaleY 20, 48 and 73, which is y 48, 115 and 175 on a 240-pixel height;
        // button D sits at (340, 180).
        this.buttonAY = scaleY(20);
        this.buttonBX = (GameState.width - this.buttonBImage.getWidth()) / 2;
        this.buttonBY = scaleY(48);
        this.buttonCX = (GameState.width - this.buttonCImage.getWidth()) / 2;
        this.buttonCY = scaleY(73);
        this.buttonDX = scaleX(85);
        this.buttonDY = scaleY(75);
        // The row order A, B, C, D has to match the indices the pointer handlers use: 0 for A,
        // then the GameState.BUTTON_CREDITS, BUTTON_EXIT and BUTTON_INFO constants for the others.
        GameState.menuButtons = (new int[][] {
                { this.buttonAX, this.buttonAY, this.buttonAImage.getWidth(), this.buttonAImage.getHeight() },
                { this.buttonBX, this.buttonBY, this.buttonBImage.getWidth(), this.buttonBImage.getHeight() },
                { this.buttonCX, this.buttonCY, this.buttonCImage.getWidth(), this.buttonCImage.getHeight() },
                { this.buttonDX, this.buttonDY, this.buttonDImage.getWidth(), this.buttonDImage.getHeight() }
        });
        // Popup buttons: replay, level screen, next level
        this.replayPopupX = this.popupX + scaleX(4)
                + (this.commonPopupImage.getWidth() * 2 - 16 * (this.replayPopupIconImage.getWidth() / 2));
        // All three popup icons use this y formula, with replayPopupIconImage's height for each;
        // an 80-pixel popup and a 20-pixel icon give popupY + 30.
        this.replayPopupY = this.popupY
                + (this.commonPopupImage.getHeight() - 5 * (this.replayPopupIconImage.getHeight() / 2));
        // With a 100-pixel-wide popup image and 20-pixel icons, replay lands at popupX + 56, level
        // select at popupX + 88 and next level at popupX + 152.
        this.levelScreenPopupX = this.popupX + scaleX(2)
                + (this.commonPopupImage.getWidth() * 2 / 2 - 2 * (this.levelScreenPopupIconImage.getWidth() / 2));
        this.levelScreenPopupY = this.popupY
                + (this.commonPopupImage.getHeight() - 5 * (this.replayPopupIconImage.getHeight() / 2));
        this.nextLevelPopupX = this.popupX + scaleX(3)
                + (this.commonPopupImage.getWidth() * 2 - 6 * (this.nextLevelPopupIconImage.getWidth() / 2));
        this.nextLevelPopupY = this.popupY
                + (this.commonPopupImage.getHeight() - 5 * (this.replayPopupIconImage.getHeight() / 2));
        // Row order replay, level select, next level, picked by index 0, GameState.BUTTON_LEVELS
        // and GameState.BUTTON_NEXT.
        GameState.popupButtons = (new int[][] {
                { this.replayPopupX, this.replayPopupY, this.replayPopupIconImage.getWidth(),
                        this.replayPopupIconImage.getHeight() },
                { this.levelScreenPopupX, this.levelScreenPopupY, this.levelScreenPopupIconImage.getWidth(),
                        this.levelScreenPopupIconImage.getHeight() },
                { this.nextLevelPopupX, this.nextLevelPopupY, this.nextLevelPopupIconImage.getWidth(),
                        this.nextLevelPopupIconImage.getHeight() }
        });
        // Resume button, centred in the popup
        this.resumeButtonX = this.popupX + ((this.commonPopupImage.getWidth() * 2) - this.resumeButtonImage.getWidth()) / 2;
        // Centred vertically the same way as horizontally: a 20-pixel-high button in an 80-pixel
        // popup sits 30 px below popupY.
        this.resumeButtonY = this.popupY + (this.commonPopupImage.getHeight() - this.resumeButtonImage.getHeight()) / 2;
        GameState.resumeButtons = (new int[][] {
                { this.resumeButtonX, this.resumeButtonY, this.resumeButtonImage.getWidth(), this.resumeButtonImage.getHeight() }
        });
        // Confirm and cancel icons
        this.crossIconX = this.popupX + scaleX(26);
        this.crossIconY = this.popupY + scaleY(25);
        // Confirm sits 28 px and cancel 104 px right of popupX, both 60 px below popupY.
        this.dialogYesX = this.popupX + scaleX(7);
        this.dialogYesY = this.popupY + scaleY(25);
        // Row 0 confirms and row GameState.BUTTON_NO cancels, matching the checks pointerPressed
        // makes in state 11.
        GameState.exitButtons = (new int[][] {
                { this.dialogYesX, this.dialogYesY, this.dialogYesImage.getWidth(), this.dialogYesImage.getHeight() },
                { this.crossIconX, this.crossIconY, this.crossIconImage.getWidth(), this.crossIconImage.getHeight() }
        });
        // Back buttons
        this.backButtonX = scaleX(90);
        // All three back buttons share (360, 192), but each screen tests its own GameState table.
        this.backButtonY = scaleY(80);
        GameState.helpButtons = (new int[][] {
                { this.backButtonX, this.backButtonY, this.backUnfocusedImage.getWidth(),
                        this.backUnfocusedImage.getHeight() }
        });
        this.levelSelectBackX = scaleX(90);
        this.levelSelectBackY = scaleY(80);
        GameState.levelSelectButtons = (new int[][] {
                { this.levelSelectBackX, this.levelSelectBackY, this.backUnfocusedImage.getWidth(),
                        this.backUnfocusedImage.getHeight() }
        });
        this.creditsBackX = scaleX(90);
        this.creditsBackY = scaleY(80);
        GameState.creditsButtons = (new int[][] {
                { this.creditsBackX, this.creditsBackY, this.backUnfocusedImage.getWidth(),
                        this.backUnfocusedImage.getHeight() }
        });
        // Second pair of confirm and cancel icons
        this.skipCrossX = this.popupX + scaleX(26);
        // This pair takes exactly the positions of the first confirm and cancel pair but is kept
        // in a separate table, skipButtons.
        this.skipCrossY = this.popupY + scaleY(25);
        this.skipYesX = this.popupX + scaleX(7);
        this.skipYesY = this.popupY + scaleY(25);
        // Rows are in the same confirm-then-cancel order as exitButtons, and pointerReleased reads
        // them by index 0 and GameState.BUTTON_NO.
        GameState.skipButtons = (new int[][] {
                { this.skipYesX, this.skipYesY, this.dialogYesImage.getWidth(),
                        this.dialogYesImage.getHeight() },
                { this.skipCrossX, this.skipCrossY, this.crossIconImage.getWidth(),
                        this.crossIconImage.getHeight() }
        });
    }
    private Image titleImage;
    private Image menuImage2;
    private TiledLayer tiledLayer;
    private int frameCounter = 0;
    private int moveCounter = 0;
    private int hudHeight = 48;
    // --- Constants ---
    private static final int GAME_RENDER_TILE_SIZE = 40;
    private Image keyImage;
    private int screenMode = 0;
    private int screenHeight = 200;
    /**
     * Images for thinWallList entries, loaded on first use: codes 5 and 11 use the horizontal one,
     * and 6 and 12 the vertical one.
     */
    private Image horizontalWallImage;
    private Image verticalWallImage;
    /**
     * Destination image. Sprite cuts it into 32x32 frames, so its sides must be multiples of 32.
     */
    private Image destinationImage;
    private Image verticalDoorImage;
    private Image congoLikeButtonImage;
    /**
     * Final-screen positions for the level-select, home and like icons, set alongside finalReplayX
     * in checkLevelComplete.
     */
    private int finalLevelScreenX;
    private int finalLevelScreenY;
    private int finalHomeX;
    private int finalHomeY;
    private int finalLikeX;
    private int finalLikeY;
    /**
     * Resource path of the image shared by the splash and final screens.
     */
    private static final String SPLASH = "/splash.png";


    /* ---- Painting ---- */

    protected final void paint(Graphics g) {
        // Each case draws its screen in full except 6, 11 and 12, which draw only a popup over
        // whatever the display already shows. An IOException from a lazy image load is printed and
        // ends the frame early.
        try {
            // Values 0 to 12: 0 logo, 1 splash, 2 menu, 3 play, 4 level-complete popup, 5 level
            // select, 6 pause, 7 like screen, 8 credits, 9 help, 10 final results, 11 exit
            // confirmation and 12 skip confirmation.
            switch (this.screenState) {
                case 0:
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    g.drawImage(this.logoBackgroundImage, 0, 0, 0);
                    g.drawImage(this.logoImage, this.logoX, this.logoY, 0);
                    break;

                case 1:
                    // The logo images are dropped on the first splash frame; screen 7 later
                    // reloads logoImage itself.
                    this.logoBackgroundImage = null;
                    this.logoImage = null;
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    // Splash background first, then the pirate image at (4, 24) and the game-name
                    // image at (92, 201), all computed from percentages of 400x240.
                    g.drawImage(this.splashImage, 0, 0, 0);
                    g.drawImage(this.splashPirateImage, scaleX(1), scaleY(10), 0);
                    g.drawImage(this.splashGameNameImage, scaleX(23), scaleY(84), 0);
                    break;

                case 2:
                    // The splash images are released on every menu frame; after the first frame
                    // these checks find null and do nothing.
                    if (this.splashGameNameImage != null) {
                        this.splashGameNameImage = null;
                    }
                    if (this.splashPirateImage != null) {
                        this.splashPirateImage = null;
                    }
                    releaseSplash();
                    g.setColor(217, 215, 140);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    // Sky strip at (40, 12) with its mirror immediately to the right, then the
                    // background and its mirror at x 200, so the background covers the sky where
                    // it is opaque.
                    g.drawImage(this.nightSkyImage, scaleX(10), scaleY(5), 0);
                    g.drawRegion(this.nightSkyImage, 0, 0, this.nightSkyImage.getWidth(), this.nightSkyImage.getHeight(),
                            Sprite.TRANS_MIRROR, scaleX(10) + this.nightSkyImage.getWidth(), scaleY(5), 0);
                    g.drawImage(this.pirateBackgroundImage, 0, 0, 0);
                    g.drawRegion(this.pirateBackgroundImage, 0, 0, this.pirateBackgroundImage.getWidth(), this.pirateBackgroundImage.getHeight(),
                            Sprite.TRANS_MIRROR, GameState.width / 2, 0, 0);
                    // The floor image is drawn before the buttons so that they appear on top of
                    // it.
                    g.drawImage(this.mainMenuImage, 0, this.mainMenuY, 0);
                    if (!this.buttonAPressed) {
                        g.drawImage(this.buttonAImage, this.buttonAX, this.buttonAY, 0);
                    }
                    // Pressed images are centred on the normal ones by half the size difference: a
                    // 90x34 pressed image over an 80x30 button draws 5 px left and 2 px up.
                    if (this.buttonAPressed) {
                        g.drawImage(this.buttonAPressedImage, this.buttonAX - (this.buttonAPressedImage.getWidth() - this.buttonAImage.getWidth()) / 2, this.buttonAY - (this.buttonAPressedImage.getHeight() - this.buttonAImage.getHeight()) / 2, 0);
                    }
                    if (!this.buttonBPressed) {
                        g.drawImage(this.buttonBImage, this.buttonBX, this.buttonBY, 0);
                    }
                    if (this.buttonBPressed) {
                        g.drawImage(this.buttonBPressedImage, this.buttonBX - (this.buttonBPressedImage.getWidth() - this.buttonBImage.getWidth()) / 2, this.buttonBY - (this.buttonBPressedImage.getHeight() - this.buttonBImage.getHeight()) / 2, 0);
                    }
                    if (!this.buttonCPressed) {
                        g.drawImage(this.buttonCImage, this.buttonCX, this.buttonCY, 0);
                    }
                    if (this.buttonCPressed) {
                        g.drawImage(this.buttonCPressedImage, this.buttonCX - (this.buttonCPressedImage.getWidth() - this.buttonCImage.getWidth()) / 2, this.buttonCY - (this.buttonCPressedImage.getHeight() - this.buttonCImage.getHeight()) / 2, 0);
                    }
                    if (!this.buttonDPressed) {
                        g.drawImage(this.buttonDImage, this.buttonDX, this.buttonDY, 0);
                    }
                    if (this.buttonDPressed) {
                        g.drawImage(this.buttonDPressedImage, this.buttonDX - (this.buttonDPressedImage.getWidth() - this.buttonDImage.getWidth()) / 2, this.buttonDY - (this.buttonDPressedImage.getHeight() - this.buttonDImage.getHeight()) / 2, 0);
                    }
                    // Game name right-aligned 8 px from the right edge, at y 36.
                    g.drawImage(this.gameNameImage, GameState.width - this.gameNameImage.getWidth() - scaleX(2), scaleY(15), 0);
                    break;

                case 3:
                    // The draw order sets the layering: background, sprites and tiles, play
                    // buttons, corners, thin walls, plane walls, doors, door markers, then text,
                    // with each later item covering earlier ones.
                    g.drawImage(this.finalBackgroundImage, 0, 0, 0);
                    g.drawRegion(this.finalBackgroundImage, 0, 0, this.finalBackgroundImage.getWidth(), this.finalBackgroundImage.getHeight(),
                            Sprite.TRANS_MIRROR, GameState.width / 2, 0, 0);
                    layerManager.paint(g, 0, 0);
                    // The else-if always holds when the if fails, so exactly one image of each
                    // button pair is drawn.
                    if (this.pausePressed) {
                        g.drawImage(this.pauseFocusedImage, this.pauseButtonX, this.pauseButtonY, 0);
                    } else if (!this.pausePressed) {
                        g.drawImage(this.pauseUnfocusedImage, this.pauseButtonX, this.pauseButtonY, 0);
                    }
                    if (this.replayPressed) {
                        g.drawImage(this.replayFocusedImage, this.replayButtonX, this.replayButtonY, 0);
                    } else if (!this.replayPressed) {
                        g.drawImage(this.replayUnfocusedImage, this.replayButtonX, this.replayButtonY, 0);
                    }
                    if (this.homePressed) {
                        g.drawImage(this.homeFocusedImage, this.homeButtonX, 0, 0);
                    } else if (!this.homePressed) {
                        g.drawImage(this.homeUnfocusedImage, this.homeButtonX, 0, 0);
                    }
                    // For corner pieces, type 1 to 4 picks the image, and
                    // x/y are pixel coordinates. Other values draw nothing.
                    // angleLeftTopImage loads on first use.
                    for (int i = 0; i < this.angleList.size(); i++) {
                        // Each entry's type picks one of the four corner images; the position is
                        // already in pixels.
                        Coord3 coord = (Coord3) this.angleList.elementAt(i);
                        switch (coord.type) {
                            case 1:
                                if (this.angleLeftTopImage == null) {
                                    this.angleLeftTopImage = Image.createImage("/angleLeftTop.png");
                                }
                                g.drawImage(this.angleLeftTopImage, coord.x, coord.y, 0);
                                break;
                            case 2:
                                g.drawImage(getAngleLeftDownImage(), coord.x, coord.y, 0);
                                break;
                            case 3:
                                g.drawImage(getAngleRightTopImage(), coord.x, coord.y, 0);
                                break;
                            case 4:
                                g.drawImage(getAngleRightDownImage(), coord.x, coord.y, 0);
                                break;
                        }
                    }
                    // type is a type code: 5 and 11 share one image, and 6 and 12 share another.
                    // x and y are the pixel position.
                    for (int i = 0; i < this.thinWallList.size(); i++) {
                        Vector3D entry = (Vector3D) this.thinWallList.elementAt(i);
                        if (entry.type == 5) {
                            g.drawImage(getHorizontalWallImage(), entry.x, entry.y, 0);
                        }
                        if (entry.type == 11) {
                            g.drawImage(getHorizontalWallImage(), entry.x, entry.y, 0);
                        }
                        if (entry.type == 6) {
                            g.drawImage(getVerticalWallImage(), entry.x, entry.y, 0);
                        }
                        if (entry.type == 12) {
                            g.drawImage(getVerticalWallImage(), entry.x, entry.y, 0);
                        }
                    }
                    // Each row of PieceTables.thinWalls[levelIndex] is read as {code, column,
                    // row}, so levelIndex must stay a valid index into that table. Positions use a
                    // 40-pixel grid offset by three columns and one row. Codes 5/11 are shifted 5
                    // px up and codes 6/12 5 px left. Example: {5, 4, 2} draws planeWallHorizontalImage at
                    // (40, 35), and {6, 4, 2} draws planeWallVerticalImage at (35, 40).
                    for (int i = 0; i < PieceTables.thinWalls[this.levelIndex].length; i++) {
                        switch (PieceTables.thinWalls[this.levelIndex][i][0]) {
                            case 5:
                            case 11:
                                g.drawImage(this.planeWallHorizontalImage, ((PieceTables.thinWalls[this.levelIndex][i][1] - 3) * 40), ((PieceTables.thinWalls[this.levelIndex][i][2] - 1) * 40) - 5, 0);
                                break;
                            case 6:
                            case 12:
                                g.drawImage(this.planeWallVerticalImage, ((PieceTables.thinWalls[this.levelIndex][i][1] - 3) * 40) - 5, (PieceTables.thinWalls[this.levelIndex][i][2] - 1) * 40, 0);
                                break;
                        }
                    }
                    // The turning and resting checks are separate ifs, so a door that finishes its
                    // turn in the first block has isTurning false by the second block and draws
                    // its resting image in the same frame.
                    for (int i = 0; i < this.doorList.size(); i++) {
                        LevelData obj = (LevelData) this.doorList.elementAt(i);
                        // A flagged door plays a two-frame turn animation timed from
                        // getTurnStart(). It shows the first image for the first 50 ms and the
                        // second until 100 ms. getType() values 1 to 4 pick the image pair, and
                        // getOrientation() 0 or 90 picks which image comes first. Once 100 ms have
                        // passed, setOrientation receives the other orientation value (0 gives 90, 90
                        // gives 0), the flag is cleared and pairPieces runs, so that step happens
                        // once per flag.
                        if (obj.isTurning()) {
                            if (obj.getType() == 1) {
                                switch (obj.getOrientation()) {
                                    case 0:
                                        // The later tests use strict > 50 and > 100, so a paint
                                        // exactly 50 or 100 ms after getTurnStart draws no turning
                                        // image. A negative difference draws nothing either.
                                        if (System.currentTimeMillis() - obj.getTurnStart() >= 0 && System.currentTimeMillis() - obj.getTurnStart() < 50) {
                                            g.drawImage(this.leftTopFrame30Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 50 && System.currentTimeMillis() - obj.getTurnStart() < 100) {
                                            g.drawImage(this.leftTopFrame60Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        // The break inside the if leaves the switch just as the
                                        // break after it would.
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 100) {
                                            obj.setOrientation(90);
                                            obj.setTurning(false);
                                            // Pieces flagged by pairPieces begin their own 100 ms
                                            // turn on the following paints, so connected pieces
                                            // turn one after another along a chain.
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                    case 90:
                                        if (System.currentTimeMillis() - obj.getTurnStart() >= 0 && System.currentTimeMillis() - obj.getTurnStart() < 50) {
                                            g.drawImage(this.leftTopFrame60Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 50 && System.currentTimeMillis() - obj.getTurnStart() < 100) {
                                            g.drawImage(this.leftTopFrame30Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 100) {
                                            obj.setOrientation(0);
                                            obj.setTurning(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                }
                            }
                            // Type 2 plays its left-down pair in the same order that type 1 plays
                            // its left-top pair.
                            if (obj.getType() == 2) {
                                switch (obj.getOrientation()) {
                                    case 0:
                                        if (System.currentTimeMillis() - obj.getTurnStart() >= 0 && System.currentTimeMillis() - obj.getTurnStart() < 50) {
                                            g.drawImage(this.leftDownFrame30Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 50 && System.currentTimeMillis() - obj.getTurnStart() < 100) {
                                            g.drawImage(this.leftDownFrame60Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 100) {
                                            obj.setOrientation(90);
                                            obj.setTurning(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                    case 90:
                                        if (System.currentTimeMillis() - obj.getTurnStart() >= 0 && System.currentTimeMillis() - obj.getTurnStart() < 50) {
                                            g.drawImage(this.leftDownFrame60Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 50 && System.currentTimeMillis() - obj.getTurnStart() < 100) {
                                            g.drawImage(this.leftDownFrame30Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 100) {
                                            obj.setOrientation(0);
                                            obj.setTurning(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                }
                            }
                            // Types 3 and 4 repeat the same pattern with the right-top and
                            // right-down pairs.
                            if (obj.getType() == 3) {
                                switch (obj.getOrientation()) {
                                    case 0:
                                        if (System.currentTimeMillis() - obj.getTurnStart() >= 0 && System.currentTimeMillis() - obj.getTurnStart() < 50) {
                                            g.drawImage(this.rightTopFrame30Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 50 && System.currentTimeMillis() - obj.getTurnStart() < 100) {
                                            g.drawImage(this.rightTopFrame60Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 100) {
                                            obj.setOrientation(90);
                                            obj.setTurning(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                    case 90:
                                        if (System.currentTimeMillis() - obj.getTurnStart() >= 0 && System.currentTimeMillis() - obj.getTurnStart() < 50) {
                                            g.drawImage(this.rightTopFrame60Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 50 && System.currentTimeMillis() - obj.getTurnStart() < 100) {
                                            g.drawImage(this.rightTopFrame30Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 100) {
                                            obj.setOrientation(0);
                                            obj.setTurning(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                }
                            }
                            if (obj.getType() == 4) {
                                switch (obj.getOrientation()) {
                                    case 0:
                                        if (System.currentTimeMillis() - obj.getTurnStart() >= 0 && System.currentTimeMillis() - obj.getTurnStart() < 50) {
                                            g.drawImage(this.rightDownFrame30Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 50 && System.currentTimeMillis() - obj.getTurnStart() < 100) {
                                            g.drawImage(this.rightDownFrame60Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 100) {
                                            obj.setOrientation(90);
                                            obj.setTurning(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                    case 90:
                                        if (System.currentTimeMillis() - obj.getTurnStart() >= 0 && System.currentTimeMillis() - obj.getTurnStart() < 50) {
                                            g.drawImage(this.rightDownFrame60Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 50 && System.currentTimeMillis() - obj.getTurnStart() < 100) {
                                            g.drawImage(this.rightDownFrame30Image, obj.getTurnX(), obj.getTurnY(), 0);
                                        }
                                        if (System.currentTimeMillis() - obj.getTurnStart() > 100) {
                                            obj.setOrientation(0);
                                            obj.setTurning(false);
                                            pairPieces(obj);
                                            break;
                                        }
                                        break;
                                }
                            }
                        }
                        // Resting doors draw at getX0()/getY0() for orientation 0 and at
                        // getX90()/getY90() for orientation 90. Each of the four images serves two
                        // type/orientation pairs: type 1 at 90 and type 2 at 0 both use
                        // leftTop90LeftDown0Image, type 2 at 90 and type 4 at 0 both use
                        // leftDown90RightDown0Image, and so on. Replacing one image therefore
                        // changes two states.
                        if (!obj.isTurning()) {
                            // Types outside 1 to 4, or orientations other than 0 and 90, draw no
                            // resting image.
                            if (obj.getType() == 1) {
                                switch (obj.getOrientation()) {
                                    case 0:
                                        g.drawImage(this.leftTop0RightTop90Image, obj.getX0(), obj.getY0(), 0);
                                        break;
                                    case 90:
                                        g.drawImage(this.leftTop90LeftDown0Image, obj.getX90(), obj.getY90(), 0);
                                        break;
                                }
                            }
                            if (obj.getType() == 2) {
                                switch (obj.getOrientation()) {
                                    case 0:
                                        g.drawImage(this.leftTop90LeftDown0Image, obj.getX0(), obj.getY0(), 0);
                                        break;
                                    case 90:
                                        g.drawImage(this.leftDown90RightDown0Image, obj.getX90(), obj.getY90(), 0);
                                        break;
                                }
                            }
                            if (obj.getType() == 3) {
                                switch (obj.getOrientation()) {
                                    case 0:
                                        g.drawImage(this.rightTop0RightDown90Image, obj.getX0(), obj.getY0(), 0);
                                        break;
                                    case 90:
                                        g.drawImage(this.leftTop0RightTop90Image, obj.getX90(), obj.getY90(), 0);
                                        break;
                                }
                            }
                            if (obj.getType() == 4) {
                                switch (obj.getOrientation()) {
                                    case 0:
                                        g.drawImage(this.leftDown90RightDown0Image, obj.getX0(), obj.getY0(), 0);
                                        break;
                                    case 90:
                                        g.drawImage(this.rightTop0RightDown90Image, obj.getX90(), obj.getY90(), 0);
                                        break;
                                }
                            }
                        }
                    }
                    // The cursor is centred on the grid point (getPivotColumn(), getPivotRow()) in
                    // 40-pixel units. Example: start (2, 3) with a 16x16 cursor draws at (72,
                    // 112).
                    for (int i = 0; i < this.doorList.size(); i++) {
                        LevelData arrowObj = (LevelData) this.doorList.elementAt(i);
                        g.drawImage(this.doorCircleImage, (arrowObj.getPivotColumn() * 40) - (this.doorCircleImage.getWidth() / 2), (arrowObj.getPivotRow() * 40) - (this.doorCircleImage.getHeight() / 2), 0);
                    }
                    // Level counter, right-aligned on the bottom edge.
                    this.fontRenderer.drawText(g, "" + (this.levelIndex + 1) + "/30", GameState.width - FontRenderer.textWidth("" + (this.levelIndex + 1) + "/30", 1), GameState.height - this.fontRenderer.getImageHeight(1), 1);
                    // play time shown as minutes:seconds
                    this.elapsedTime = System.currentTimeMillis() - this.pausedTime;
                    this.playSeconds = (this.elapsedTime - this.levelStartTime) / 1000L;
                    this.clockMinutes = this.playSeconds / 60L;
                    this.clockSeconds = this.playSeconds - (this.clockMinutes * 60L);
                    // Only whole minutes are stored, so 2:59 counts as 2 when checkLevelComplete
                    // rates the level.
                    GameState.lastPlayTime = this.clockMinutes;
                    this.fontRenderer.drawText(g, "" + this.clockMinutes + ":" + this.clockSeconds, (GameState.width - FontRenderer.textWidth("" + this.clockMinutes + ":" + this.clockSeconds, 1)) / 2, GameState.height - this.fontRenderer.getImageHeight(1), 1);
                    // Runs inside paint, so the level can end during this frame and change
                    // screenState, levelIndex and the loaded images; the rest of this case still
                    // runs.
                    checkLevelComplete();
                    // Sprite.getFrame returns the position within the sprite's current frame
                    // sequence, not the raw frame number; the four-entry sequences set on each tap
                    // give positions 0 to 3.
                    if (SpriteAnimator.isRunning(this.heroAnimator)) {
                        int frameIdx = SpriteAnimator.getSprite(this.heroAnimator).getFrame();
                        if (frameIdx == 2) {
                            this.heroAnimator.stop(false);
                            return;
                        }
                        if (frameIdx == 8) {
                            this.heroAnimator.stop(false);
                            return;
                        }
                        if (frameIdx == 14) {
                            this.heroAnimator.stop(false);
                            return;
                        }
                        if (frameIdx == 20) {
                            this.heroAnimator.stop(false);
                        }
                    }
                    break;

                // Level-complete popup, drawn over the menu background that checkLevelComplete has
                // just loaded again.
                case 4:
                    g.setColor(217, 215, 140);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    g.drawImage(this.pirateBackgroundImage, 0, 0, 0);
                    g.drawRegion(this.pirateBackgroundImage, 0, 0, this.pirateBackgroundImage.getWidth(), this.pirateBackgroundImage.getHeight(),
                            Sprite.TRANS_MIRROR, GameState.width / 2, 0, 0);
                    // Popup left half, then its mirror as the right half.
                    g.drawImage(this.commonPopupImage, this.popupX, this.popupY, 0);
                    g.drawRegion(this.commonPopupImage, 0, 0, this.commonPopupImage.getWidth(), this.commonPopupImage.getHeight(),
                            Sprite.TRANS_MIRROR, this.popupX + this.commonPopupImage.getWidth(), this.popupY, 0);
                    if (!this.replayPopupPressed) {
                        g.drawImage(this.replayPopupIconImage, this.replayPopupX, this.replayPopupY, 0);
                    }
                    if (this.replayPopupPressed) {
                        g.drawImage(this.focusedReplayPopupIconImage, this.replayPopupX - (this.focusedReplayPopupIconImage.getWidth() - this.replayPopupIconImage.getWidth()) / 2, this.replayPopupY - (this.focusedReplayPopupIconImage.getHeight() - this.replayPopupIconImage.getHeight()) / 2, 0);
                    }
                    if (!this.levelScreenPopupPressed) {
                        g.drawImage(this.levelScreenPopupIconImage, this.levelScreenPopupX, this.levelScreenPopupY, 0);
                    }
                    if (this.levelScreenPopupPressed) {
                        g.drawImage(this.focusedLevelScreenPopupIconImage, this.levelScreenPopupX - (this.focusedLevelScreenPopupIconImage.getWidth() - this.levelScreenPopupIconImage.getWidth()) / 2, this.levelScreenPopupY - (this.focusedLevelScreenPopupIconImage.getHeight() - this.levelScreenPopupIconImage.getHeight()) / 2, 0);
                    }
                    if (!this.nextLevelPopupPressed) {
                        g.drawImage(this.nextLevelPopupIconImage, this.nextLevelPopupX, this.nextLevelPopupY, 0);
                    }
                    if (this.nextLevelPopupPressed) {
                        g.drawImage(this.focusedNextLevelPopupIconImage, this.nextLevelPopupX - (this.focusedNextLevelPopupIconImage.getWidth() - this.nextLevelPopupIconImage.getWidth()) / 2, this.nextLevelPopupY - (this.focusedNextLevelPopupIconImage.getHeight() - this.nextLevelPopupIconImage.getHeight()) / 2, 0);
                    }
                    // Title centred across the doubled popup width, shifted 8 px right, and 19 px
                    // below the popup's top.
                    this.fontRenderer.drawText(g, "Congratulation", this.popupX + scaleX(2) + (((this.commonPopupImage.getWidth() << 1) - FontRenderer.textWidth("Congratulation", 1)) / 2), this.popupY + scaleY(8), 1);
                    break;

                // Level select uses the same sky and background as the menu, adds the level-screen
                // image along the bottom, then draws the grid and the page arrows.
                case 5:
                    g.setColor(217, 215, 140);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    g.drawImage(this.nightSkyImage, scaleX(10), scaleY(5), 0);
                    g.drawRegion(this.nightSkyImage, 0, 0, this.nightSkyImage.getWidth(), this.nightSkyImage.getHeight(),
                            Sprite.TRANS_MIRROR, scaleX(10) + this.nightSkyImage.getWidth(), scaleY(5), 0);
                    g.drawImage(this.pirateBackgroundImage, 0, 0, 0);
                    g.drawRegion(this.pirateBackgroundImage, 0, 0, this.pirateBackgroundImage.getWidth(), this.pirateBackgroundImage.getHeight(),
                            Sprite.TRANS_MIRROR, GameState.width / 2, 0, 0);
                    g.drawImage(this.levelScreenImage, 0, GameState.height - this.levelScreenImage.getHeight(), 0);
                    drawLevelSelect(g);
                    drawArrows(g);
                    break;

                // Pause overlay: only the popup and the resume button are drawn, and the screen is
                // not cleared first.
                case 6:
                    g.drawImage(this.commonPopupImage, this.popupX, this.popupY, 0);
                    g.drawRegion(this.commonPopupImage, 0, 0, this.commonPopupImage.getWidth(), this.commonPopupImage.getHeight(),
                            Sprite.TRANS_MIRROR, this.popupX + this.commonPopupImage.getWidth(), this.popupY, 0);
                    g.drawImage(this.resumeButtonImage, this.resumeButtonX, this.resumeButtonY, 0);
                    break;

                // Like screen on white: the like image at (256, 9), the logo centred, and the two
                // buttons at y 177.
                case 7:
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    g.drawImage(this.likeFbImage, this.likeFbX, this.likeFbY, 0);
                    g.drawImage(this.logoImage, this.likeLogoX, this.likeLogoY, 0);
                    g.drawImage(this.likeButtonImage, this.likeButtonX, this.likeButtonY, 0);
                    g.drawImage(this.cancelButtonImage, this.cancelButtonX, this.cancelButtonY, 0);
                    break;

                // Credits screen; drawScrollingText clears the screen itself, scrolls the lines
                // and draws the back button.
                case 8:
                    drawScrollingText(g);
                    break;

                case 9:
                    g.setColor(217, 215, 140);
                    g.fillRect(0, 0, GameState.width, GameState.height);
                    // The title sits one font-image height below the top, measured with
                    // fontImageType rather than 1.
                    this.fontRenderer.drawText(g, "HELP", (GameState.width - FontRenderer.textWidth("help", 1)) / 2, this.fontRenderer.getImageHeight(this.fontImageType), 1);
                    // The upper animations run as four 1-second frames, looping every 4 s by
                    // restarting helpUpperTime. Left frames are positioned by
                    // helpAnim1Frame1's width and right frames by helpAnim2Frame1's width, so
                    // each set should share that width.
                    if (System.currentTimeMillis() - this.helpUpperTime > 0 && System.currentTimeMillis() - this.helpUpperTime < 1000) {
                        g.drawImage(this.helpAnim1Frame1, ((GameState.width / 2) - this.helpAnim1Frame1.getWidth()) / 2, scaleY(this.helpUpperLeftY), 0);
                        g.drawImage(this.helpAnim2Frame1, (GameState.width / 2) + (((GameState.width / 2) - this.helpAnim2Frame1.getWidth()) / 2), scaleY(this.helpUpperRightY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpUpperTime > 1000 && System.currentTimeMillis() - this.helpUpperTime < 2000) {
                        g.drawImage(this.helpAnim1Frame2, ((GameState.width / 2) - this.helpAnim1Frame1.getWidth()) / 2, scaleY(this.helpUpperLeftY), 0);
                        g.drawImage(this.helpAnim2Frame2, (GameState.width / 2) + (((GameState.width / 2) - this.helpAnim2Frame1.getWidth()) / 2), scaleY(this.helpUpperRightY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpUpperTime > 2000 && System.currentTimeMillis() - this.helpUpperTime < 3000) {
                        g.drawImage(this.helpAnim1Frame3, ((GameState.width / 2) - this.helpAnim1Frame1.getWidth()) / 2, scaleY(this.helpUpperLeftY), 0);
                        g.drawImage(this.helpAnim2Frame3, (GameState.width / 2) + (((GameState.width / 2) - this.helpAnim2Frame1.getWidth()) / 2), scaleY(this.helpUpperRightY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpUpperTime > 3000 && System.currentTimeMillis() - this.helpUpperTime < 4000) {
                        g.drawImage(this.helpAnim1Frame4, ((GameState.width / 2) - this.helpAnim1Frame1.getWidth()) / 2, scaleY(this.helpUpperLeftY), 0);
                        g.drawImage(this.helpAnim2Frame4, (GameState.width / 2) + (((GameState.width / 2) - this.helpAnim2Frame1.getWidth()) / 2), scaleY(this.helpUpperRightY), 0);
                    }
                    // The loop restarts from the time of this paint rather than adding 4000, so
                    // the cycle shifts by however late this paint comes.
                    if (System.currentTimeMillis() - this.helpUpperTime > 4000) {
                        this.helpUpperTime = System.currentTimeMillis();
                    }
                    // Placed below the upper animation, at helpAnim2Frame1's height plus
                    // helpTextGap percent of the screen height.
                    this.fontRenderer.drawText(g, "A door can also hit another door", (GameState.width - FontRenderer.textWidth("A door can also hit another door", 1)) / 2, this.helpAnim2Frame1.getHeight() + scaleY(this.helpTextGap), 1);
                    // The lower animation has six 1-second frames on a 6 s loop driven by
                    // helpLowerTime. All six frames are centred using helpAnim3Frame1's width.
                    if (System.currentTimeMillis() - this.helpLowerTime > 0 && System.currentTimeMillis() - this.helpLowerTime < 1000) {
                        g.drawImage(this.helpAnim3Frame1, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.helpLowerY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpLowerTime > 1000 && System.currentTimeMillis() - this.helpLowerTime < 2000) {
                        g.drawImage(this.helpAnim3Frame2, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.helpLowerY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpLowerTime > 2000 && System.currentTimeMillis() - this.helpLowerTime < 3000) {
                        g.drawImage(this.helpAnim3Frame3, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.helpLowerY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpLowerTime > 3000 && System.currentTimeMillis() - this.helpLowerTime < 4000) {
                        g.drawImage(this.helpAnim3Frame4, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.helpLowerY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpLowerTime > 4000 && System.currentTimeMillis() - this.helpLowerTime < 5000) {
                        g.drawImage(this.helpAnim3Frame5, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.helpLowerY), 0);
                    }
                    if (System.currentTimeMillis() - this.helpLowerTime > 5000 && System.currentTimeMillis() - this.helpLowerTime < 6000) {
                        g.drawImage(this.helpAnim3Frame6, (GameState.width - this.helpAnim3Frame1.getWidth()) / 2, scaleY(this.helpLowerY), 0);
                    }
                    // The six-second lower loop restarts under the same rule.
                    if (System.currentTimeMillis() - this.helpLowerTime > 6000) {
                        this.helpLowerTime = System.currentTimeMillis();
                    }
                    // The focused back image is centred over the unfocused one while the back
                    // button is held.
                    if (!this.helpBackPressed) {
                        g.drawImage(this.backUnfocusedImage, this.backButtonX, this.backButtonY, 0);
                    }
                    if (this.helpBackPressed) {
                        g.drawImage(this.backFocusedImage, this.backButtonX - (this.backFocusedImage.getWidth() - this.backUnfocusedImage.getWidth()) / 2, this.backButtonY - (this.backFocusedImage.getHeight() - this.backUnfocusedImage.getHeight()) / 2, 0);
                        break;
                    }
                    break;

                // Counts 30 - skippedCount levels as cleared and skippedCount as skipped. Labels are
                // centred over congoRockImage and its mirror, a span of twice the image width.
                case 10:
                    // Final screen: splash image, pirate at (260, 16), the three icons, the rock
                    // image and its mirror at the bottom left, the like button, then the counts.
                    g.drawImage(this.splashImage, 0, 0, 0);
                    g.drawImage(this.congoPirateImage, scaleX(65), scaleY(7), 0);
                    g.drawImage(this.replayPopupIconImage, this.finalReplayX, this.finalReplayY, 0);
                    g.drawImage(this.levelScreenPopupIconImage, this.finalLevelScreenX, this.finalLevelScreenY, 0);
                    g.drawImage(this.homeIconImage, this.finalHomeX, this.finalHomeY, 0);
                    // The rock pair starts 8 px from the left and rests on the bottom edge; the
                    // labels below are centred across both halves.
                    g.drawImage(this.congoRockImage, scaleX(2), GameState.height - this.congoRockImage.getHeight(), 0);
                    g.drawRegion(this.congoRockImage, 0, 0, this.congoRockImage.getWidth(), this.congoRockImage.getHeight(),
                            Sprite.TRANS_MIRROR, scaleX(2) + this.congoRockImage.getWidth(), GameState.height - this.congoRockImage.getHeight(), 0);
                    g.drawImage(this.congoLikeButtonImage, this.finalLikeX, this.finalLikeY, 0);
                    this.fontRenderer.drawText(g, "Levels", scaleX(2) + (((this.congoRockImage.getWidth() << 1) - FontRenderer.textWidth("Levels", 1)) / 2), scaleY(20), 1);
                    this.fontRenderer.drawText(g, "Cleared", scaleX(2) + (((this.congoRockImage.getWidth() << 1) - FontRenderer.textWidth("Cleared", 1)) / 2), scaleY(30), 1);
                    this.fontRenderer.drawText(g, "" + (30 - this.skippedCount), scaleX(2) + (((this.congoRockImage.getWidth() << 1) - FontRenderer.textWidth("" + (30 - this.skippedCount), 1)) / 2), scaleY(40), 1);
                    this.fontRenderer.drawText(g, "Skipped", scaleX(2) + (((this.congoRockImage.getWidth() << 1) - FontRenderer.textWidth("Skipped", 1)) / 2), scaleY(50), 1);
                    this.fontRenderer.drawText(g, "" + this.skippedCount, scaleX(2) + (((this.congoRockImage.getWidth() << 1) - FontRenderer.textWidth("" + this.skippedCount, 1)) / 2), scaleY(60), 1);
                    // Medals at x 32, 72 and 112. Each count is centred under its medal at x 40,
                    // 80 and 120, and all three use the gold image's height as the gap.
                    g.drawImage(this.goldMedalImage, scaleX(8), scaleY(67), 0);
                    g.drawImage(this.silverMedalImage, scaleX(18), scaleY(70), 0);
                    g.drawImage(this.bronzeMedalImage, scaleX(28), scaleY(67), 0);
                    this.fontRenderer.drawText(g, "" + GameState.goldMedals, scaleX(10) - (FontRenderer.textWidth("" + GameState.goldMedals, 1) / 2), scaleY(67) + this.goldMedalImage.getHeight(), 1);
                    this.fontRenderer.drawText(g, "" + GameState.silverMedals, scaleX(20) - (FontRenderer.textWidth("" + GameState.silverMedals, 1) / 2), scaleY(70) + this.goldMedalImage.getHeight(), 1);
                    this.fontRenderer.drawText(g, "" + GameState.bronzeMedals, scaleX(30) - (FontRenderer.textWidth("" + GameState.bronzeMedals, 1) / 2), scaleY(67) + this.goldMedalImage.getHeight(), 1);
                    // Returning here ends paint exactly as break would.
                    return;

                // Exit confirmation popup, drawn over the current display without clearing it.
                case 11:
                    g.drawImage(this.commonPopupImage, this.popupX, this.popupY, 0);
                    g.drawRegion(this.commonPopupImage, 0, 0, this.commonPopupImage.getWidth(), this.commonPopupImage.getHeight(),
                            Sprite.TRANS_MIRROR, this.popupX + this.commonPopupImage.getWidth(), this.popupY, 0);
                    this.fontRenderer.drawText(g, "Are You Sure ?", this.popupX + (((this.commonPopupImage.getWidth() << 1) - FontRenderer.textWidth("Are You Sure ?", 1)) / 2), this.popupY + scaleY(12), 1);
                    g.drawImage(this.dialogYesImage, this.dialogYesX, this.dialogYesY, 0);
                    g.drawImage(this.crossIconImage, this.crossIconX, this.crossIconY, 0);
                    break;

                case 12:
                    g.drawImage(this.commonPopupImage, this.popupX, this.popupY, 0);
                    g.drawRegion(this.commonPopupImage, 0, 0, this.commonPopupImage.getWidth(), this.commonPopupImage.getHeight(),
                            Sprite.TRANS_MIRROR, this.popupX + this.commonPopupImage.getWidth(), this.popupY, 0);
                    this.fontRenderer.drawText(g, "Do you want to", this.popupX + (((this.commonPopupImage.getWidth() << 1) - FontRenderer.textWidth("Do you want to", 1)) / 2), this.popupY + scaleY(9), 1);
                    this.fontRenderer.drawText(g, "skip this level ?", this.popupX + (((this.commonPopupImage.getWidth() << 1) - FontRenderer.textWidth("skip this level ?", 1)) / 2), this.popupY + scaleY(17), 1);
                    g.drawImage(this.dialogYesImage, this.skipYesX, this.skipYesY, 0);
                    g.drawImage(this.crossIconImage, this.skipCrossX, this.skipCrossY, 0);
                    break;

                // Any other state draws nothing.
                default:
                    return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /* ---- Main game loop ---- */

    public final void run() {
        // Busy loop with no sleep. Each pass may advance one of the intro states and then requests
        // a repaint; every other state change comes from paint or the pointer callbacks.
        while (true) {
            // After 2000 ms the splash images are loaded on this thread before the state is set to
            // 1, so they are assigned before the splash state begins.
            if (this.screenState == 0 && (
                    System.currentTimeMillis() - this.startTime > 2000)) {
                try {
                    // loadSplash keeps an image that is already present, while the two overlay
                    // images are always created new.
                    loadSplash();
                    this.splashGameNameImage = Image.createImage("/splashgamename.png");
                    this.splashPirateImage = Image.createImage("/splashpirate.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.screenState = 1;
            }
            // Measured from the same startTime, so the menu appears about 8 s after construction.
            // The background and floor images are loaded first because mainMenuY reads the floor
            // image's height.
            if (this.screenState == 1 && (
                    System.currentTimeMillis() - this.startTime > 8000)) {
                try {
                    loadPirateBackground();
                    loadMainMenuImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // mainMenuY is computed from mainMenuImage, so it must come after the loads above. It
                // places the floor flush with the bottom edge.
                this.doorTimer = 0;
                this.mainMenuY = GameState.height - this.mainMenuImage.getHeight();
                this.screenState = 2;
            }
            // The view window is reset to the full 400x240 area on every pass.
            layerManager.setViewWindow(0, 0, GameState.width, GameState.height);
            repaint();
        }
    }

    /**
     * r is {x, y, width, height} and the bounds are exclusive: for {100, 50, 40, 20}, x 101 to 139
     * and y 51 to 69 count, while a tap exactly on an edge does not.
     */
    private static boolean isPointInRect(int x, int y, int[] r) {
        return x > r[0] && x < r[0] + r[2] && y > r[1] && y < r[1] + r[3];
    }

    /**
     * Percent of the width with int truncation, multiplied before dividing: scaleX(3) is 12 and
     * scaleX(11) is 44.
     */
    private static int scaleX(int v) {
        return GameState.width * v / 100;
    }

    /**
     * Percent of the height: scaleY(21) is 5040 / 100 = 50, and scaleY(8) is 19.
     */
    private static int scaleY(int v) {
        return GameState.height * v / 100;
    }


	/**
	 * Presses mostly set flags for pointerReleased to act on. The exceptions act at once: the like
	 * and cancel buttons on screen 7, the confirm and cancel icons on screen 11, and the
	 * directional taps in play.
	 */
	protected final void pointerPressed(int pointerX, int pointerY) {
		super.pointerPressed(pointerX, pointerY);
		// States 0, 1 and 10 ignore presses; screen 10 acts on release alone.
		switch (screenState) {
		// A press on the skip dialog's cancel icon returns and any other press breaks; either way
		// nothing changes until the release.
		case 12: // '\f'
			if (isPointInRect(pointerX, pointerY, GameState.skipButtons[GameState.BUTTON_NO]))
				return;
			break;

		// Credits back press; the action waits for the release.
		case 8: // '\b'
			if (isPointInRect(pointerX, pointerY, GameState.creditsButtons[0]))
				creditsBackPressed = true;
			break;

		case 7: // '\007'
			// The like button sends its platform request on the press, not on the release.
			if (isPointInRect(pointerX, pointerY, GameState.likeButtons[0]))
				try {
					midlet.platformRequest(GameState.likeBoxUrl);
				} catch (ConnectionNotFoundException ex) {
					ex.printStackTrace();
				}
			// likeButtons is rebuilt when state 11 moves to this screen: index 0 is the like button
			// and index 1 is the cancel button.
			if (isPointInRect(pointerX, pointerY, GameState.likeButtons[GameState.BUTTON_CANCEL])) {
				// The MIDlet is stored in the static field before the guard below, so it is set on
				// every cancel tap.
				vservMidlet = midlet;
				if (isEndInstanceRunning)
					break;
				isEndInstanceRunning = true;
				// The settings are stored as string pairs and passed with the MIDlet to the
				// manager created below, whose showAtEnd is then called; this happens only on the
				// first cancel tap.
				configHashTable = new Hashtable();
				configHashTable.put("cache", "YOUR_ZONE_ID");
				configHashTable.put("staticAdOnlyOnFailure", "false");
				configHashTable.put("viewMandatory", "false");
				configHashTable.put("zoneId", "YOUR_ZONE_ID");
				configHashTable.put("showAt", "both");
				configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
				configHashTable.put("staticAdPosition", "0");
				configHashTable.put("showAds", "true");
				new VservManager(vservMidlet, configHashTable).showAtEnd();
			}
			break;

		// The three button checks are independent, and the directional handling below runs
		// whatever they found. A tap on a button that also lies inside a triangle therefore both
		// marks the button and moves the hero.
		case 3: // '\003'
			if (isPointInRect(pointerX, pointerY, GameState.playButtons[0]))
				pausePressed = true;
			if (isPointInRect(pointerX, pointerY, GameState.playButtons[GameState.BUTTON_REPLAY]))
				replayPressed = true;
			if (isPointInRect(pointerX, pointerY, GameState.playButtons[GameState.BUTTON_HOME]))
				homePressed = true;
			// While LevelData.anyTurning is true, directional taps are ignored; the button checks
			// above still run.
			if (!LevelData.anyTurning) {
				// Areas of the triangles formed by the touch point and the edges of each
				// direction region; the point lies in a region when its three areas add up
				// to that region's total area.
				leftAreaA = Math.abs((bottomLeftY * pointerX + bottomLeftX * (0 - pointerY) + topLeftX
						* (pointerY - bottomLeftY)) / 2);
				// Left triangle (50,240)-(40,0)-(200,120). For a tap at (100,120) the three parts
				// are 6600, 6000 and 6000, adding up to 18600, so the tap counts as left. Points
				// outside all four triangles, such as those left of the line from (40,0) to
				// (50,240), match no direction.
				leftAreaB = Math.abs((pointerX * (0 - centerY) + topLeftX * (centerY - pointerY) + centerX
						* pointerY) / 2);
				leftAreaC = Math.abs((pointerX * (centerY - bottomLeftY) + centerX * (bottomLeftY - pointerY) + bottomLeftX
						* (pointerY - centerY)) / 2);
				// The up parts split (40,0)-(350,10)-(200,120) at the tap point.
				upAreaA = Math.abs((pointerX * (0 - topRightY) + topLeftX * (topRightY - pointerY) + topRightX * pointerY) / 2);
				upAreaB = Math.abs((pointerX * (topRightY - centerY) + topRightX * (centerY - pointerY) + centerX
						* (pointerY - topRightY)) / 2);
				upAreaC = Math.abs((pointerX * centerY + centerX * (0 - pointerY) + topLeftX * (pointerY - centerY)) / 2);
				// The right parts split (350,10)-(400,240)-(200,120) at the tap point.
				rightAreaA = Math.abs((pointerX * (topRightY - bottomRightY) + topRightX * (bottomRightY - pointerY) + bottomRightX
						* (pointerY - topRightY)) / 2);
				rightAreaB = Math.abs((pointerX * (bottomRightY - centerY) + bottomRightX * (centerY - pointerY) + centerX
						* (pointerY - bottomRightY)) / 2);
				rightAreaC = Math.abs((pointerX * (centerY - topRightY) + centerX * (topRightY - pointerY) + topRightX
						* (pointerY - centerY)) / 2);
				// The down parts split (400,240)-(50,240)-(200,120) at the tap point.
				downAreaA = Math.abs((pointerX * (bottomRightY - bottomLeftY) + bottomRightX * (bottomLeftY - pointerY) + bottomLeftX
						* (pointerY - bottomRightY)) / 2);
				downAreaB = Math.abs((pointerX * (bottomLeftY - centerY) + bottomLeftX * (centerY - pointerY) + centerX
						* (pointerY - bottomLeftY)) / 2);
				downAreaC = Math.abs((pointerX * (centerY - bottomRightY) + centerX * (bottomRightY - pointerY) + bottomRightX
						* (pointerY - centerY)) / 2);
				// The four tests run in the order up, down, left, right and do not exclude each
				// other. A tap on a shared edge can satisfy two of them, and the apex (200,120)
				// satisfies all four, each running its own move after the one before.
				if (upAreaA + upAreaB + upAreaC == upAreaTotal) {
					upTapped = true;
					// The push-back count and flag are cleared so that this tap's scan can undo
					// the step at most once.
					upPushBacks = 0;
					pushedBack = false;
					try {
						// New frame sequence for this direction; setTransform(0) drops any
						// mirroring or rotation.
						getHeroSprite().setFrameSequence(upFrames);
						getHeroSprite().setTransform(0);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					// The animation restarts on every directional tap, even when a wall blocks the
					// move.
					heroAnimator.start();
					try {
						// The hero moves one 40-pixel cell only if isWallAt reports no wall in the
						// target cell. wallAhead keeps the result for the scans below.
						if (!isWallAt(getHeroSprite().getX(), getHeroSprite().getY() - 40)) {
							// A 32x32 hero centred in its cell moves from, say, (84,124) to
							// (84,84); isWallAt mapped (84,84) to column 5, row 3.
							getHeroSprite().move(0, -40);
							wallAhead = false;
						} else {
							wallAhead = true;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					// Hazards are scanned before doors, so a hazard push-back sets pushedBack and
					// stops any door from being flagged on this tap.
					for (int i = 0; i < thinWallList.size(); i++) {
						Vector3D wall = (Vector3D) thinWallList.elementAt(i);
						// Only hazards whose type is 11 react to vertical moves. Horizontal
						// moves check 12.
						if (wall.type == 11) {
							// The push-back test below applies only when the hero actually moved.
							if (!wallAhead) {
								try {
									// With a 32x32 hero, the test needs hero x - wall.x = 4 and
									// wall.y - hero y = 33. loadLevel stores a code 11 wall 3 px
									// above its row's top edge, so this matches a wall on the
									// lower edge of the cell just entered, the edge the hero
									// crossed.
									if (getHeroSprite().getX() - wall.x == (40 - getHeroSprite().getWidth())
											/ 2 && wall.y - getHeroSprite().getY() == getHeroSprite().getHeight()
											+ (40 - getHeroSprite().getHeight()) / 2 - 3) {
										pushedBack = true;
										upPushBacks++;
										// Only the first matching item moves the hero back 40 px;
										// later matches raise the count but leave the position
										// alone.
										if (upPushBacks == 1)
											getHeroSprite().move(0, 40);
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
							if (wallAhead)
								try {
									int x = getHeroSprite().getX();
									if (x - wall.x == (40 - getHeroSprite().getWidth()) / 2) {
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
					// if the door check returns false.
					for (int i = 0; i < doorList.size(); i++) {
						LevelData door = (LevelData) doorList.elementAt(i);
						// The door's type is 1 to 4 and its orientation 0 or 90.
						// Any other value matches no branch.
						int doorType = door.getType();
						// For an up move, type 1 at 0, type 2 at 0, type 3 at 90 and type 4 at 90
						// can turn; type 1 at 90 and type 3 at 0 push back; type 2 at 90 and type
						// 4 at 0 are not tested.
						if (doorType == 1)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead)
									try {
										// With a 32x32 hero, the test needs hero x - getX0 = 7 and
										// getY0 - hero y = 36.
										if (getHeroSprite().getX() - door.getX0() == (40 - getHeroSprite().getWidth())
												/ 2 + 3
												&& door.getY0() - getHeroSprite().getY() == getHeroSprite().getHeight()
														+ (40 - getHeroSprite().getHeight()) / 2) {
											// pushedBack only reflects hazards and doors earlier in
											// doorList, so a door flagged before a later push-back
											// in the same list stays flagged.
											if (!pushedBack) {
												// The door turns only when isDoorBlockedUp returns
												// false for its type, and that includes the case
												// where no other door matches.
												boolean doorBlocked = isDoorBlockedUp(1);
												if (!doorBlocked) {
													// Flagging only records the start time; paint runs
													// the two-frame animation, flips the orientation and
													// calls pairPieces once 100 ms have passed.
													door.setTurning(true);
													door.setTurnStart(System.currentTimeMillis());
												}
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							// At 90 this type undoes the step, as a hazard does, instead of
							// turning.
							case 90: // 'Z'
								if (!wallAhead)
									try {
										// With a 32x32 hero, this needs hero x - getX90 = 4 and
										// getY90 - hero y = 33, the same offsets as a code 11
										// hazard.
										if (getHeroSprite().getX() - door.getX90() == (40 - getHeroSprite().getWidth())
												/ 2 && door.getY90() - getHeroSprite().getY() == getHeroSprite().getHeight()
												+ (40 - getHeroSprite().getHeight()) / 2 - 3) {
											pushedBack = true;
											upPushBacks++;
											if (upPushBacks == 1)
												getHeroSprite().move(0, 40);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 2)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead)
									try {
										// The same offsets as the type 1 push-back at 90, 4 and 33
										// for a 32x32 hero, but here the door turns instead.
										if (getHeroSprite().getX() - door.getX0() == (40 - getHeroSprite().getWidth())
												/ 2 && door.getY0() - getHeroSprite().getY() == getHeroSprite().getHeight()
												+ (40 - getHeroSprite().getHeight()) / 2 - 3) {
											if (!pushedBack) {
												boolean doorBlocked = isDoorBlockedUp(2);
												if (!doorBlocked) {
													door.setTurning(true);
													door.setTurnStart(System.currentTimeMillis());
												}
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 3)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead) {
									try {
										// With a 32x32 hero and a 10-pixel horizontal door image,
										// the test needs hero x - getX0 = 3 and getY0 - hero y =
										// 31.
										if (getHeroSprite().getX() - door.getX0() == 3
												&& door.getY0() - getHeroSprite().getY() == getHeroSprite().getHeight()
														+ (40 - getHeroSprite().getHeight()) / 2
														- getHorizontalDoorImage().getHeight() / 2) {
											pushedBack = true;
											upPushBacks++;
											if (upPushBacks == 1)
												getHeroSprite().move(0, 40);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								}
								break;

							case 90: // 'Z'
								if (!wallAhead)
									try {
										// With a 32x32 hero and an 8-pixel vertical door image,
										// this needs getY90 - hero y = 36 and getX90 - hero x =
										// 32.
										if (door.getY90() - getHeroSprite().getY() == getHeroSprite().getHeight()
												+ (40 - getHeroSprite().getHeight()) / 2
												&& door.getX90() - getHeroSprite().getX() == getHeroSprite().getWidth()
														+ (40 - getHeroSprite().getWidth()) / 2
														- getVerticalDoorImage().getWidth() / 2 && !pushedBack) {
											boolean doorBlocked = isDoorBlockedUp(3);
											if (!doorBlocked) {
												door.setTurning(true);
												door.setTurnStart(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 4)
							switch (door.getOrientation()) {
							case 90: // 'Z'
								if (!wallAhead)
									try {
										// With a 32x32 hero and a 10-pixel door image, this needs
										// hero x - getX90 = 3 and getY90 - hero y = 31.
										if (getHeroSprite().getX() - door.getX90() == 3
												&& door.getY90() - getHeroSprite().getY() == getHeroSprite().getHeight()
														+ ((40 - getHeroSprite().getHeight()) / 2 - getHorizontalDoorImage()
																.getHeight() / 2) && !pushedBack) {
											boolean doorBlocked = isDoorBlockedUp(4);
											if (!doorBlocked) {
												door.setTurning(true);
												door.setTurnStart(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
					}

				}
				// For downward taps, doors call isDoorBlockedDown with the door type.
				if (downAreaA + downAreaB + downAreaC == downAreaTotal) {
					// Mirrors the up handling with opposite offsets; wallAhead again records
					// whether the target cell held tile 1.
					downTapped = true;
					downPushBacks = 0;
					pushedBack = false;
					try {
						getHeroSprite().setFrameSequence(downFrames);
						getHeroSprite().setTransform(0);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					heroAnimator.start();
					try {
						// The target cell is one row down: a hero at (84,124) checks (84,164),
						// column 5, row 5.
						if (!isWallAt(getHeroSprite().getX(), getHeroSprite().getY() + 40)) {
							getHeroSprite().move(0, 40);
							wallAhead = false;
						} else {
							wallAhead = true;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					for (int i = 0; i < thinWallList.size(); i++) {
						Vector3D wall = (Vector3D) thinWallList.elementAt(i);
						if (wall.type == 11) {
							if (!wallAhead) {
								try {
									// For a 32x32 hero, the test needs hero x - wall.x = 4 and
									// hero y - wall.y = 7, which is a code 11 wall on the top edge
									// of the cell just entered.
									if (getHeroSprite().getX() - wall.x == (40 - getHeroSprite().getWidth())
											/ 2 && getHeroSprite().getY() - wall.y == (40 - getHeroSprite().getHeight())
											/ 2 + 3) {
										pushedBack = true;
										downPushBacks++;
										if (downPushBacks == 1)
											getHeroSprite().move(0, -40);
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
							if (wallAhead)
								try {
									int x = getHeroSprite().getX();
									if (x - wall.x == (40 - getHeroSprite().getWidth()) / 2) {
										getHeroSprite().getY();
										getHeroSprite().getHeight();
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
						}
					}

					for (int i = 0; i < doorList.size(); i++) {
						LevelData door = (LevelData) doorList.elementAt(i);
						int doorType = door.getType();
						// For a down move, type 1 at 90, type 2 at 90, type 3 at 0 and type 4 at 0
						// can turn; type 2 at 0 and type 4 at 90 push back; type 1 at 0 and type 3
						// at 90 change nothing.
						if (doorType == 1)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead)
									try {
										if (getHeroSprite().getY() - door.getY0() == (40 - getHeroSprite().getHeight())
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
								if (!wallAhead)
									try {
										// With a 32x32 hero and a 10-pixel door image, this needs
										// hero y - getY90 = 9 and hero x - getX90 = 4.
										if (getHeroSprite().getY() - door.getY90() == (40 - getHeroSprite().getHeight())
												/ 2 + getHorizontalDoorImage().getHeight() / 2
												&& getHeroSprite().getX() - door.getX90() == (40 - getHeroSprite().getWidth())
														/ 2 && !pushedBack) {
											boolean doorBlocked = isDoorBlockedDown(1);
											if (!doorBlocked) {
												door.setTurning(true);
												door.setTurnStart(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 2)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead)
									try {
										// Push-back for type 2 at 0, needing hero x - getX0 = 4
										// and hero y - getY0 = 9 with the same sizes.
										if (getHeroSprite().getX() - door.getX0() == (40 - getHeroSprite().getWidth())
												/ 2
												&& getHeroSprite().getY() - door.getY0() == (40 - getHeroSprite().getHeight())
														/ 2 + getHorizontalDoorImage().getHeight() / 2) {
											pushedBack = true;
											downPushBacks++;
											if (downPushBacks == 1)
												getHeroSprite().move(0, -40);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!wallAhead)
									try {
										// A fixed 43 px vertical gap, plus hero x - getX90 = 8 for
										// a 32x32 hero and an 8-pixel vertical door image.
										if (getHeroSprite().getY() - door.getY90() == 43
												&& getHeroSprite().getX() - door.getX90() == (40 - getHeroSprite().getWidth())
														/ 2 + getVerticalDoorImage().getWidth() / 2 && !pushedBack) {
											boolean doorBlocked = isDoorBlockedDown(2);
											if (!doorBlocked) {
												door.setTurning(true);
												door.setTurnStart(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 3)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead)
									try {
										// This needs hero x - getX0 = 3 and hero y - getY0 = 9 for
										// a 32x32 hero and a 10-pixel door image.
										if (getHeroSprite().getX() - door.getX0() == 3
												&& getHeroSprite().getY() - door.getY0() == (40 - getHeroSprite().getHeight())
														/ 2 + getHorizontalDoorImage().getHeight() / 2) {
											if (!pushedBack) {
												boolean doorBlocked = isDoorBlockedDown(3);
												if (!doorBlocked) {
													door.setTurning(true);
													door.setTurnStart(System.currentTimeMillis());
												}
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 4)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead)
									try {
										// This needs hero y - getY0 = 43 and getX0 - hero x = 32,
										// with a 32x32 hero and an 8-pixel vertical door image.
										if (getHeroSprite().getY() - door.getY0() == 43
												&& door.getX0() - getHeroSprite().getX() == getHeroSprite().getWidth()
														+ ((40 - getHeroSprite().getWidth()) / 2
														- getVerticalDoorImage().getWidth() / 2) && !pushedBack) {
											boolean doorBlocked = isDoorBlockedDown(4);
											if (!doorBlocked) {
												door.setTurning(true);
												door.setTurnStart(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!wallAhead)
									try {
										// Push-back for type 4 at 90, needing hero x - getX90 = 3
										// and hero y - getY90 = 9.
										if (getHeroSprite().getX() - door.getX90() == 3
												&& getHeroSprite().getY() - door.getY90() == (40 - getHeroSprite().getHeight())
														/ 2 + getHorizontalDoorImage().getHeight() / 2) {
											pushedBack = true;
											downPushBacks++;
											if (downPushBacks == 1)
												getHeroSprite().move(0, -40);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
					}

				}
				// The left region's total is held in leftAreaTotal. Doors call isDoorBlockedLeft
				// and are flagged when it returns false.
				if (leftAreaA + leftAreaB + leftAreaC == leftAreaTotal) {
					// Left taps use the code 12 hazards, which loadLevel places 3 px left of a
					// column edge.
					leftTapped = true;
					leftPushBacks = 0;
					pushedBack = false;
					try {
						getHeroSprite().setFrameSequence(leftFrames);
						getHeroSprite().setTransform(0);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					heroAnimator.start();
					try {
						// The target cell is one column left: a hero at (84,124) checks (44,124),
						// column 4, row 4.
						if (!isWallAt(getHeroSprite().getX() - 40, getHeroSprite().getY())) {
							getHeroSprite().move(-40, 0);
							wallAhead = false;
						} else {
							wallAhead = true;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					for (int i = 0; i < thinWallList.size(); i++) {
						Vector3D wall = (Vector3D) thinWallList.elementAt(i);
						if (wall.type == 12) {
							if (!wallAhead) {
								try {
									// For a 32x32 hero, the test needs hero y - wall.y = 4 and
									// wall.x - hero x = 33, so the wall lies on the right edge of
									// the cell just entered.
									if (getHeroSprite().getY() - wall.y == (40 - getHeroSprite().getHeight())
											/ 2 && wall.x - getHeroSprite().getX() == getHeroSprite().getWidth()
											+ (40 - getHeroSprite().getWidth()) / 2 - 3) {
										pushedBack = true;
										leftPushBacks++;
										if (leftPushBacks == 1)
											getHeroSprite().move(40, 0);
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
							if (wallAhead)
								try {
									int y = getHeroSprite().getY();
									if (y - wall.y == (40 - getHeroSprite().getHeight()) / 2) {
										getHeroSprite().getX();
										getHeroSprite().getWidth();
										getHeroSprite().getWidth();
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
						}
					}

					for (int i = 0; i < doorList.size(); i++) {
						LevelData door = (LevelData) doorList.elementAt(i);
						int doorType = door.getType();
						// For a left move, type 1 at 90, type 2 at 0, type 3 at 90 and type 4 at 0
						// can turn; type 1 at 0 and type 2 at 90 push back; type 3 at 0 and type 4
						// at 90 are not tested.
						if (doorType == 1)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead)
									try {
										// This needs getX0 - hero x = 32 and hero y - getY0 = 4,
										// for a 32x32 hero and an 8-pixel vertical door image.
										if (door.getX0() - getHeroSprite().getX() == getHeroSprite().getWidth()
												+ ((40 - getHeroSprite().getWidth()) / 2
												- getVerticalDoorImage().getWidth() / 2)
												&& getHeroSprite().getY() - door.getY0() == (40 - getHeroSprite().getHeight())
														/ 2) {
											pushedBack = true;
											leftPushBacks++;
											if (leftPushBacks == 1)
												getHeroSprite().move(40, 0);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!wallAhead)
									try {
										// This needs getX90 - hero x = 36 and hero y - getY90 = 9,
										// with a 10-pixel horizontal door image.
										if (door.getX90() - getHeroSprite().getX() == getHeroSprite().getWidth()
												+ (40 - getHeroSprite().getWidth()) / 2
												&& getHeroSprite().getY() - door.getY90() == (40 - getHeroSprite().getHeight())
														/ 2 + getHorizontalDoorImage().getHeight() / 2 && !pushedBack) {
											boolean doorBlocked = isDoorBlockedLeft(1);
											if (!doorBlocked) {
												door.setTurning(true);
												door.setTurnStart(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 2)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead)
									try {
										// This needs getX0 - hero x = 36 and getY0 - hero y = 31,
										// for a 32x32 hero and a 10-pixel door image.
										if (door.getX0() - getHeroSprite().getX() == getHeroSprite().getWidth()
												+ (40 - getHeroSprite().getWidth()) / 2
												&& door.getY0() - getHeroSprite().getY() == getHeroSprite().getHeight()
														+ ((40 - getHeroSprite().getHeight()) / 2 - getHorizontalDoorImage()
																.getHeight() / 2)) {
											if (!pushedBack) {
												boolean doorBlocked = isDoorBlockedLeft(2);
												if (!doorBlocked) {
													door.setTurning(true);
													door.setTurnStart(System.currentTimeMillis());
												}
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!wallAhead)
									try {
										// Push-back at 90, needing hero y - getY90 = 3 and getX90
										// - hero x = 32 with an 8-pixel vertical door image.
										if (getHeroSprite().getY() - door.getY90() == 3 && door.getX90() - getHeroSprite().getX() == getHeroSprite()
												.getWidth()
												+ ((40 - getHeroSprite().getWidth()) / 2 - getVerticalDoorImage().getWidth() / 2)) {
											pushedBack = true;
											leftPushBacks++;
											if (leftPushBacks == 1)
												getHeroSprite().move(40, 0);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 3)
							switch (door.getOrientation()) {
							case 90: // 'Z'
								if (!wallAhead)
									try {
										// This needs hero y - getY90 = 4 and getX90 - hero x = 32
										// with the same sizes.
										if (getHeroSprite().getY() - door.getY90() == (40 - getHeroSprite().getHeight()) / 2
												&& door.getX90() - getHeroSprite().getX() == getHeroSprite().getWidth()
														+ ((40 - getHeroSprite().getWidth()) / 2
														- getVerticalDoorImage().getWidth() / 2) && !pushedBack) {
											boolean doorBlocked = isDoorBlockedLeft(3);
											if (!doorBlocked) {
												door.setTurning(true);
												door.setTurnStart(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 4)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead) {
									boolean doorBlocked;
									try {
										// This needs hero y - getY0 = 3 and getX0 - hero x = 32
										// with the same sizes.
										if (getHeroSprite().getY() - door.getY0() == 3
												&& door.getX0() - getHeroSprite().getX() == getHeroSprite().getWidth()
														+ ((40 - getHeroSprite().getWidth()) / 2
														- getVerticalDoorImage().getWidth() / 2) && !pushedBack) {
											doorBlocked = isDoorBlockedLeft(4);
											if (!doorBlocked) {
												door.setTurning(true);
												door.setTurnStart(System.currentTimeMillis());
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
				// For rightward taps, doors call isDoorBlockedRight and are flagged when it returns
				// false.
				if (rightAreaA + rightAreaB + rightAreaC == rightAreaTotal) {
					// Right taps also use the code 12 hazards, matched on the other side of the
					// cell.
					rightTapped = true;
					rightPushBacks = 0;
					pushedBack = false;
					try {
						getHeroSprite().setFrameSequence(rightFrames);
						getHeroSprite().setTransform(0);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					heroAnimator.start();
					try {
						// The target cell is one column right: a hero at (84,124) checks
						// (124,124), column 6.
						if (!isWallAt(getHeroSprite().getX() + 40, getHeroSprite().getY())) {
							getHeroSprite().move(40, 0);
							wallAhead = false;
						} else {
							wallAhead = true;
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					for (int i = 0; i < thinWallList.size(); i++) {
						Vector3D wall = (Vector3D) thinWallList.elementAt(i);
						if (wall.type == 12) {
							if (!wallAhead) {
								try {
									// For a 32x32 hero, the test needs hero y - wall.y = 4 and
									// hero x - wall.x = 7, so the wall lies on the left edge of
									// the cell just entered.
									if (getHeroSprite().getY() - wall.y == (40 - getHeroSprite().getHeight())
											/ 2 && getHeroSprite().getX() - wall.x == (40 - getHeroSprite().getWidth())
											/ 2 + 3) {
										pushedBack = true;
										rightPushBacks++;
										if (rightPushBacks == 1)
											getHeroSprite().move(-40, 0);
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
							if (wallAhead)
								try {
									int y = getHeroSprite().getY();
									if (y - wall.y == (40 - getHeroSprite().getHeight()) / 2) {
										getHeroSprite().getX();
										getHeroSprite().getWidth();
									}
								} catch (IOException ex) {
									ex.printStackTrace();
								}
						}
					}

					for (int i = 0; i < doorList.size(); i++) {
						LevelData door = (LevelData) doorList.elementAt(i);
						int doorType = door.getType();
						// For a right move, type 1 at 0, type 2 at 90, type 3 at 0 and type 4 at
						// 90 can turn; type 3 at 90 and type 4 at 0 push back; type 1 at 90 and
						// type 2 at 0 are not tested.
						if (doorType == 1)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead)
									try {
										// This needs hero x - getX0 = 8 and hero y - getY0 = 4,
										// for a 32x32 hero and an 8-pixel vertical door image.
										if (getHeroSprite().getX() - door.getX0() == (40 - getHeroSprite().getWidth())
												/ 2 + getVerticalDoorImage().getWidth() / 2
												&& getHeroSprite().getY() - door.getY0() == (40 - getHeroSprite().getHeight())
														/ 2 && !pushedBack) {
											boolean doorBlocked = isDoorBlockedRight(1);
											if (!doorBlocked) {
												door.setTurning(true);
												door.setTurnStart(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 2)
							switch (door.getOrientation()) {
							case 90: // 'Z'
								if (!wallAhead)
									try {
										// This needs hero y - getY90 = 3 and hero x - getX90 = 8
										// with the same sizes.
										if (getHeroSprite().getY() - door.getY90() == 3
												&& getHeroSprite().getX() - door.getX90() == (40 - getHeroSprite().getWidth())
														/ 2 + getVerticalDoorImage().getWidth() / 2 && !pushedBack) {
											boolean doorBlocked = isDoorBlockedRight(2);
											if (!doorBlocked) {
												door.setTurning(true);
												door.setTurnStart(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 3)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead) {
									boolean doorBlocked;
									try {
										// A fixed 43 px horizontal gap, plus hero y - getY0 = 9
										// with a 10-pixel horizontal door image.
										if (getHeroSprite().getX() - door.getX0() == 43
												&& getHeroSprite().getY() - door.getY0() == (40 - getHeroSprite().getHeight())
														/ 2 + getHorizontalDoorImage().getHeight() / 2 && !pushedBack) {
											doorBlocked = isDoorBlockedRight(3);
											if (!doorBlocked) {
												door.setTurning(true);
												door.setTurnStart(System.currentTimeMillis());
											}
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								}
								break;

							case 90: // 'Z'
								if (!wallAhead)
									try {
										// Push-back here needs hero y - getY90 = 4 and hero x -
										// getX90 = 8.
										if (getHeroSprite().getY() - door.getY90() == (40 - getHeroSprite().getHeight()) / 2
												&& getHeroSprite().getX() - door.getX90() == (40 - getHeroSprite().getWidth())
														/ 2 + getVerticalDoorImage().getWidth() / 2) {
											pushedBack = true;
											rightPushBacks++;
											if (rightPushBacks == 1)
												getHeroSprite().move(-40, 0);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;
							}
						if (doorType == 4)
							switch (door.getOrientation()) {
							case 0: // '\0'
								if (!wallAhead)
									try {
										// Push-back here needs hero y - getY0 = 3 and hero x -
										// getX0 = 8.
										if (getHeroSprite().getY() - door.getY0() == 3
												&& getHeroSprite().getX() - door.getX0() == (40 - getHeroSprite().getWidth())
														/ 2 + getVerticalDoorImage().getWidth() / 2) {
											pushedBack = true;
											rightPushBacks++;
											if (rightPushBacks == 1)
												getHeroSprite().move(-40, 0);
										}
									} catch (IOException ex) {
										ex.printStackTrace();
									}
								break;

							case 90: // 'Z'
								if (!wallAhead)
									try {
										// This needs hero x - getX90 = 43 and getY90 - hero y =
										// 31, for a 32x32 hero and a 10-pixel door image.
										if (getHeroSprite().getX() - door.getX90() == 43
												&& door.getY90() - getHeroSprite().getY() == getHeroSprite().getHeight()
														+ (40 - getHeroSprite().getHeight()) / 2
														- getHorizontalDoorImage().getHeight() / 2) {
											if (!pushedBack) {
												boolean doorBlocked = isDoorBlockedRight(4);
												if (!doorBlocked) {
													door.setTurning(true);
													door.setTurnStart(System.currentTimeMillis());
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

		// Menu presses only mark buttons; all four act on release.
		case 2: // '\002'
			if (isPointInRect(pointerX, pointerY, GameState.menuButtons[0]))
				buttonAPressed = true;
			if (isPointInRect(pointerX, pointerY, GameState.menuButtons[GameState.BUTTON_CREDITS]))
				buttonBPressed = true;
			if (isPointInRect(pointerX, pointerY, GameState.menuButtons[GameState.BUTTON_EXIT]))
				buttonCPressed = true;
			if (isPointInRect(pointerX, pointerY, GameState.menuButtons[GameState.BUTTON_INFO]))
				buttonDPressed = true;
			break;

		case 9: // '\t'
			if (isPointInRect(pointerX, pointerY, GameState.helpButtons[0]))
				helpBackPressed = true;
			break;

		case 4: // '\004'
			if (isPointInRect(pointerX, pointerY, GameState.popupButtons[0]))
				replayPopupPressed = true;
			if (isPointInRect(pointerX, pointerY, GameState.popupButtons[GameState.BUTTON_LEVELS]))
				levelScreenPopupPressed = true;
			if (isPointInRect(pointerX, pointerY, GameState.popupButtons[GameState.BUTTON_NEXT]))
				nextLevelPopupPressed = true;
			break;

		case 6: // '\006'
			if (isPointInRect(pointerX, pointerY, GameState.resumeButtons[0]))
				resumePressed = true;
			break;

		case 5: // '\005'
			if (isPointInRect(pointerX, pointerY, GameState.levelSelectButtons[0]))
				levelSelectBackPressed = true;
			break;

		case 11: // '\013'
			// The images are reloaded and the layout recomputed on every tap of this button. If
			// loading throws, the state still becomes 7 with the previous likeButtons.
			if (isPointInRect(pointerX, pointerY, GameState.exitButtons[0])) {
				try {
					// The logo was released on the first splash frame, so it is loaded again here
					// for the like screen.
					loadLogoImage();
					likeButtonImage = Image.createImage("/likebutton.png");
					cancelButtonImage = Image.createImage("/cancelbutton.png");
					likeFbImage = Image.createImage("/likefb.png");
					// GameState.width and height are the available width and height for
					// centring the logo. With width 240 and a logo 100 wide, likeLogoX is 70.
					likeLogoX = (GameState.width - logoImage.getWidth()) / 2;
					likeLogoY = (GameState.height - logoImage.getHeight()) / 2;
					// Centres the like button in the space left of the logo. With likeLogoX 70
					// and a button 50 wide, it sits at 10.
					likeButtonX = (likeLogoX - likeButtonImage.getWidth()) / 2;
					likeButtonY = scaleY(74);
					// Centres the cancel button in the space right of the logo. With a width of
					// 400, a 100-wide logo at 150 and a 50-wide button, that space runs from 250
					// to 400 and the button lands at 300.
					cancelButtonX = likeLogoX
					+ logoImage.getWidth()
					+ (GameState.width - (likeLogoX + logoImage.getWidth()) - cancelButtonImage.getWidth())
					/ 2;
					cancelButtonY = scaleY(74);
					// Like image at (256, 9); both buttons sit at y 177.
					likeFbX = scaleX(64);
					likeFbY = scaleY(4);
					// Row 0 is the like button and row GameState.BUTTON_CANCEL the cancel button,
					// as state 7 reads them.
					GameState.likeButtons = (new int[][]{
							{
								likeButtonX, likeButtonY, likeButtonImage.getWidth(),
							likeButtonImage.getHeight()
							},
							{
								cancelButtonX, cancelButtonY, cancelButtonImage.getWidth(),
							cancelButtonImage.getHeight()
							}
					});
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				// The state changes even when one of the loads above failed.
				screenState = 7;
			}
			// Cancel returns straight to the menu, whose images were not released while this
			// dialog was up.
			if (isPointInRect(pointerX, pointerY, GameState.exitButtons[GameState.BUTTON_NO]))
				screenState = 2;
			break;

		case 0: // '\0'
		case 1: // '\001'
		case 10: // '\n'
		default:
			break;
		}

	}

	protected final void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
	}

	/**
	 * Most actions run here, and only when the pressed flag was set and the release lands in the
	 * same rectangle; the final screen, the level grid and the page arrows need only the release.
	 */
	protected final void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);

		// Every pressed flag is cleared after its check whatever the outcome, so sliding off a
		// button before lifting cancels it.
		switch (this.screenState) {
			case 2: // --- MAIN MENU ---

				if (this.buttonAPressed) {
					// A release inside the play button opens level select on the page of the
					// highest enabled theme.
					if (this.isPointInRect(x, y, GameState.menuButtons[0])) {

						// If several themes are enabled, the last one wins. pageStart is the
						// first level index of that page and pageLevel is its 1-based number; for
						// example k = 2 gives 20 and 21.
						for (int k = 0; k < 3; k++) {
							if (LevelLockStore.isThemeEnabled(k)) {
								GameState.pageStart = k * 10;
								this.pageLevel = (k * 10) + 1;
							}
						}

						// The counts are zeroed first because loadLevelProgress adds to them
						// rather than setting them.
						this.resetMedalCounts();
						this.loadLevelProgress();
						// The floor image is dropped, but the background stays because level
						// select draws it.
						this.mainMenuImage = null;

						try {
							this.loadLevelScreenImage();
						} catch (IOException ex) {
							ex.printStackTrace();
						}

						this.screenState = 5;
					}
					this.buttonAPressed = false;
				}

				if (this.buttonBPressed) {
					if (this.isPointInRect(x, y, GameState.menuButtons[GameState.BUTTON_CREDITS])) {
						// Credits restart from the top on each visit; the background stays loaded
						// for drawScrollingText.
						this.creditsScrollY = 0.0F;
						this.mainMenuImage = null;
						this.screenState = 8;
					}
					this.buttonBPressed = false;
				}

				if (this.buttonCPressed) {
					if (this.isPointInRect(x, y, GameState.menuButtons[GameState.BUTTON_EXIT])) {
						// The exit confirmation draws over the menu, so nothing is released here.
						this.screenState = 11;
					}
					this.buttonCPressed = false;
				}

				if (this.buttonDPressed) {
					// Help button: load the help animation frames
					if (this.isPointInRect(x, y, GameState.menuButtons[GameState.BUTTON_INFO])) {

						// If any help frame fails to load, the remaining loads are skipped, and
						// the state still changes to 9.
						try {
							this.helpAnim1Frame1 = Image.createImage("/helpanim1frame1.png");
							this.helpAnim1Frame2 = Image.createImage("/helpanim1frame2.png");
							this.helpAnim1Frame3 = Image.createImage("/helpanim1frame3.png");
							this.helpAnim1Frame4 = Image.createImage("/helpanim1frame4.png");
							this.helpAnim2Frame1 = Image.createImage("/helpanim2frame1.png");
							this.helpAnim2Frame2 = Image.createImage("/helpanim2frame2.png");
							this.helpAnim2Frame3 = Image.createImage("/helpanim2frame3.png");
							this.helpAnim2Frame4 = Image.createImage("/helpanim2frame4.png");
							this.helpAnim3Frame1 = Image.createImage("/helpanim3frame1.png");
							this.helpAnim3Frame2 = Image.createImage("/helpanim3frame2.png");
							this.helpAnim3Frame3 = Image.createImage("/helpanim3frame3.png");
							this.helpAnim3Frame4 = Image.createImage("/helpanim3frame4.png");
							this.helpAnim3Frame5 = Image.createImage("/helpanim3frame5.png");
							this.helpAnim3Frame6 = Image.createImage("/helpanim3frame6.png");

						} catch (IOException ex) {
							ex.printStackTrace();
						}
						// The help screen draws its own plain background, so both menu images are
						// dropped until back is released.
						this.mainMenuImage = null;
						this.pirateBackgroundImage = null;

						this.screenState = 9;
					}
					this.buttonDPressed = false;
				}
				break;

			case 3: // --- IN GAME ---

				// Pause button
				if (this.pausePressed) {
					if (this.isPointInRect(x, y, GameState.playButtons[0])) {
						// pauseLength is cleared and the pause start is recorded, so that
						// resuming can measure how long the pause lasted.
						this.pauseLength = 0L;
						this.pauseStartTime = System.currentTimeMillis();
						this.screenState = 6;
					}
					this.pausePressed = false;
				}

				// Retry button; after more than three retries the skip screen is offered
				if (this.replayPressed) {
					if (this.isPointInRect(x, y, GameState.playButtons[GameState.BUTTON_REPLAY])) {
						// frameCount counts replay taps here. drawArrows also writes it while
						// level select is painted, so entering a level from there sets it to 0
						// once the level is loaded.
						this.frameCount++;

						try {
							if (this.levelIndex < 29) {
								// Example: the fourth replay of a level whose successor is still
								// locked opens the skip dialog and resets the count. Once the next
								// level is unlocked, replays just restart and the count keeps
								// rising.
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
					this.replayPressed = false;
				}

				// Back to the main menu
				if (this.homePressed) {
					// Going home keeps the current level's objects and hero position; the next
					// level start rebuilds them.
					if (this.isPointInRect(x, y, GameState.playButtons[GameState.BUTTON_HOME])) {

						try {
							this.loadMainMenuImage();
							this.loadPirateBackground();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						// The play background is dropped, and loadFinalBackground brings it back
						// when a level starts again.
						this.finalBackgroundImage = null;
						this.screenState = 2;
					}
					this.homePressed = false;
				}

				// Clears the direction flags on any release in play.
				if (this.upTapped) {
					this.upTapped = false;
				}
				if (this.downTapped) {
					this.downTapped = false;
				}
				if (this.leftTapped) {
					this.leftTapped = false;
				}
				if (this.rightTapped) {
					this.rightTapped = false;
				}

				break;

			case 4:
				// Popup buttons, shown after checkLevelComplete has already advanced levelIndex.
				if (this.replayPopupPressed) {
					if (this.isPointInRect(x, y, GameState.popupButtons[0])) {
						// Replay steps back to the level just finished: after index 4 the popup
						// holds 5, and replay restarts 4.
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
					this.replayPopupPressed = false;
				}

				if (this.levelScreenPopupPressed) {
					if (this.isPointInRect(x, y, GameState.popupButtons[GameState.BUTTON_LEVELS])) {

						// Same page choice as the menu's play button: the last enabled theme sets
						// pageStart.
						for (int k = 0; k < 3; k++) {
							if (LevelLockStore.isThemeEnabled(k)) {
								GameState.pageStart = k * 10;
								this.pageLevel = (k * 10) + 1;
							}
						}

						this.resetMedalCounts();
						this.loadLevelProgress();

						try {
							this.loadLevelScreenImage();
						} catch (IOException ex) {
							ex.printStackTrace();
						}

						this.screenState = 5;
					}
					this.levelScreenPopupPressed = false;
				}

				if (this.nextLevelPopupPressed) {
					// Next level restarts at the index checkLevelComplete has already advanced to.
					if (this.isPointInRect(x, y, GameState.popupButtons[GameState.BUTTON_NEXT])) {
						try {
							this.frameCount = 0;
							this.restartLevel();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					this.nextLevelPopupPressed = false;
				}
				break;

			case 6: // --- PAUSED ---
				// Resume, adding the paused time to the elapsed time
				if (this.resumePressed) {
					if (this.isPointInRect(x, y, GameState.resumeButtons[0])) {
						this.pauseEnd = System.currentTimeMillis();
						// For example, a pause from 10000 to 13500 ms adds 3500 to pausedTime.
						this.pauseLength = this.pauseEnd - this.pauseStartTime;
						this.pausedTime += this.pauseLength;
						this.screenState = 3;
					}
					this.resumePressed = false;
				}
				break;

			case 8:
				// Back Button
				if (this.creditsBackPressed) {
					// Back from credits reloads only the floor image, since the background was
					// never released.
					if (this.isPointInRect(x, y, GameState.creditsButtons[0])) {
						try {
							this.loadMainMenuImage();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						this.screenState = 2;
					}
					this.creditsBackPressed = false;
				}
				break;

			case 9: // --- HELP SCREEN ---
				if (this.helpBackPressed) {
					if (this.isPointInRect(x, y, GameState.helpButtons[0])) {
						// Both help timers are set to the time of leaving. On a visit more than 6
						// s later, the first paint finds them expired and restarts them.
						this.helpUpperTime = System.currentTimeMillis();
						this.helpLowerTime = System.currentTimeMillis();
						try {
							this.loadPirateBackground();
							this.loadMainMenuImage();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						// Clear Assets to save memory
						this.helpAnim1Frame1 = null;
						this.helpAnim1Frame2 = null;
						this.helpAnim1Frame3 = null;
						this.helpAnim1Frame4 = null;
						this.helpAnim2Frame1 = null;
						this.helpAnim2Frame2 = null;
						this.helpAnim2Frame3 = null;
						this.helpAnim2Frame4 = null;
						this.helpAnim3Frame1 = null;
						this.helpAnim3Frame2 = null;
						this.helpAnim3Frame3 = null;
						this.helpAnim3Frame4 = null;
						this.helpAnim3Frame5 = null;
						this.helpAnim3Frame6 = null;
						// Back to the menu; mainMenuY still holds the value computed in run.
						this.screenState = 2;
					}
					this.helpBackPressed = false;
				}
				break;

			case 10:
				// Retry Button
				if (this.isPointInRect(x, y, GameState.finalButtons[0])) {
					// Final-screen buttons have no pressed flag and act on any release inside
					// their rectangle. Retry restarts levelIndex, which is 29 whenever this screen
					// is showing.
					this.frameCount = 0;
					try {
						this.restartLevel();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					// The splash and final-screen images are released after the restart;
					// restartLevel has already set state 3.
					this.releaseSplash();
					this.releaseCongoImages();
					this.screenState = 3;
				}

				// Level select
				if (this.isPointInRect(x, y, GameState.finalButtons[GameState.BUTTON_LEVELS])) {
					// Progress is reloaded so the grid shows the current locks, skips and medals.
					this.resetMedalCounts();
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
				if (this.isPointInRect(x, y, GameState.finalButtons[GameState.BUTTON_HOME])) {
					// Back to the menu with both of its images reloaded.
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

				// Sends the same platform request as the like button on screen 7.
				if (this.isPointInRect(x, y, GameState.finalButtons[GameState.BUTTON_LIKE])) {
					try {
						this.midlet.platformRequest(GameState.likeBoxUrl);
					} catch (ConnectionNotFoundException ex) {
						ex.printStackTrace();
					}
				}
				break;

			case 12: // --- SKIP LEVEL SCREEN ---
				// Skip this level and unlock the next one
				if (this.isPointInRect(x, y, GameState.skipButtons[0])) {
					// The index is raised before unlocking, so the level that gets unlocked is the
					// one after the skipped level. The last level has none and is played again.
					LevelLockStore.setSkipped(this.levelIndex, true);
					if (this.levelIndex < 29) {
						this.levelIndex++;
					}
					// When levelIndex stays at 29, this unlocks level 29, which is already
					// unlocked.
					LevelLockStore.unlockLevel(this.levelIndex, true);

					this.frameCount = 0;
					try {
						this.restartLevel();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}

				// Cancel restarts the same level with the replay count cleared.
				if (this.isPointInRect(x, y, GameState.skipButtons[GameState.BUTTON_NO])) {
					this.frameCount = 0;
					try {
						this.restartLevel();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				break;

			case 5: // --- LEVEL SELECT ---

				// A grid of 2 rows of 5 boxes. The level index is column + 5 * row + pageStart;
				// for example, pageStart 10, row 1, column 2 gives 17. Only levels whose
				// levelUnlocked entry is true respond.
				int rectX = this.scaleX(24);
				// Box tops are at y 50 and 98, and left edges at x 96, 140, 184, 228 and 272.
				int rectY = this.scaleY(21);
				int rowOffset = 0;
				for (int i = 0; i <= 1; ++i) {
					for (int j = 0; j <= 4; ++j) {
						// A locked box ignores the tap. levelUnlocked comes from the last
						// loadLevelProgress call, not from LevelLockStore directly.
						if (x > rectX && x < rectX + this.levelBoxImage.getWidth() && y > rectY
								&& y < rectY + this.levelBoxImage.getHeight()
								&& GameState.levelUnlocked[j + rowOffset + GameState.pageStart]) {

							// levelIndex is set before loading because buildLevelLayer,
							// attachLayers and getHeroSprite read the field, not the argument.
							this.levelIndex = j + rowOffset + GameState.pageStart;
							try {
								// loadLevel runs first because restartLevel empties doorList,
								// thinWallList and angleList and needs them to exist; restartLevel
								// then loads the level a second time from a fresh tile layer.
								this.loadLevel(this.levelIndex);
								this.attachLayers(this.layerManager);
								this.restartLevel();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
							// drawArrows used frameCount as the page index, so it is cleared here
							// for the replay count.
							this.frameCount = 0;
							try {
								this.loadFinalBackground();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
							// The menu and level-select images are dropped once play begins.
							this.levelScreenImage = null;
							this.mainMenuImage = null;
							this.pirateBackgroundImage = null;
							// restartLevel already set the start time; this sets it again a moment
							// later.
							this.levelStartTime = System.currentTimeMillis();
							this.screenState = 3;
						}
						// Next box, 44 px to the right.
						rectX += this.scaleX(11);
					}
					rowOffset += 5;
					rectX = this.scaleX(24);
					rectY += this.scaleY(20);
				}

				// Page buttons, ten levels per page
				int arrowX = this.scaleX(35);
				// Three page buttons at x 140, 188 and 236, y 160. A tap sets pageStart to 0, 10
				// or 20 and pageLevel to 1, 11 or 21, takes effect at the next paint, and works
				// even for a page whose levels are all locked.
				for (int k = 0; k <= 2; ++k) {
					if (x > arrowX && x < arrowX + this.arrowImage.getWidth() && y > this.scaleY(67) && y < this.scaleY(67)
							+ this.arrowImage.getHeight()) {

						GameState.pageStart = k * 10;
						this.pageLevel = (k * 10) + 1;
					}
					arrowX += this.scaleX(12);
				}

				// The back button needs both the press flag and a release inside
				// levelSelectButtons.
				if (this.levelSelectBackPressed) {
					if (this.isPointInRect(x, y, GameState.levelSelectButtons[0])) {
						try {
							this.loadMainMenuImage();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						this.screenState = 2;
					}
					this.levelSelectBackPressed = false;
				}

				break;

			default:
				break;
		}

	}

	/**
	 * Called when the canvas leaves the display. During play it pauses exactly as the pause button
	 * does, so the hidden time is left out of the clock after resume.
	 */
	protected final void hideNotify() {
		super.hideNotify();
		if (this.screenState == 3) {
			this.pauseLength = 0L;
			this.pauseStartTime = System.currentTimeMillis();
			this.screenState = 6;
		}
	}

	/**
	 * Clears the shared medal counts before level select is entered.
	 */
	private static void resetMedalCounts() {
		GameState.goldMedals = 0;
		GameState.silverMedals = 0;
		GameState.bronzeMedals = 0;
	}

	/**
	 * Builds a 16 by 9 grid of 40-pixel tiles for the current levelIndex on the first call and
	 * caches it; restartLevel clears the cache.
	 */
	private TiledLayer buildLevelLayer() throws IOException {
		if (this.tileLayer == null) {
			if (this.tileSheetImage == null) {
				this.tileSheetImage = Image.createImage("/Bgsprite.png");
			}

			// Rows 0 to 8. Each needs a "level<index>:<row>:" key followed by comma-separated tile
			// numbers and ended by '#'.
			byte rowcnt = 9;
			this.tileLayer = new TiledLayer(16, 9, this.tileSheetImage, 40, 40);
			for (int i = 0; i < rowcnt; i++) {
				// For levelIndex 3 and row 2 the key is "level3:2:".
				String rowKey = "level" + this.levelIndex + ":" + i + ":";
				int rowStart = levelArrayData.indexOf(rowKey);
				// The row text runs from the end of the key to the next '#' after it.
				String rowText = levelArrayData.substring(rowStart + rowKey.length(), levelArrayData.indexOf("#", rowStart + rowKey.length()));
				// splitString drops whatever comes before the first comma, so each row must start
				// with a comma: ",1,1,0" gives 1, 1 and 0, while "1,1,0" gives only 1 and 0.
				String[] indices = splitString(rowText, ",");

				for (int j = 0; j < indices.length; j++) {
					// Integer.parseInt throws NumberFormatException on an empty field or on
					// spaces, which this method does not catch.
					int tileIndex = Integer.parseInt(indices[j]);

					// Column j, row i. A row with more than 16 values would go past the layer's
					// columns and setCell would throw.
					this.tileLayer.setCell(j, i, tileIndex);
				}
			}
		}

		return this.tileLayer;
	}

	/**
	 * Reads the whole resource one byte at a time and turns each byte into one char, so only
	 * single-byte text comes through unchanged.
	 */
	private String readTextResource(String name) {
		String resourcePath = "/" + name + ".txt";
		// getResourceAsStream returns null for a missing file; the read then throws, the catch
		// returns null, and the failing close in finally is caught as well.
		InputStream stream = this.getClass().getResourceAsStream(resourcePath);
		StringBuffer resultBuffer = new StringBuffer();

		try {
			int byteCode;
			// read returns -1 at the end of the stream.
			while ((byteCode = stream.read()) != -1) {
				resultBuffer.append((char) byteCode);
			}

			return resultBuffer.toString();
		} catch (Exception ex) {
			// Any failure while reading gives null rather than partial text.
			return null;
		} finally {
			try {
				stream.close();
			} catch (Exception ex) {
			}
		}
	}

	// Returns the text after each delimiter; text before the first delimiter is dropped
	private static String[] splitString(String srcString, String delimiter) {
		// Counts the delimiters first to size the array, one token per delimiter. For ",1,2,3",
		// three commas give three slots filled with "1", "2" and "3"; for "a,b" the single slot
		// holds "b".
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
			// Looks for the next delimiter after the current one; for ",1,2,3" the first pass
			// takes "1" from between positions 0 and 2.
			int endIndex = srcString.indexOf(delimiter, startIndex + 1);

			if (endIndex != -1) {
				// Valid segment between delimiters found
				String token = srcString.substring(startIndex + delimiter.length(), endIndex);
				resultArray[currentIndex++] = token;

				// Cutting the string at the next delimiter puts that delimiter at position 0, so
				// startIndex is 0 on every pass after the first.
				srcString = srcString.substring(endIndex);
				startIndex = srcString.indexOf(delimiter);
			} else {
				// No more delimiters, take the rest
				String token = srcString.substring(startIndex + delimiter.length());
				resultArray[currentIndex++] = token;
				// After the last token the remaining text holds no delimiter, which ends the loop.
				// Adjacent delimiters, as in ",1,,2", give an empty token.
				srcString = srcString.substring(startIndex + 1);
				startIndex = srcString.indexOf(delimiter);
			}
		}

		return resultArray;
	}

	/**
	 * Appends the hero first, then the destination, then the tile layer, so they stack in that
	 * order from front to back.
	 */
	private void attachLayers(LayerManager layerManager) throws IOException {
		this.getHeroSprite().setVisible(true);
		layerManager.append(this.getHeroSprite());

		// Centres the destination on its cell using the whole image's size: cell (5,3) with a
		// 32x32 image gives (64, 84).
		this.getDestinationSprite().setPosition(
				((PieceTables.destinationCells[this.levelIndex][0]) - 3) * GAME_RENDER_TILE_SIZE + 20
						- this.getDestinationImage().getWidth() / 2,
				((PieceTables.destinationCells[this.levelIndex][1]) - 1) * GAME_RENDER_TILE_SIZE + 20
						- this.getDestinationImage().getHeight() / 2);
		this.getDestinationSprite().setVisible(true);
		layerManager.append(this.getDestinationSprite());

		// Offsetting the tile layer by (-120, -40) hides its first three columns and first row,
		// which is why pixel positions everywhere subtract 3 columns and 1 row.
		this.buildLevelLayer().setPosition(-120, -40);
		this.buildLevelLayer().setVisible(true);
		layerManager.append(this.buildLevelLayer());
	}


   // Builds the level's objects; grid cells are 40 px and the map is offset by 3 columns and 1 row.
   private void loadLevel(int index) throws IOException {
      // Fresh Vectors replace the three lists on each call, dropping any earlier entries.
      this.thinWallList = new Vector();
      this.doorList = new Vector();
      this.angleList = new Vector();
      // Centres the hero in its start cell: cell (5,4) with a 32x32 sprite gives (84, 124).
      this.getHeroSprite()
         .setPosition(
            (PieceTables.heroStartCells[index][0] - 3) * 40 + 20 - this.getHeroSprite().getWidth() / 2,
            (PieceTables.heroStartCells[index][1] - 1) * 40 + 20 - this.getHeroSprite().getHeight() / 2
         );

      // Only codes 5, 6, 11 and 12 create entries; any other code is skipped.
      for (int i = 0; i < PieceTables.thinWalls[index].length; i++) {
         switch (PieceTables.thinWalls[index][i][0]) {
            case 5:
               // Example: {5, 4, 2} becomes (40, 37), three pixels above the top edge of its cell.
               this.currentThinWall = new Vector3D(
                  5, (PieceTables.thinWalls[index][i][1] - 3) * 40, (PieceTables.thinWalls[index][i][2] - 1) * 40 - 3
               );
               this.thinWallList.addElement(this.currentThinWall);
               break;
            case 6:
               // Example: {6, 4, 2} becomes (37, 40), three pixels left of the cell's left edge.
               this.currentThinWall = new Vector3D(
                  6, (PieceTables.thinWalls[index][i][1] - 3) * 40 - 3, (PieceTables.thinWalls[index][i][2] - 1) * 40
               );
               this.thinWallList.addElement(this.currentThinWall);
               break;
            case 11:
               this.currentThinWall = new Vector3D(
                  11, (PieceTables.thinWalls[index][i][1] - 3) * 40, (PieceTables.thinWalls[index][i][2] - 1) * 40 - 3
               );
               this.thinWallList.addElement(this.currentThinWall);
               break;
            case 12:
               this.currentThinWall = new Vector3D(
                  12, (PieceTables.thinWalls[index][i][1] - 3) * 40 - 3, (PieceTables.thinWalls[index][i][2] - 1) * 40
               );
               this.thinWallList.addElement(this.currentThinWall);
         }
      }

      // Each entry holds a type, a column, a row and the value in slot 3. Types 1 to 4 add one
      // entry to both angleList and doorList, so index i in one list matches index i in the other.
      // Any other type adds to neither list.
      for (int i = 0; i < PieceTables.doors[index].length; i++) {
         // With cx = (column - 3) * 40 and cy = (row - 1) * 40, each case derives its pixel values
         // from those two plus offsets of -3, -40 and +1.
         switch (PieceTables.doors[index][i][0]) {
            case 1:
               // For column 5, row 4 (cx 80, cy 120), the pixel values passed are 77, 120, 80 and
               // 117, then 80 and 120.
               this.currentDoor = new LevelData(
                  1,
                  (PieceTables.doors[index][i][1] - 3) * 40 - 3,
                  (PieceTables.doors[index][i][2] - 1) * 40,
                  (PieceTables.doors[index][i][1] - 3) * 40,
                  (PieceTables.doors[index][i][2] - 1) * 40 - 3,
                  PieceTables.doors[index][i][3],
                  PieceTables.doors[index][i][1] - 3,
                  PieceTables.doors[index][i][2] - 1,
                  false,
                  (PieceTables.doors[index][i][1] - 3) * 40,
                  (PieceTables.doors[index][i][2] - 1) * 40,
                  0L
               );
               // The corner image's top-left corner sits on the grid point (cx, cy).
               this.currentAngle = new Coord3(
                  1,
                  (PieceTables.doors[index][i][1] - 3) * 40,
                  (PieceTables.doors[index][i][2] - 1) * 40
               );
               this.angleList.addElement(this.currentAngle);
               this.doorList.addElement(this.currentDoor);
               break;
            case 2:
               this.currentDoor = new LevelData(
                  2,
                  (PieceTables.doors[index][i][1] - 3) * 40,
                  (PieceTables.doors[index][i][2] - 1) * 40 - 3,
                  (PieceTables.doors[index][i][1] - 3) * 40 - 3,
                  (PieceTables.doors[index][i][2] - 1) * 40 - 40 + 1,
                  PieceTables.doors[index][i][3],
                  PieceTables.doors[index][i][1] - 3,
                  PieceTables.doors[index][i][2] - 1,
                  false,
                  (PieceTables.doors[index][i][1] - 3) * 40,
                  (PieceTables.doors[index][i][2] - 1) * 40 - 40,
                  0L
               );
               this.currentAngle = new Coord3(
                  2,
                  (PieceTables.doors[index][i][1] - 3) * 40,
                  (PieceTables.doors[index][i][2] - 1) * 40 - this.getAngleLeftDownImage().getHeight()
               );
               this.angleList.addElement(this.currentAngle);
               this.doorList.addElement(this.currentDoor);
               break;
            case 3:
               this.currentDoor = new LevelData(
                  3,
                  (PieceTables.doors[index][i][1] - 3) * 40 - 40 + 1,
                  (PieceTables.doors[index][i][2] - 1) * 40 - 3,
                  (PieceTables.doors[index][i][1] - 3) * 40 - 3,
                  (PieceTables.doors[index][i][2] - 1) * 40,
                  PieceTables.doors[index][i][3],
                  PieceTables.doors[index][i][1] - 3,
                  PieceTables.doors[index][i][2] - 1,
                  false,
                  (PieceTables.doors[index][i][1] - 3) * 40 - 40,
                  (PieceTables.doors[index][i][2] - 1) * 40,
                  0L
               );
               this.currentAngle = new Coord3(
                  3,
                  (PieceTables.doors[index][i][1] - 3) * 40 - this.getAngleRightTopImage().getWidth(),
                  (PieceTables.doors[index][i][2] - 1) * 40
               );
               this.angleList.addElement(this.currentAngle);
               this.doorList.addElement(this.currentDoor);
               break;
            case 4:
               this.currentDoor = new LevelData(
                  4,
                  (PieceTables.doors[index][i][1] - 3) * 40 - 3,
                  (PieceTables.doors[index][i][2] - 1) * 40 - 40 + 1,
                  (PieceTables.doors[index][i][1] - 3) * 40 - 40 + 1,
                  (PieceTables.doors[index][i][2] - 1) * 40 - 3,
                  PieceTables.doors[index][i][3],
                  PieceTables.doors[index][i][1] - 3,
                  PieceTables.doors[index][i][2] - 1,
                  false,
                  (PieceTables.doors[index][i][1] - 3) * 40 - 40,
                  (PieceTables.doors[index][i][2] - 1) * 40 - 40,
                  0L
               );
               this.currentAngle = new Coord3(
                  4,
                  (PieceTables.doors[index][i][1] - 3) * 40 - this.getAngleRightDownImage().getWidth(),
                  (PieceTables.doors[index][i][2] - 1) * 40 - this.getAngleRightDownImage().getHeight()
               );
               this.angleList.addElement(this.currentAngle);
               this.doorList.addElement(this.currentDoor);
         }
      }
   }

   private Image getHorizontalDoorImage() throws IOException {
      this.horizontalDoorImage = Image.createImage("/horizontalDoor.png");
      return this.horizontalDoorImage;
   }

   private Image getVerticalDoorImage() throws IOException {
      this.verticalDoorImage = Image.createImage("/verticalDoor.png");
      return this.verticalDoorImage;
   }

   private Image getHorizontalWallImage() throws IOException {
      if (this.horizontalWallImage == null) {
         this.horizontalWallImage = Image.createImage("/horizontalWall.png");
      }

      return this.horizontalWallImage;
   }

   private Image getVerticalWallImage() throws IOException {
      if (this.verticalWallImage == null) {
         this.verticalWallImage = Image.createImage("/verticalWall.png");
      }

      return this.verticalWallImage;
   }

   private TileSprite getHeroSprite() throws IOException {
      if (this.heroSprite == null) {
         if (this.heroTileImage == null) {
            this.heroTileImage = Image.createImage("/herotile.png");
         }

         this.heroSprite = new TileSprite(
            this.heroTileImage,
            32,
            32,
            PieceTables.heroStartCells[this.levelIndex][0] * 40 + 20 - 16,
            PieceTables.heroStartCells[this.levelIndex][1] * 40 + 20 - 16
         );
         this.heroSprite.setFrameSequence(this.downFrames);
      }

      return this.heroSprite;
   }

   private Image getDestinationImage() throws IOException {
      if (this.destinationImage == null) {
         this.destinationImage = Image.createImage("/destinationtile.png");
      }

      return this.destinationImage;
   }

   private Sprite getDestinationSprite() throws IOException {
      if (this.destinationSprite == null) {
         this.destinationSprite = new Sprite(this.getDestinationImage(), 32, 32);
      }

      return this.destinationSprite;
   }

   // Converts pixel coordinates to a map cell and checks for wall tile 1.
   private boolean isWallAt(double x, double y) throws IOException {
      int row = (int)Math.floor(y / 40.0 + 1.0);
      int col = (int)Math.floor(x / 40.0 + 3.0);
      return this.buildLevelLayer().getCell(col, row) == 1;
   }

   private Image getAngleLeftDownImage() throws IOException {
      if (this.angleLeftDownImage == null) {
         this.angleLeftDownImage = Image.createImage("/angleLeftDown.png");
      }

      return this.angleLeftDownImage;
   }

   private Image getAngleRightDownImage() throws IOException {
      if (this.angleRightDownImage == null) {
         this.angleRightDownImage = Image.createImage("/angleRightDown.png");
      }

      return this.angleRightDownImage;
   }

   private Image getAngleRightTopImage() throws IOException {
      if (this.angleRightTopImage == null) {
         this.angleRightTopImage = Image.createImage("/angleRightTop.png");
      }

      return this.angleRightTopImage;
   }

   // Flags every piece that connects to the given one, by type and rotation.
   private void pairPieces(LevelData data) {
      for (int i = 0; i < this.doorList.size(); i++) {
         LevelData otherPiece = (LevelData)this.doorList.elementAt(i);
         if (data != otherPiece) {
            // getType is compared with piece types 1 to 4 and getOrientation with 0 or 90. The
            // remaining getters are compared as cell coordinates, either equal or one apart. The
            // rules are not symmetric, so each direction of a pair has its own test.
            if (data.getType() == 1
               && data.getOrientation() == 90
               && otherPiece.getType() == 2
               && otherPiece.getOrientation() == 0
               && data.getX90() == otherPiece.getX0()
               && data.getY90() == otherPiece.getY0()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 1
               && data.getOrientation() == 90
               && otherPiece.getType() == 4
               && otherPiece.getOrientation() == 90
               && otherPiece.getX90() - data.getX90() == 1
               && data.getY90() == otherPiece.getY90()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 1
               && data.getOrientation() == 0
               && otherPiece.getType() == 4
               && otherPiece.getOrientation() == 0
               && otherPiece.getY0() - data.getY0() == 1
               && data.getX0() == otherPiece.getX0()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 1
               && data.getOrientation() == 0
               && otherPiece.getType() == 3
               && otherPiece.getOrientation() == 90
               && otherPiece.getY90() == data.getY0()
               && data.getX0() == otherPiece.getX90()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 2
               && data.getOrientation() == 0
               && otherPiece.getType() == 3
               && otherPiece.getOrientation() == 0
               && otherPiece.getX0() - data.getX0() == 1
               && data.getY0() == otherPiece.getY0()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 2
               && data.getOrientation() == 0
               && otherPiece.getType() == 1
               && otherPiece.getOrientation() == 90
               && otherPiece.getX90() == data.getX0()
               && data.getY0() == otherPiece.getY90()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 2
               && data.getOrientation() == 90
               && otherPiece.getType() == 3
               && otherPiece.getOrientation() == 90
               && data.getY90() - otherPiece.getY90() == 1
               && data.getX90() == otherPiece.getX90()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 2
               && data.getOrientation() == 90
               && otherPiece.getType() == 4
               && otherPiece.getOrientation() == 0
               && data.getY90() == otherPiece.getY0()
               && data.getX90() == otherPiece.getX0()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 3
               && data.getOrientation() == 0
               && otherPiece.getType() == 2
               && otherPiece.getOrientation() == 0
               && data.getX0() - otherPiece.getX0() == 1
               && data.getY0() == otherPiece.getY0()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 3
               && data.getOrientation() == 0
               && otherPiece.getType() == 4
               && otherPiece.getOrientation() == 90
               && data.getX0() == otherPiece.getX90()
               && data.getY0() == otherPiece.getY90()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 3
               && data.getOrientation() == 90
               && otherPiece.getType() == 1
               && otherPiece.getOrientation() == 0
               && data.getX90() == otherPiece.getX0()
               && data.getY90() == otherPiece.getY0()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 3
               && data.getOrientation() == 90
               && otherPiece.getType() == 2
               && otherPiece.getOrientation() == 90
               && otherPiece.getY90() - data.getY90() == 1
               && data.getX90() == otherPiece.getX90()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 4
               && data.getOrientation() == 0
               && otherPiece.getType() == 1
               && otherPiece.getOrientation() == 0
               && data.getY0() - otherPiece.getY0() == 1
               && data.getX0() == otherPiece.getX0()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 4
               && data.getOrientation() == 0
               && otherPiece.getType() == 2
               && otherPiece.getOrientation() == 90
               && data.getX0() == otherPiece.getX90()
               && data.getY0() == otherPiece.getY90()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 4
               && data.getOrientation() == 90
               && otherPiece.getType() == 1
               && otherPiece.getOrientation() == 90
               && data.getX90() - otherPiece.getX90() == 1
               && data.getY90() == otherPiece.getY90()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }

            if (data.getType() == 4
               && data.getOrientation() == 90
               && otherPiece.getType() == 3
               && otherPiece.getOrientation() == 0
               && data.getX90() == otherPiece.getX0()
               && data.getY90() == otherPiece.getY0()) {
               otherPiece.setTurning(true);
               otherPiece.setTurnStart(System.currentTimeMillis());
            }
         }
      }
   }

   private void checkLevelComplete() throws IOException {
      if (this.getHeroSprite().collidesWith(this.getDestinationSprite(), false)) {
         // Rating 1 to 3 depending on the play time against the level's reference time.
         if (GameState.lastPlayTime < GameState.levelParMinutes[this.levelIndex]) {
            LevelLockStore.setRating(this.levelIndex, 1);
         } else if (GameState.lastPlayTime < 1.5 * GameState.levelParMinutes[this.levelIndex]) {
            LevelLockStore.setRating(this.levelIndex, 2);
         } else {
            LevelLockStore.setRating(this.levelIndex, 3);
         }

         if (LevelLockStore.isSkipped(this.levelIndex)) {
            LevelLockStore.setSkipped(this.levelIndex, false);
         }

         if (this.levelIndex < 29) {
            this.levelIndex++;
            LevelLockStore.unlockLevel(this.levelIndex, true);

            // The loop runs to the end, so the highest enabled theme sets the page: theme 2 gives
            // pageStart 20.
            for (int i = 0; i < 3; i++) {
               if (LevelLockStore.isThemeEnabled(i)) {
                  GameState.pageStart = i * 10;
               }
            }

            this.loadPirateBackground();
            this.finalBackgroundImage = null;
            this.screenState = 4;
         }

         if (this.levelIndex == 29) {
            // skippedCount is counted afresh each time the final screen is reached.
            this.skippedCount = 0;
            for (int i = 0; i < 30; i++) {
               if (LevelLockStore.isSkipped(i)) {
                  this.skippedCount++;
               }
            }

            this.loadSplash();
            this.congoPirateImage = Image.createImage("/congoPirate.png");
            this.congoLikeButtonImage = Image.createImage("/congolikebuttn.png");
            this.congoRockImage = Image.createImage("/congoRock.png");
            this.homeIconImage = Image.createImage("/HomeIconForPopPup.png");
            // replayPopupIconImage and levelScreenPopupIconImage must be non-null by this point. Each
            // element is placed so its bottom edge sits a small margin above GameState.height.
            this.finalReplayX = this.scaleX(40);
            this.finalReplayY = GameState.height - this.replayPopupIconImage.getHeight() - this.scaleY(4);
            this.finalLevelScreenX = this.scaleX(52);
            this.finalLevelScreenY = GameState.height - this.levelScreenPopupIconImage.getHeight() - this.scaleY(4);
            this.finalHomeX = this.scaleX(64);
            this.finalHomeY = GameState.height - this.homeIconImage.getHeight() - this.scaleY(4);
            this.finalLikeX = this.scaleX(13);
            this.finalLikeY = GameState.height - this.congoLikeButtonImage.getHeight() - this.scaleY(2);
            GameState.finalButtons = new int[][]{
               {
                  this.finalReplayX,
                  this.finalReplayY,
                  this.replayPopupIconImage.getWidth(),
                  this.replayPopupIconImage.getHeight()
               },
               {
                  this.finalLevelScreenX,
                  this.finalLevelScreenY,
                  this.levelScreenPopupIconImage.getWidth(),
                  this.levelScreenPopupIconImage.getHeight()
               },
               {this.finalHomeX, this.finalHomeY, this.homeIconImage.getWidth(), this.homeIconImage.getHeight()},
               {this.finalLikeX, this.finalLikeY, this.congoLikeButtonImage.getWidth(), this.congoLikeButtonImage.getHeight()}
            };
            this.pirateBackgroundImage = null;
            this.finalBackgroundImage = null;
            this.screenState = 10;
         }
      }
   }

   private void restartLevel() throws IOException {
      this.layerManager.remove(this.tileLayer);
      this.tileLayer = null;
      this.doorList.removeAllElements();
      this.thinWallList.removeAllElements();
      this.angleList.removeAllElements();
      this.pausedTime = 0L;
      this.levelStartTime = System.currentTimeMillis();
      this.loadLevel(this.levelIndex);
      this.attachLayers(this.layerManager);
      this.loadFinalBackground();
      this.pirateBackgroundImage = null;
      this.screenState = 3;
   }

   private void loadFinalBackground() throws IOException {
      if (this.finalBackgroundImage == null) {
         this.finalBackgroundImage = Image.createImage("/finalgamebg.png");
      }
   }

   private void loadPirateBackground() throws IOException {
      this.pirateBackgroundImage = Image.createImage("/piratebackground.png");
   }

   private void loadMainMenuImage() throws IOException {
      this.mainMenuImage = Image.createImage("/mainmenuPirate.png");
   }

   private void loadLevelScreenImage() throws IOException {
      this.levelScreenImage = Image.createImage("/LevelScreenPirate.png");
   }

   private void releaseCongoImages() {
      this.congoPirateImage = null;
      this.congoLikeButtonImage = null;
      this.congoRockImage = null;
      this.homeIconImage = null;
   }

   private void loadLogoImage() throws IOException {
      this.logoImage = Image.createImage("/Logo.png");
   }

   // Draws the level grid (2 rows of 5), the rating counters, the back button and the skip hint.
   private void drawLevelSelect(Graphics graphics) {
      int posX = this.scaleX(24);
      int posY = this.scaleY(21);
      int rowOffset = 0;

      for (int j = 0; j <= 1; j++) {
         for (int i = 0; i <= 4; i++) {
            // levelUnlocked is filled from isLevelUnlocked, so false here draws the lock.
            if (!GameState.levelUnlocked[i + rowOffset + GameState.pageStart]) {
               graphics.drawImage(this.levelBoxImage, posX, posY, 0);
               graphics.drawImage(
                  this.lockImage,
                  posX + (this.levelBoxImage.getWidth() - this.lockImage.getWidth()) / 2,
                  posY + (this.levelBoxImage.getHeight() - this.lockImage.getHeight()) / 2,
                  0
               );
            }

            if (GameState.levelUnlocked[i + rowOffset + GameState.pageStart]) {
               graphics.drawImage(this.levelBoxImage, posX, posY, 0);
               this.fontRenderer
                  .drawText(
                     graphics,
                     "" + (i + rowOffset + 1 + GameState.pageStart),
                     posX
                        + (this.levelBoxImage.getWidth() - FontRenderer.textWidth("" + (i + rowOffset + 1 + GameState.pageStart), 1))
                           / 2,
                     posY + (this.levelBoxImage.getHeight() - this.fontRenderer.getImageHeight(1)) / 2,
                     1
                  );
               if (GameState.levelSkipped[i + rowOffset + GameState.pageStart]) {
                  graphics.drawImage(this.skippedLevelImage, posX, posY, 0);
                  this.fontRenderer
                     .drawText(
                        graphics,
                        "" + (i + rowOffset + 1 + GameState.pageStart),
                        posX
                           + (this.levelBoxImage.getWidth() - FontRenderer.textWidth("" + (i + rowOffset + 1 + GameState.pageStart), 1))
                              / 2,
                        posY + (this.levelBoxImage.getHeight() - this.fontRenderer.getImageHeight(1)) / 2,
                        1
                     );
               }

               if (GameState.levelRating[i + rowOffset + GameState.pageStart] > 0) {
                  graphics.drawImage(
                     this.medalImages[LevelLockStore.getRating(i + rowOffset + GameState.pageStart) - 1],
                     posX + this.levelBoxImage.getWidth() - this.goldMedalImage.getWidth(),
                     posY + this.levelBoxImage.getHeight() - this.goldMedalImage.getHeight() / 2,
                     0
                  );
               }
            }

            posX += this.scaleX(11);
         }

         rowOffset += 5;
         posX = this.scaleX(24);
         posY += this.scaleY(20);
      }

      // Each medal has a counter under it. goldMedals counts rating-1 levels, silverMedals counts
      // rating-2 levels and bronzeMedals counts rating-3 levels.
      graphics.drawImage(this.goldMedalImage, this.scaleX(4), this.scaleY(79), 0);
      graphics.drawImage(this.silverMedalImage, this.scaleX(13), this.scaleY(80), 0);
      graphics.drawImage(this.bronzeMedalImage, this.scaleX(22), this.scaleY(78), 0);
      this.fontRenderer
         .drawText(
            graphics,
            "" + GameState.goldMedals,
            this.scaleX(5) - FontRenderer.textWidth("" + GameState.goldMedals, 1) / 2,
            this.scaleY(79) + this.goldMedalImage.getHeight(),
            1
         );
      this.fontRenderer
         .drawText(
            graphics,
            "" + GameState.silverMedals,
            this.scaleX(14) - FontRenderer.textWidth("" + GameState.silverMedals, 1) / 2,
            this.scaleY(80) + this.goldMedalImage.getHeight(),
            1
         );
      this.fontRenderer
         .drawText(
            graphics,
            "" + GameState.bronzeMedals,
            this.scaleX(23) - FontRenderer.textWidth("" + GameState.bronzeMedals, 1) / 2,
            this.scaleY(78) + this.goldMedalImage.getHeight(),
            1
         );
      if (!this.levelSelectBackPressed) {
         graphics.drawImage(this.backUnfocusedImage, this.backButtonX, this.backButtonY, 0);
      }

      if (this.levelSelectBackPressed) {
         graphics.drawImage(
            this.backFocusedImage,
            this.backButtonX - (this.backFocusedImage.getWidth() - this.backUnfocusedImage.getWidth()) / 2,
            this.backButtonY - (this.backFocusedImage.getHeight() - this.backUnfocusedImage.getHeight()) / 2,
            0
         );
      }

      graphics.drawImage(this.skipIconImage, this.skipIconX, this.skipIconY, 0);
      this.fontRenderer
         .drawText(
            graphics,
            "skip",
            this.skipIconX + (this.skipIconImage.getWidth() / 2 - FontRenderer.textWidth("skip", 1) / 2),
            this.skipIconY + this.scaleY(8),
            1
         );
      this.fontRenderer
         .drawText(
            graphics,
            "level",
            this.skipIconX + (this.skipIconImage.getWidth() / 2 - FontRenderer.textWidth("level", 1) / 2),
            this.skipIconY + this.scaleY(7) + this.fontRenderer.getImageHeight(1),
            1
         );
      this.fontRenderer
         .drawText(
            graphics,
            "after 3",
            this.skipIconX + (this.skipIconImage.getWidth() / 2 - FontRenderer.textWidth("after 3", 1) / 2),
            this.skipIconY + this.scaleY(7) + (this.fontRenderer.getImageHeight(1) << 1),
            1
         );
      this.fontRenderer
         .drawText(
            graphics,
            "replays",
            this.skipIconX + (this.skipIconImage.getWidth() / 2 - FontRenderer.textWidth("replays", 1) / 2),
            this.skipIconY + this.scaleY(7) + this.fontRenderer.getImageHeight(1) * 3,
            1
         );
   }

   private void loadLevelProgress() {
      for (int i = 0; i < 30; i++) {
         GameState.levelUnlocked[i] = LevelLockStore.isLevelUnlocked(i);
         GameState.levelSkipped[i] = LevelLockStore.isSkipped(i);
         GameState.levelRating[i] = LevelLockStore.getRating(i);
         if (GameState.levelRating[i] == 1) {
            GameState.goldMedals++;
         }

         if (GameState.levelRating[i] == 2) {
            GameState.silverMedals++;
         }

         if (GameState.levelRating[i] == 3) {
            GameState.bronzeMedals++;
         }
      }
   }

    /**
     * Draws the arrow row and the scrolling credits screen, and tests the hero sprite's exact position
     * against the level objects held in doorList.
     */

	
	private void drawArrows(Graphics graphics) {
                
		int canvasXArrow = scaleX(35);

		for (int i = 0; i <= 2; i++) {
			graphics.drawImage(arrowImage, canvasXArrow, scaleY(67), 0);
                        canvasXArrow += scaleX(12);
		}
                        
                        // pageLevel 0 to 9 gives frame 0, 11 to 19 frame 1, 21 to 29 frame 2. At
                        // exactly 10 or 20, or at 30 and above, no branch matches and frameCount
                        // keeps its previous value.
                        if (pageLevel < 10)
                            frameCount = 0;
                        if (pageLevel > 10 && pageLevel < 20)
                            frameCount = 1;
                        if (pageLevel > 20 && pageLevel < 30)
                            frameCount = 2;
                        graphics.drawImage(arrowFrameImage, scaleX(35)  + scaleX(12) * frameCount,scaleY(67), 0);
	}

        
        private void drawScrollingText(Graphics graphics) {
            graphics.setColor(217,215,140);
            graphics.fillRect(0, 0, GameState.width, GameState.height);
            creditsLineY = GameState.height * 50/100;
            for (int i = 0; i < creditsLines.length; i++) {
                fontRenderer.drawText(graphics, creditsLines[i],(GameState.width - FontRenderer.textWidth(creditsLines[i], 1)) / 2, (int)(creditsLineY - creditsScrollY), 1);
                creditsLineY += fontRenderer.getImageHeight(1);
                creditsScrollY += 0.04f;
                // Checked only on the last line, using creditsLineY after it has moved past
                // that line, so the loop restarts once the point just below the last line rises
                // above y 50.
                if (i == creditsLines.length - 1 && creditsLineY - creditsScrollY < 50) {
                    creditsScrollY = 0.2f;//restart scrolling from the top
                    creditsLineY = GameState.height * 50/100;// new loop round
                }
                
            }
            graphics.drawImage(pirateBackgroundImage, 0, 0, 0);
            
	graphics.drawRegion(pirateBackgroundImage,0, 0, pirateBackgroundImage.getWidth(),pirateBackgroundImage.getHeight(),Sprite.TRANS_MIRROR,GameState.width/2,0 , 0);
            
            if (!creditsBackPressed) //back image, highlighted while it is pressed
			graphics.drawImage(backUnfocusedImage, creditsBackX, creditsBackY, 0);
            
            // Centres the larger focused image over the unfocused one: unfocused 40x20 and focused
            // 48x24 draw at creditsBackX - 4, creditsBackY - 2.
            if (creditsBackPressed)
			graphics.drawImage(backFocusedImage,creditsBackX-(backFocusedImage.getWidth()-backUnfocusedImage.getWidth())/2,creditsBackY-(backFocusedImage.getHeight()-backUnfocusedImage.getHeight())/2 , 0);
        }

	// Tests the hero's position against each other door, for the type of the door pushed up
	private boolean isDoorBlockedUp(int pushedType) {
		// The first door in Vector order whose position matches decides the result. If no door
		// matches, or doorList is empty, the answer is false. Many matches also return false, so
		// only the branches that return true can make it true.
		for (int i = 0; i < doorList.size(); i++) {
			LevelData door = ((LevelData) doorList.elementAt(i));
			// getType() is read as the object id and getOrientation() is 0 or 90; any
			// other orientation matches no case.
			int doorType = door.getType();

			// Each pushed type tests every object id except its own: type 1 skips id 1, type 2
			// skips id 2, and so on. Any type outside 1 to 4 always gives false.
			if (pushedType == 1) {
				if (doorType == 2) {
					switch (door.getOrientation()) {
						case 0:
							try {
								// For orientation 0 the object's position is read from getX0()
								// and getY0(); for 90 it is read from getX90() and getY90().
								if (getHeroSprite().getX()
										- door.getX0() == (40 - getHeroSprite().getWidth()) / 2
										&& door.getY0()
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

				if (doorType == 3) {
					switch (door.getOrientation()) {
						case 0:
							try {
								// Example: hero height 32 and horizontal door image height 10 need
								// getY0() - hero y = 32 + 4 - 5 = 31, with hero x exactly 3 past
								// getX0().
								if (getHeroSprite().getX()
										- door.getX0() == 3
										&& door.getY0()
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
								if (door.getY90()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 && door.getX90()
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

				if (doorType == 4) {
					switch (door.getOrientation()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getX()
										- door.getX90() == 3
										&& door.getY90() - getHeroSprite().getY() == getHeroSprite().getHeight() + (((40 - getHeroSprite().getHeight()) / 2) - (getHorizontalDoorImage().getHeight()) / 2)) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}//end of first if

			if (pushedType == 2) {
				if (doorType == 1) {
					switch (door.getOrientation()) {
						case 0:
							// While wallAhead is true, id 1 objects are not tested at all and the
							// loop goes on to the next door.
							if (!wallAhead) {
								try {
									if (getHeroSprite().getX()
											- door.getX0() == (40 - getHeroSprite().getWidth()) / 2 + 3
											&& door.getY0()
											- getHeroSprite().getY() == getHeroSprite().getHeight() + (40 - getHeroSprite().getHeight()) / 2) {
										return false;
									}

								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
							break;
						case 90:
							if (!wallAhead) {
								try {
									if (getHeroSprite().getX()
											- door.getX90() == (40 - getHeroSprite().getWidth()) / 2
											&& door.getY90()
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

				if (doorType == 3) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- door.getX0() == 3
										&& door.getY0()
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
								if (door.getY90()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 && door.getX90()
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

				if (doorType == 4) {
					switch (door.getOrientation()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getX()
										- door.getX90() == 3
										&& door.getY90() - getHeroSprite().getY() == getHeroSprite().getHeight() + (((40 - getHeroSprite().getHeight()) / 2) - (getHorizontalDoorImage().getHeight()) / 2)) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}//end of second if

			if (pushedType == 3) {
				if (doorType == 1) {
					switch (door.getOrientation()) {
						case 0:
							if (!wallAhead) {
								try {
									if (getHeroSprite().getX()
											- door.getX0() == (40 - getHeroSprite().getWidth()) / 2 + 3
											&& door.getY0()
											- getHeroSprite().getY() == getHeroSprite().getHeight() + (40 - getHeroSprite().getHeight()) / 2) {
										return false;
									}

								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
							break;
						case 90:
							if (!wallAhead) {
								try {
									if (getHeroSprite().getX()
											- door.getX90() == (40 - getHeroSprite().getWidth()) / 2
											&& door.getY90()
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

				if (doorType == 2) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- door.getX0() == (40 - getHeroSprite().getWidth()) / 2
										&& door.getY0()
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
				if (doorType == 4) {
					switch (door.getOrientation()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getX()
										- door.getX90() == 3
										&& door.getY90() - getHeroSprite().getY() == getHeroSprite().getHeight() + (((40 - getHeroSprite().getHeight()) / 2) - (getHorizontalDoorImage().getHeight()) / 2)) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}

			if (pushedType == 4) {
				if (doorType == 1) {
					switch (door.getOrientation()) {
						case 0:
							if (!wallAhead) {
								try {
									if (getHeroSprite().getX()
											- door.getX0() == (40 - getHeroSprite().getWidth()) / 2 + 3
											&& door.getY0()
											- getHeroSprite().getY() == getHeroSprite().getHeight() + (40 - getHeroSprite().getHeight()) / 2) {
										return false;
									}

								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}
							break;
						case 90:
							if (!wallAhead) {
								try {
									if (getHeroSprite().getX()
											- door.getX90() == (40 - getHeroSprite().getWidth()) / 2
											&& door.getY90()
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

				if (doorType == 2) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- door.getX0() == (40 - getHeroSprite().getWidth()) / 2
										&& door.getY0()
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

				if (doorType == 3) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- door.getX0() == 3
										&& door.getY0()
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
								if (door.getY90()
										- getHeroSprite().getY() == getHeroSprite().getHeight()
										+ (40 - getHeroSprite().getHeight()) / 2 && door.getX90()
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

	// Tests the hero's position against each level object for the given pushed type, from the opposite side
	private boolean isDoorBlockedDown(int pushedType) {
		// Same search rules as isDoorBlockedUp, but offsets are measured as hero minus object, and
		// wallAhead is never consulted.
		for (int i = 0; i < doorList.size(); i++) {
			LevelData door = ((LevelData) doorList.elementAt(i));
			int doorType = door.getType();

			if (pushedType == 1) {
				if (doorType == 2) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- door.getX0() == (40 - getHeroSprite().getWidth()) / 2
										&& getHeroSprite().getY()
										- door.getY0() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								if (getHeroSprite().getY()
										- door.getY90() == 43
										&& getHeroSprite().getX()
										- door.getX90() == (40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (doorType == 3) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- door.getX0() == 3
										&& getHeroSprite().getY()
										- door.getY0() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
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

				if (doorType == 4) {
					switch (door.getOrientation()) {
						case 0:
							try {
								// Example: hero width 24 and vertical door image width 8 need
								// getX0() - hero x = 24 + (8 - 4) = 28, with hero y exactly 43
								// below getY0().
								if (getHeroSprite().getY()
										- door.getY0() == 43
										&& door.getX0()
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
										- door.getX90() == 3
										&& getHeroSprite().getY()
										- door.getY90() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}//end of first if

			if (pushedType == 2) {
				if (doorType == 1) {
					switch (door.getOrientation()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getY()
										- door.getY90() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2
										&& getHeroSprite().getX()
										- door.getX90() == (40 - getHeroSprite().getWidth()) / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (doorType == 3) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- door.getX0() == 3
										&& getHeroSprite().getY()
										- door.getY0() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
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

				if (doorType == 4) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getY()
										- door.getY0() == 43
										&& door.getX0()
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
										- door.getX90() == 3
										&& getHeroSprite().getY()
										- door.getY90() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}//end of second if

			if (pushedType == 3) {
				if (doorType == 1) {
					switch (door.getOrientation()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getY()
										- door.getY90() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2
										&& getHeroSprite().getX()
										- door.getX90() == (40 - getHeroSprite().getWidth()) / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (doorType == 2) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- door.getX0() == (40 - getHeroSprite().getWidth()) / 2
										&& getHeroSprite().getY()
										- door.getY0() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								if (getHeroSprite().getY()
										- door.getY90() == 43
										&& getHeroSprite().getX()
										- door.getX90() == (40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (doorType == 4) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getY()
										- door.getY0() == 43
										&& door.getX0()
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
										- door.getX90() == 3
										&& getHeroSprite().getY()
										- door.getY90() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}
			}

			if (pushedType == 4) {
				if (doorType == 1) {
					switch (door.getOrientation()) {
						case 0:
							break;
						case 90:
							try {
								if (getHeroSprite().getY()
										- door.getY90() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2
										&& getHeroSprite().getX()
										- door.getX90() == (40 - getHeroSprite().getWidth()) / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}
				}

				if (doorType == 2) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- door.getX0() == (40 - getHeroSprite().getWidth()) / 2
										&& getHeroSprite().getY()
										- door.getY0() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
									return true;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
						case 90:
							try {
								if (getHeroSprite().getY()
										- door.getY90() == 43
										&& getHeroSprite().getX()
										- door.getX90() == (40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2) {
									return false;
								}

							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
							break;
					}


				}

				if (doorType == 3) {
					switch (door.getOrientation()) {
						case 0:
							try {
								if (getHeroSprite().getX()
										- door.getX0() == 3
										&& getHeroSprite().getY()
										- door.getY0() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2) {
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

    // Tests the hero's position against the level objects, for the type of the door pushed left;
    // the first object the hero is aligned with decides the result.
    private boolean isDoorBlockedLeft(int pushedType)
    {
        // Objects are scanned in Vector order. The first object whose position matches returns at
        // once, whether the answer is true or false, so a matching object earlier in the list
        // hides any later one. An empty list, or a pushed type other than 1 to 4, falls through to
        // false.
        for (int j = 0; j < doorList.size(); j++)
        {
            LevelData door = (LevelData)doorList.elementAt(j);
            // getType() is the object's type code here, and getOrientation() picks the case
            // below. Only 0 and 90 are tested; any other value goes to the default branch and the
            // object is ignored.
            int doorType = door.getType();
            // Each pushed type tests the three type codes other than its own number: type 1
            // skips type 1, type 2 skips type 2, and so on.
            if(pushedType == 1)
            {
                if(doorType == 2)
                {
                    switch(door.getOrientation())
                    {
                        // For case 0 the object's position is read from getX0() and getY0().
                        // For case 90 it is read from getX90() and getY90(). Keep that pairing when
                        // adding or changing cases.
                        case 0:
                            try {
                                if((door.getX0() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if((door.getY0() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2 - getHorizontalDoorImage().getHeight() / 2)))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == 3)
                                    if((door.getX90() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 3)
                {
                    switch(door.getOrientation())
                    {
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((door.getX90() - getHeroSprite().getX()) == ((getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2)) - getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 4)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getY() - door.getY0()) == 3)
                                    if((door.getX0() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Each type-and-case test here is an exact copy of one used under another pushed type.
            // The directions differ only in which type codes they include. Changing one copy
            // without the others makes the directions disagree for the same object.
            if(pushedType == 2)
            {
                if(doorType == 1)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((door.getX0() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - door.getY0()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((door.getX90() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if(getHeroSprite().getY() - door.getY90() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 3)
                {
                    switch(door.getOrientation())
                    {
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((door.getX90() - getHeroSprite().getX()) == ((getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2)) - getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 4)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getY() - door.getY0()) == 3)
                                    if((door.getX0() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            if(pushedType == 3)
            {
                if(doorType == 1)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((door.getX0() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - door.getY0()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((door.getX90() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if(getHeroSprite().getY() - door.getY90() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 2)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((door.getX0() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if((door.getY0() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2 - getHorizontalDoorImage().getHeight() / 2)))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == 3)
                                    if((door.getX90() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 4)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getY() - door.getY0()) == 3)
                                    if((door.getX0() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            if(pushedType == 4)
            {
                if(doorType == 1)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((door.getX0() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - door.getY0()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((door.getX90() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if(getHeroSprite().getY() - door.getY90() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 2)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((door.getX0() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if((door.getY0() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2 - getHorizontalDoorImage().getHeight() / 2)))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == 3)
                                    if((door.getX90() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 3)
                {
                    switch(door.getOrientation())
                    {
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((door.getX90() - getHeroSprite().getX()) == ((getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2)) - getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        }
        return false;
    }

    // Same test as isDoorBlockedLeft, for a move in the opposite sense.
    private boolean isDoorBlockedRight(int pushedType)
    {
        // Same scan rules as isDoorBlockedLeft. The first match in list order returns, an empty
        // list or unknown pushed type gives false, and an IOException skips only the current object.
        for (int j = 0; j < doorList.size(); j++)
        {
            LevelData door = (LevelData)doorList.elementAt(j);
            int doorType = door.getType();
            // Most X tests here subtract the object's coordinate from the hero's, the reverse of
            // isDoorBlockedLeft, so they match objects on the other side of the hero.
            if(pushedType == 1)
            {
                if(doorType == 2)
                {
                    switch(door.getOrientation())
                    {
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == 3)
                                    if((getHeroSprite().getX() - door.getX90()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 3)
                {
                    switch(door.getOrientation())
                    {
                        // Type 3 with case 0 is tested only in this method. isDoorBlockedLeft
                        // checks type 3 for case 90 alone.
                        case 0:
                            try {
                                if((getHeroSprite().getX() - door.getX0()) == 43)
                                    if((getHeroSprite().getY() - door.getY0()) == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((getHeroSprite().getX() - door.getX90()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 4)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                // This uses the same Y offset of 3 as the type 4 test in
                                // isDoorBlockedLeft, with the X difference reversed. It returns
                                // true here where that one returns false.
                                if((getHeroSprite().getY() - door.getY0()) == 3)
                                    if((getHeroSprite().getX() - door.getX0()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getX() - door.getX90()) == 43)
                                    if((door.getY90() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2) - getHorizontalDoorImage().getHeight() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // The type 3 and type 4 tests below are exact copies of those under pushed type 1. An
            // edit to one should be repeated in every pushed type that includes the same type.
            if(pushedType == 2)
            {
                if(doorType == 1)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getX() - door.getX0()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - door.getY0()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 3)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getX() - door.getX0()) == 43)
                                    if((getHeroSprite().getY() - door.getY0()) == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((getHeroSprite().getX() - door.getX90()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 4)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getY() - door.getY0()) == 3)
                                    if((getHeroSprite().getX() - door.getX0()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getX() - door.getX90()) == 43)
                                    if((door.getY90() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2) - getHorizontalDoorImage().getHeight() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            if(pushedType == 3)
            {
                if(doorType == 1)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getX() - door.getX0()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - door.getY0()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 2)
                {
                    switch(door.getOrientation())
                    {
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == 3)
                                    if((getHeroSprite().getX() - door.getX90()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 4)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getY() - door.getY0()) == 3)
                                    if((getHeroSprite().getX() - door.getX0()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getX() - door.getX90()) == 43)
                                    if((door.getY90() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2) - getHorizontalDoorImage().getHeight() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            if(pushedType == 4)
            {
                if(doorType == 1)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getX() - door.getX0()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - door.getY0()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 2)
                {
                    switch(door.getOrientation())
                    {
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == 3)
                                    if((getHeroSprite().getX() - door.getX90()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(doorType == 3)
                {
                    switch(door.getOrientation())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getX() - door.getX0()) == 43)
                                    if((getHeroSprite().getY() - door.getY0()) == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getY() - door.getY90()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((getHeroSprite().getX() - door.getX90()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        }
        return false;
    }

    private void loadSplash() throws IOException
    {
        if (splashImage == null) {
            splashImage = Image.createImage(SPLASH);
        }
    }

    private void releaseSplash()
    {
        if (splashImage != null) {
            splashImage = null;
        }
    }

}
