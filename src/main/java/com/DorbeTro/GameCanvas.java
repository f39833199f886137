package com.DorbeTro;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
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

    private MIDlet midlet;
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
     * Field initializers run before the constructor body, so these defaults feed the four
     * signed-area values computed there. Changing any of them changes introStartTime,
     * fadeStartTime, transitionStartTime or downTarget.
     */
    private int cellSize = 40;
    private int scrollOffsetX = 0;
    private int tileOffset = 50;
    private int screenWidth = 240;
    private int areaHeight = 200;
    private int centerY = 120;
    private int areaBottom = 350;
    private int margin = 10;
    private int buttonRow = 400;
    private int mapHeight = 240;
    private int speed = 1;
    private int hudMarginX = 16;
    private int hudMarginY = 16;
    private int doorHeight = 45;
    private int buttonSize = 48;

    private Vector levelList;
    private Vector hazardList;
    private Vector actors;
    private Coord3 currentObstacle;
    private Vector3D currentItem;
    private LevelData currentPiece;

    private Image logoImage2;
    private Image background;
    private Image selectedLevelImage;
    private Image backgroundImage;
    private Image arrowImage2;
    private Image coinImage;
    private Image angleTileImage;
    private Image aboutImage;
    private Image heroTileImage;
    private Image buttonFrameImage;
    private Image angleLeftTopImage;
    private Image angleLeftDownImage;
    private Image angleRightTopImage;
    private Image angleRightDownImage;
    private Image switchImage;
    private Image horizontalDoorImage;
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

    private Image levelBoxImage;

    private Image lockImage;
    private Image goldMedalImage;
    private Image levelSelectImageB;
    private Image bronzeMedalImage;
    private Image arrowFrameImage;
    private Image arrowImage;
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

    private Image[] medalImages;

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

    private Image backFocusedImage;
    private Image backUnfocusedImage;
    private Image congoPirateImage;
    private Image clearedImage;
    private Image congoRockImage;

    private Sprite destinationSprite;
    private boolean isPaused = false;
    private boolean isLevelComplete = false;
    private boolean isGameOver = false;
    private boolean isMusicOn = false;

    private boolean blocked = false;
    private boolean hitFlag = false;
    private String levelArrayData;

    /**
     * Each sequence indexes frames of the sprite it is applied to, and Sprite rejects an index
     * outside its frame set. The sheet therefore needs at least 16 frames for frameSequenceB.
     */
    private int[] downFrames = { 0, 1, 2, 3 };
    private int[] frameSequenceB = { 12, 13, 14, 15 };
    private int[] frameSequenceC = { 4, 5, 6, 7 };
    private int[] frameSequenceD = { 8, 9, 10, 11 };

    private SpriteAnimator effects;
    private Timer gameTimer;
    private TileSprite heroSprite;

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
    private long introStartTime;
    private long fadeStartTime;
    private long transitionStartTime;
    private long downTarget;
    private boolean dpadUpHeld = false;
    private boolean dpadDownHeld = false;
    private boolean dpadLeftHeld = false;

    private int pauseButtonX;
    private int pauseButtonY;
    private int playerRightX;
    private int playerRightY;
    private int homeButtonX;
    private int homeButtonY;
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
    private boolean isOptionsOpen = false;

    private int congratsX;
    private int congratsY;
    private LevelLockStore levelLockStore;
    private int currentLevelIndex = 0;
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
    private int crossIconX;
    private int crossIconY;
    private int dialogYesX;
    private int dialogYesY;
    private int levelButtonX;
    private int downMoveCount;
    private int leftMoveCount;
    private int nextButtonY;
    private int backButtonX;
    private int backButtonY;
    private int restartButtonX;
    private int restartButtonY;
    private int cursorX2;
    private int cursorY;
    private int crossButtonX;
    private int crossButtonY;
    private int dialog2YesX;
    private int dialog2YesY;
    private int levelsBlankX;
    private int levelsBlankY;
    private int levelsSmallX;
    private int levelsSmallY;
    private int levelsBigX;
    private int levelsBigY;
    private int clearedX;
    private int clearedY;
    private int progressX;
    private int skipIconX;
    private int skipIconY;
    private int counter;
    private Image backgroundCornerImage;
    private int creditsScrollIndex;
    private FontRenderer fontRenderer;
    private boolean extraHeld = false;
    private long helpArrowTime;
    private long helpTextTime;
    private boolean closePending = false;
    private boolean backHeld = false;
    private long levelStartTime;
    private long elapsedTime;
    private long elapsedTime2;
    private long holdStartTime;
    private long pauseEnd;
    private long lastFrameTime;
    private String[] creditsLines = { "CREDITS", // section header
            "", "'Pirate And Doors'", "Version 1.0.0", "Developed and published by", "Bluefin Games Co.",
            "", "Director", "Alex Carter", "Sam Rivers", "", "Art", "Jamie Lane", "", "Programmer",
            "Alex Carter", "", "Designers", "Sam Rivers", "Alex Carter", "", "QA", "Chris Moore", "Taylor Reed",
            "", "All the use of this", "software is subjected to", "the terms and conditions at", "bluefin.example.",
            "This software is provided", "without warranty of any kind.", "Bluefin Games will not be",
            "liable for any incidental", "and consequential damages", "relating your use of this", "software." };

    private float creditsScrollY;

    private long creditsStartTime;

    private long creditsLastTime;

    private long creditsPauseTime;

    static Hashtable configHashTable;
    static MIDlet vservMidlet;

    static boolean isEndInstanceRunning;

    /**
     * Image.createImage throws IOException for any missing resource, so one absent file makes the
     * whole canvas fail to construct. The order matters: the game size is set first, images are
     * loaded before any position reads their size, and the stored level data is read before the
     * layout tables are built.
     */
    GameCanvas(UnlockDoorMidlet midlet) throws IOException {

        this.midlet = midlet;
        // frameX, frameY, introX, introY, skipIconX and the button positions below all read these
        // two values, so they must be assigned before any of them.
        GameState.gameWidth = 400;
        GameState.gameHeight = 240;
        // Initialize Images
        background = Image.createImage("/skipIcon.png");
        selectedLevelImage = Image.createImage("/skipS.png");
        logoImage2 = Image.createImage("/bglogo.png");
        this.backgroundCornerImage = Image.createImage("/pirateMenuGameName.png");
        fontRenderer = new FontRenderer();

        // Set full-screen mode
        setFullScreenMode(true);

        // Initialize Level Lock Store
        levelLockStore = new LevelLockStore();

        // introX and introY below read logoImage, which this constructor does not otherwise
        // assign, so this call has to stay ahead of them.
        loadLogoImage();
        this.levelArrayData = readTextResource("levelarray");
        this.pauseFocusedImage = Image.createImage("/focusedpause.png");
        this.pauseUnfocusedImage = Image.createImage("/unfocusedpause.png");
        this.playerRightImage = Image.createImage("/focusedreplay.png");
        this.playerRightAltImage = Image.createImage("/unfocusedreplay.png");
        this.homeUnfocusedImage = Image.createImage("/unfocusedhome.png");
        this.homeFocusedImage = Image.createImage("/focusedhome.png");

        this.buttonAImage = Image.createImage("/playunfocus.png");
        this.buttonAPressedImage = Image.createImage("/playfocus.png");
        this.buttonBImage = Image.createImage("/creditunfocus.png");
        this.buttonBPressedImage = Image.createImage("/creditfocus.png");
        this.buttonCImage = Image.createImage("/exitunfocus.png");
        this.buttonCPressedImage = Image.createImage("/exitfocus.png");
        this.buttonDImage = Image.createImage("/infounfocus.png");
        this.buttonDPressedImage = Image.createImage("/infofocus.png");

        this.nightSkyImage = Image.createImage("/nightSky.png");

        this.levelBoxImage = Image.createImage("/levelIcon.png");
        this.goldMedalImage = Image.createImage("/goldmedalfinal.png");
        this.levelSelectImageB = Image.createImage("/silvermedalfinal.png");
        this.bronzeMedalImage = Image.createImage("/bronzeMedalfinal.png");
        this.lockImage = Image.createImage("/lockImage.png");
        this.arrowFrameImage = Image.createImage("/focusedZoneIcon.png");
        this.arrowImage = Image.createImage("/unfocusedZoneIcon.png");
        this.commonPopupImage = Image.createImage("/commonPopup.png");
        Image.createImage("/congratsWin.png");
        this.levelScreenPopupIconImage = Image.createImage("/LevelScreenIconForPopUp.png");
        this.nextLevelPopupIconImage = Image.createImage("/NextLevelIconPopUp.png");
        this.panelBlankImage = Image.createImage("/ReplayIconForPopPup.png");
        this.focusedLevelScreenPopupIconImage = Image.createImage("/FocusedLevelScreenIconForPopUp.png");
        this.focusedNextLevelPopupIconImage = Image.createImage("/FocusedNextLevelIconPopUp.png");
        this.focusedReplayPopupIconImage = Image.createImage("/FocusedReplayIconForPopPup.png");
        this.congratsImage = Image.createImage("/resumeBtn.png");
        this.angleTileImage = Image.createImage("/planewallhori.png");
        this.aboutImage = Image.createImage("/planewallvert.png");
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
        this.enemyImageB = Image.createImage("/leftTop90LeftDown0.png");
        this.enemyImageD = Image.createImage("/leftDown90RightDown0.png");
        this.enemyImageC = Image.createImage("/rightTop0rightDown90.png");
        this.enemyImageA = Image.createImage("/leftTop0RightTop90.png");
        Image.createImage("/leftTopFrame0.png");
        this.enemyFlashA = Image.createImage("/leftTopFrame30.png");
        this.enemyFlashB = Image.createImage("/leftTopFrame60.png");
        Image.createImage("/leftTopFrame90.png");
        Image.createImage("/rightTopFrame0.png");
        this.frogImageA = Image.createImage("/rightTopFrame30.png");
        this.frogImageB = Image.createImage("/rightTopFrame60.png");
        Image.createImage("/rightTopFrame90.png");

        Image.createImage("/leftDownFrame0.png");
        this.batImageA = Image.createImage("/leftDownFrame30.png");
        this.batImageB = Image.createImage("/leftDownFrame60.png");
        Image.createImage("/leftDownFrame90.png");

        Image.createImage("/rightDownFrame0.png");
        this.rightDownFrame30Image = Image.createImage("/rightDownFrame30.png");
        this.menuImage = Image.createImage("/rightDownFrame60.png");
        Image.createImage("/rightDownFrame90.png");
        this.cursorImage = Image.createImage("/doorcircle.png");
        this.dialogYesImage = Image.createImage("/righticon.png");
        this.crossIconImage = Image.createImage("/crossicon.png");

        this.backUnfocusedImage = Image.createImage("/backunfocus.png");
        this.backFocusedImage = Image.createImage("/backfocus.png");
        Image.createImage("/forwardfocus.png");
        Image.createImage("/forwardunfocus.png");
        // The order is gold, silver, bronze, so index 0 is the gold medal.
        this.medalImages = new Image[] { goldMedalImage, levelSelectImageB, bronzeMedalImage };
        // The popup spans twice its image width, centred horizontally but only once its height
        // vertically. With a 100 px wide popup on the 400 px game width, frameX is 200 - 100 =
        // 100.
        this.frameX = GameState.gameWidth / 2 - (commonPopupImage.getWidth() * 2) / 2;
        this.frameY = GameState.gameHeight / 2 - commonPopupImage.getHeight() / 2;

        // Initialize timers and sprites
        this.gameTimer = new Timer();
        this.introX = (GameState.gameWidth - this.logoImage.getWidth()) / 2;
        this.introY = (GameState.gameHeight - this.logoImage.getHeight()) / 2;
        // The skip icon sits flush with the right edge and is centred vertically.
        this.skipIconX = GameState.gameWidth - this.background.getWidth();
        this.skipIconY = (GameState.gameHeight - this.background.getHeight()) / 2;
        // Initialize timing
        this.startTime = System.currentTimeMillis();
        // Initialize layer manager
        this.layerManager = new LayerManager();
        // Start sprite effects
        this.effects = new SpriteAnimator(this, getHeroSprite(), false);
        // The animator runs on the timer thread from the first millisecond, about 13 ticks a
        // second (1000 / 75). Its first tick can run before this constructor returns, while the
        // fields assigned below still hold their defaults.
        this.gameTimer.scheduleAtFixedRate(effects, 0L, 75L);
        // Signed areas of triangles spanned by the fixed layout points
        this.introStartTime = (this.tileOffset * (0 - centerY) + cellSize * (centerY - screenWidth)
                + areaHeight * screenWidth) / 2;
        // With the field defaults, introStartTime is (50*(-120) + 40*(-120) + 200*240) / 2 =
        // 18600, and this is (350*120 + 400*110 + 200*(-230)) / 2 = 20000. The sums are int
        // arithmetic, so an odd sum loses its half before widening to long.
        this.fadeStartTime = (this.areaBottom * (mapHeight - centerY) + this.buttonRow * (centerY - margin)
                + this.areaHeight * (margin - mapHeight)) / 2;
        // With the defaults this is (40*(-110) + 350*120 + 200*(-10)) / 2 = 17800.
        this.transitionStartTime = (this.cellSize * (this.margin - centerY) + this.areaBottom * centerY
                + this.areaHeight * (0 - this.margin)) / 2;
        // With the defaults this is (400*120 + 50*(-120) + 200*0) / 2 = 21000.
        this.downTarget = (this.buttonRow * (screenWidth - centerY) + this.tileOffset * (centerY - mapHeight)
                + this.areaHeight * (mapHeight - screenWidth)) / 2;
        // Unlock the first level and count the stored result of each level
        LevelLockStore.unlockLevel(0, true);
        // Levels 0 to 29 are scanned. A stored value of 1, 2 or 3 adds one to lives, coins or
        // keys, and any other value adds nothing. The counts are added to whatever GameState
        // already holds, not reset here.
        for (int i = 0; i < 30; i++) {
            GameState.levelBestScore[i] = LevelLockStore.getBatchFlag(i);
            if (GameState.levelBestScore[i] == 1) {
                GameState.lives++;
            }
            if (GameState.levelBestScore[i] == 2) {
                GameState.coins++;
            }
            if (GameState.levelBestScore[i] == 3) {
                GameState.keys++;
            }
        }

        getHorizontalDoorImage();
        getVerticalDoorImage();
        // Find last unlocked level
        for (int i = 0; i < 30; i++) {
            // The loop keeps the highest unlocked index. Level 0 was unlocked just above, so the
            // result is at least 0.
            if (LevelLockStore.isLevelUnlocked(i))
                this.currentLevelIndex = i;
        }
        this.counter = this.currentLevelIndex;
        // Exactly one theme is unlocked, chosen by the band of ten the current level falls in.
        // Themes of lower bands are not unlocked by this code.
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
        // The pause image sits flush with the bottom edge of the game area.
        this.pauseButtonY = GameState.gameHeight - this.pauseFocusedImage.getHeight();
        this.playerRightX = scaleX(2);
        this.playerRightY = scaleY(2);
        this.homeButtonX = GameState.gameWidth - this.homeFocusedImage.getWidth() - scaleX(2);
        // Each hit-table row is {x, y, width, height}. These three boxes are 20 px larger than
        // their images toward the right and bottom only. The pause box therefore reaches 20 px
        // below the game height, and the home box 20 px past scaleX(2) from the right edge.
        this.homeButtonY = 0;
        GameState.gridLayerA = (new int[][] {
                { this.pauseButtonX, this.pauseButtonY, this.pauseUnfocusedImage.getWidth() + 20,
                        this.pauseUnfocusedImage.getHeight() + 20 },
                { this.playerRightX, this.playerRightY, this.playerRightAltImage.getWidth() + 20,
                        this.playerRightAltImage.getHeight() + 20 },
                { this.homeButtonX, 0, this.homeUnfocusedImage.getWidth() + 20, this.homeUnfocusedImage.getHeight() + 20 }
        });
        // Main menu buttons
        this.buttonAX = (GameState.gameWidth - this.buttonAImage.getWidth()) / 2;
        // The first three menu buttons are centred horizontally on their own widths, while the
        // fourth takes a fixed scaled position. Their table rows follow the A, B, C, D order.
        this.buttonAY = scaleY(20);
        this.buttonBX = (GameState.gameWidth - this.buttonBImage.getWidth()) / 2;
        this.buttonBY = scaleY(48);
        this.buttonCX = (GameState.gameWidth - this.buttonCImage.getWidth()) / 2;
        this.buttonCY = scaleY(73);
        this.buttonDX = scaleX(85);
        this.buttonDY = scaleY(75);
        GameState.gridLayerB = (new int[][] {
                { this.buttonAX, this.buttonAY, this.buttonAImage.getWidth(), this.buttonAImage.getHeight() },
                { this.buttonBX, this.buttonBY, this.buttonBImage.getWidth(), this.buttonBImage.getHeight() },
                { this.buttonCX, this.buttonCY, this.buttonCImage.getWidth(), this.buttonCImage.getHeight() },
                { this.buttonDX, this.buttonDY, this.buttonDImage.getWidth(), this.buttonDImage.getHeight() }
        });
        // Popup buttons: replay, level screen, next level
        this.panelBlankX = this.frameX + scaleX(4)
                + (this.commonPopupImage.getWidth() * 2 - 16 * (this.panelBlankImage.getWidth() / 2));
        // All three popup buttons share this Y, computed from the replay icon's height. Each term
        // halves an icon size before multiplying, so an odd size such as 41 px gives 5 * (41 / 2)
        // = 100 rather than 102.5.
        this.panelBlankY = this.frameY
                + (this.commonPopupImage.getHeight() - 5 * (this.panelBlankImage.getHeight() / 2));
        // The popup width doubled and then halved is just the popup width, so this offset is the
        // popup width minus one level-screen icon width, plus scaleX(2).
        this.panelSmallX = this.frameX + scaleX(2)
                + (this.commonPopupImage.getWidth() * 2 / 2 - 2 * (this.levelScreenPopupIconImage.getWidth() / 2));
        this.panelSmallY = this.frameY
                + (this.commonPopupImage.getHeight() - 5 * (this.panelBlankImage.getHeight() / 2));
        this.panelItemX = this.frameX + scaleX(3)
                + (this.commonPopupImage.getWidth() * 2 - 6 * (this.nextLevelPopupIconImage.getWidth() / 2));
        this.panelItemY = this.frameY
                + (this.commonPopupImage.getHeight() - 5 * (this.panelBlankImage.getHeight() / 2));
        GameState.gridLayerC = (new int[][] {
                { this.panelBlankX, this.panelBlankY, this.panelBlankImage.getWidth(),
                        this.panelBlankImage.getHeight() },
                { this.panelSmallX, this.panelSmallY, this.levelScreenPopupIconImage.getWidth(),
                        this.levelScreenPopupIconImage.getHeight() },
                { this.panelItemX, this.panelItemY, this.nextLevelPopupIconImage.getWidth(),
                        this.nextLevelPopupIconImage.getHeight() }
        });
        // Resume button, centred in the popup
        this.congratsX = this.frameX + ((this.commonPopupImage.getWidth() * 2) - this.congratsImage.getWidth()) / 2;
        // Centred on the popup: horizontally within its doubled width, vertically within its
        // single height.
        this.congratsY = this.frameY + (this.commonPopupImage.getHeight() - this.congratsImage.getHeight()) / 2;
        GameState.gridLayerD = (new int[][] {
                { this.congratsX, this.congratsY, this.congratsImage.getWidth(), this.congratsImage.getHeight() }
        });
        // Confirm and cancel icons
        this.crossIconX = this.frameX + scaleX(26);
        this.crossIconY = this.frameY + scaleY(25);
        // The confirm icon sits left of the cross at the same height. In the table the confirm row
        // comes first and the cross second.
        this.dialogYesX = this.frameX + scaleX(7);
        this.dialogYesY = this.frameY + scaleY(25);
        GameState.gridLayerF = (new int[][] {
                { this.dialogYesX, this.dialogYesY, this.dialogYesImage.getWidth(), this.dialogYesImage.getHeight() },
                { this.crossIconX, this.crossIconY, this.crossIconImage.getWidth(), this.crossIconImage.getHeight() }
        });
        // Back buttons
        this.backButtonX = scaleX(90);
        this.backButtonY = scaleY(80);
        GameState.gridLayerG = (new int[][] {
                { this.backButtonX, this.backButtonY, this.backUnfocusedImage.getWidth(),
                        this.backUnfocusedImage.getHeight() }
        });
        // The restart box is the same rectangle as the back box and is sized from the back image.
        // It lives in its own table, so moving one leaves the other in place.
        this.restartButtonX = scaleX(90);
        this.restartButtonY = scaleY(80);
        GameState.gridLayerI = (new int[][] {
                { this.restartButtonX, this.restartButtonY, this.backUnfocusedImage.getWidth(),
                        this.backUnfocusedImage.getHeight() }
        });
        // Same rectangle again, also sized from the back image.
        this.cursorX2 = scaleX(90);
        this.cursorY = scaleY(80);
        GameState.gridLayerH = (new int[][] {
                { this.cursorX2, this.cursorY, this.backUnfocusedImage.getWidth(),
                        this.backUnfocusedImage.getHeight() }
        });
        // Second pair of confirm and cancel icons
        this.crossButtonX = this.frameX + scaleX(26);
        // This pair takes exactly the positions of the first confirm and cancel pair but is kept
        // in a separate table, gridLayerJ.
        this.crossButtonY = this.frameY + scaleY(25);
        this.dialog2YesX = this.frameX + scaleX(7);
        this.dialog2YesY = this.frameY + scaleY(25);
        GameState.gridLayerJ = (new int[][] {
                { this.dialog2YesX, this.dialog2YesY, this.dialogYesImage.getWidth(),
                        this.dialogYesImage.getHeight() },
                { this.crossButtonX, this.crossButtonY, this.crossIconImage.getWidth(),
                        this.crossIconImage.getHeight() }
        });
    }

}
