package com.DorbeTro;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Game screen for a tile puzzle. Map cells are 40 px, and the map is drawn shifted 3 columns left
 * and 1 row up, so a cell (col, row) sits at pixel ((col - 3) * 40, (row - 1) * 40).
 */
public final class GameCanvas extends Canvas implements Runnable {
   private int screenState = 0;
   private long startTime;
   private TiledLayer tileLayer;
   private int counter = 0;
   private LayerManager layerManager;
   private int levelIndex = 0;
   private int screenMode = 0;
   private int cellSize = 40;
   private int screenWidth = 240;
   private int screenHeight = 200;
   private Vector levelList;
   private Vector hazardList;
   private Vector actors;
   private Coord3 currentObstacle;
   private Vector3D currentItem;
   private LevelData currentPiece;
   private Image backgroundImage;
   private Image selectedLevelImage;
   private Image coinImage;
   private Image horizontalWallImage;
   private Image verticalWallImage;
   private Image switchImage;
   private Image floorImage;
   private Image heroTileImage;
   private Image destinationImage;
   private Image arrowImage;
   private Image angleLeftDownImage;
   private Image angleRightTopImage;
   private Image angleRightDownImage;
   private Image verticalDoorImage;
   private Image horizontalDoorImage;
   private Image pirateBackgroundImage;
   private Image finalBackgroundImage;
   private Image logoImage;
   private Image mainMenuImage;
   private Image levelScreenImage;
   private Image levelBoxImage;
   private Image lockImage;
   private Image goldMedalImage;
   private Image silverMedalImage;
   private Image bronzeMedalImage;
   private Image panelBlankImage;
   private Image levelScreenPopupIconImage;
   private Image homeIconImage;
   private Image[] medalImages;
   private Image backFocusedImage;
   private Image backUnfocusedImage;
   private Image congoPirateImage;
   private Image congoLikeButtonImage;
   private Image congoRockImage;
   private Sprite destinationSprite;
   private int[] downFrames = {0, 1, 2, 3};
   private TileSprite heroSprite;
   private FontRenderer fontRenderer;
   private int backButtonX;
   private int backButtonY;
   private boolean backHeld = false;
   private long levelStartTime;
   private long elapsedTime;
   private int panelBlankX;
   private int panelBlankY;
   private int popupIconX;
   private int popupIconY;
   private int homeIconX;
   private int homeIconY;
   private int likeButtonX;
   private int likeButtonY;
   private int skippedCount;
   private int skipIconX;
   private int skipIconY;

   // Builds the level's objects; grid cells are 40 px and the map is offset by 3 columns and 1 row.
   private void loadLevel(int index) {
      this.hazardList = new Vector();
      this.actors = new Vector();
      this.levelList = new Vector();
      // Centres the hero in its start cell. For column 5 and a 32-px frame, x = (5 - 3) * 40 + 20
      // - 16 = 84.
      this.getHeroSprite()
         .setPosition(
            (PieceTables.pairCounts[index][0] - 3) * 40 + 20 - this.getHeroSprite().getWidth() / 2,
            (PieceTables.pairCounts[index][1] - 1) * 40 + 20 - this.getHeroSprite().getHeight() / 2
         );

      // Each entry holds a type, then a column and a row. Only types 5, 6, 11 and 12 are kept; any
      // other type is skipped.
      for (int i = 0; i < PieceTables.shapeSizes[index].length; i++) {
         switch (PieceTables.shapeSizes[index][i][0]) {
            // Types 5 and 11 are raised 3 px. For cell (4, 2) this gives (40, 37).
            case 5:
               this.currentItem = new Vector3D(
                  5, (PieceTables.shapeSizes[index][i][1] - 3) * 40, (PieceTables.shapeSizes[index][i][2] - 1) * 40 - 3
               );
               this.hazardList.addElement(this.currentItem);
               break;
            // Types 6 and 12 are moved 3 px left instead.
            case 6:
               this.currentItem = new Vector3D(
                  6, (PieceTables.shapeSizes[index][i][1] - 3) * 40 - 3, (PieceTables.shapeSizes[index][i][2] - 1) * 40
               );
               this.hazardList.addElement(this.currentItem);
               break;
            case 11:
               this.currentItem = new Vector3D(
                  11, (PieceTables.shapeSizes[index][i][1] - 3) * 40, (PieceTables.shapeSizes[index][i][2] - 1) * 40 - 3
               );
               this.hazardList.addElement(this.currentItem);
               break;
            case 12:
               this.currentItem = new Vector3D(
                  12, (PieceTables.shapeSizes[index][i][1] - 3) * 40 - 3, (PieceTables.shapeSizes[index][i][2] - 1) * 40
               );
               this.hazardList.addElement(this.currentItem);
         }
      }

      // Each entry holds a type, a column, a row and the value in slot 3. Types 1 to 4 add one
      // entry to both levelList and actors, so index i in one list matches index i in the other.
      // Any other type adds to neither list.
      for (int i = 0; i < PieceTables.shapeRotations[index].length; i++) {
         switch (PieceTables.shapeRotations[index][i][0]) {
            case 1:
               this.currentPiece = new LevelData(
                  1,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40 - 3,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40 - 3,
                  PieceTables.shapeRotations[index][i][3],
                  PieceTables.shapeRotations[index][i][1] - 3,
                  PieceTables.shapeRotations[index][i][2] - 1,
                  false,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40,
                  0L
               );
               this.currentObstacle = new Coord3(
                  1,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40
               );
               this.levelList.addElement(this.currentObstacle);
               this.actors.addElement(this.currentPiece);
               break;
            // Type 2 anchors one row higher. Its Coord3 is lifted by the angleLeftDown image
            // height, so that image's bottom edge meets the cell's top edge.
            case 2:
               this.currentPiece = new LevelData(
                  2,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40 - 3,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40 - 3,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40 - 40 + 1,
                  PieceTables.shapeRotations[index][i][3],
                  PieceTables.shapeRotations[index][i][1] - 3,
                  PieceTables.shapeRotations[index][i][2] - 1,
                  false,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40 - 40,
                  0L
               );
               this.currentObstacle = new Coord3(
                  2,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40 - this.getAngleLeftDownImage().getHeight()
               );
               this.levelList.addElement(this.currentObstacle);
               this.actors.addElement(this.currentPiece);
               break;
            // Type 3 anchors one column to the left. Its Coord3 is shifted by the angleRightTop
            // image width.
            case 3:
               this.currentPiece = new LevelData(
                  3,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40 - 40 + 1,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40 - 3,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40 - 3,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40,
                  PieceTables.shapeRotations[index][i][3],
                  PieceTables.shapeRotations[index][i][1] - 3,
                  PieceTables.shapeRotations[index][i][2] - 1,
                  false,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40 - 40,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40,
                  0L
               );
               this.currentObstacle = new Coord3(
                  3,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40 - this.getAngleRightTopImage().getWidth(),
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40
               );
               this.levelList.addElement(this.currentObstacle);
               this.actors.addElement(this.currentPiece);
               break;
            // Type 4 anchors one cell up and to the left. Its Coord3 is shifted by both dimensions
            // of the angleRightDown image.
            case 4:
               this.currentPiece = new LevelData(
                  4,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40 - 3,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40 - 40 + 1,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40 - 40 + 1,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40 - 3,
                  PieceTables.shapeRotations[index][i][3],
                  PieceTables.shapeRotations[index][i][1] - 3,
                  PieceTables.shapeRotations[index][i][2] - 1,
                  false,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40 - 40,
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40 - 40,
                  0L
               );
               this.currentObstacle = new Coord3(
                  4,
                  (PieceTables.shapeRotations[index][i][1] - 3) * 40 - this.getAngleRightDownImage().getWidth(),
                  (PieceTables.shapeRotations[index][i][2] - 1) * 40 - this.getAngleRightDownImage().getHeight()
               );
               this.levelList.addElement(this.currentObstacle);
               this.actors.addElement(this.currentPiece);
         }
      }
   }

   /**
    * Unlike the wall and angle getters, this loads a new image on every call.
    */
   private Image getHorizontalDoorImage() {
      this.horizontalDoorImage = Image.createImage("/horizontalDoor.png");
      return this.horizontalDoorImage;
   }

   private Image getVerticalDoorImage() {
      this.verticalDoorImage = Image.createImage("/verticalDoor.png");
      return this.verticalDoorImage;
   }

   private Image getHorizontalWallImage() {
      if (this.horizontalWallImage == null) {
         this.horizontalWallImage = Image.createImage("/horizontalWall.png");
      }

      return this.horizontalWallImage;
   }

   private Image getVerticalWallImage() {
      if (this.verticalWallImage == null) {
         this.verticalWallImage = Image.createImage("/verticalWall.png");
      }

      return this.verticalWallImage;
   }

   /**
    * Created once, on first use. The start position given here comes from the current levelIndex
    * without the 3-column and 1-row shift; loadLevel sets the position again.
    */
   private TileSprite getHeroSprite() {
      if (this.heroSprite == null) {
         if (this.heroTileImage == null) {
            this.heroTileImage = Image.createImage("/herotile.png");
         }

         this.heroSprite = new TileSprite(
            this.heroTileImage,
            32,
            32,
            PieceTables.pairCounts[this.levelIndex][0] * 40 + 20 - 16,
            PieceTables.pairCounts[this.levelIndex][1] * 40 + 20 - 16
         );
         this.heroSprite.setFrameSequence(this.downFrames);
      }

      return this.heroSprite;
   }

   private Image getDestinationImage() {
      if (this.destinationImage == null) {
         this.destinationImage = Image.createImage("/destinationtile.png");
      }

      return this.destinationImage;
   }

   private Sprite getDestinationSprite() {
      if (this.destinationSprite == null) {
         this.destinationSprite = new Sprite(this.getDestinationImage(), 32, 32);
      }

      return this.destinationSprite;
   }

   // Converts pixel coordinates to a map cell and checks for wall tile 1.
   private boolean isWallAt(double x, double y) {
      // Reverses the map shift. Math.floor keeps negative pixels in the right cell: x = -10 gives
      // floor(-0.25 + 3) = 2, and y = 85 gives floor(2.125 + 1) = 3. TiledLayer.getCell throws if
      // the cell lies outside the layer.
      int row = (int)Math.floor(y / 40.0 + 1.0);
      int col = (int)Math.floor(x / 40.0 + 3.0);
      return this.buildLevelLayer().getCell(col, row) == 1;
   }

   private Image getAngleLeftDownImage() {
      if (this.angleLeftDownImage == null) {
         this.angleLeftDownImage = Image.createImage("/angleLeftDown.png");
      }

      return this.angleLeftDownImage;
   }

   private Image getAngleRightDownImage() {
      if (this.angleRightDownImage == null) {
         this.angleRightDownImage = Image.createImage("/angleRightDown.png");
      }

      return this.angleRightDownImage;
   }

   private Image getAngleRightTopImage() {
      if (this.angleRightTopImage == null) {
         this.angleRightTopImage = Image.createImage("/angleRightTop.png");
      }

      return this.angleRightTopImage;
   }

   // Flags every piece that connects to the given one, by type and rotation.
   private void pairPieces(LevelData data) {
      for (int i = 0; i < this.actors.size(); i++) {
         LevelData otherPiece = (LevelData)this.actors.elementAt(i);
         if (data != otherPiece) {
            // getWidth is compared with piece types 1 to 4 and getHeight with 0 or 90. The
            // remaining getters are compared as cell coordinates, either equal or one apart. The
            // rules are not symmetric, so each direction of a pair has its own test.
            if (data.getWidth() == 1
               && data.getHeight() == 90
               && otherPiece.getWidth() == 2
               && otherPiece.getHeight() == 0
               && data.getX() == otherPiece.getKind()
               && data.getY() == otherPiece.getCol()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 1
               && data.getHeight() == 90
               && otherPiece.getWidth() == 4
               && otherPiece.getHeight() == 90
               && otherPiece.getX() - data.getX() == 1
               && data.getY() == otherPiece.getY()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 1
               && data.getHeight() == 0
               && otherPiece.getWidth() == 4
               && otherPiece.getHeight() == 0
               && otherPiece.getCol() - data.getCol() == 1
               && data.getKind() == otherPiece.getKind()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 1
               && data.getHeight() == 0
               && otherPiece.getWidth() == 3
               && otherPiece.getHeight() == 90
               && otherPiece.getY() == data.getCol()
               && data.getKind() == otherPiece.getX()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 2
               && data.getHeight() == 0
               && otherPiece.getWidth() == 3
               && otherPiece.getHeight() == 0
               && otherPiece.getKind() - data.getKind() == 1
               && data.getCol() == otherPiece.getCol()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 2
               && data.getHeight() == 0
               && otherPiece.getWidth() == 1
               && otherPiece.getHeight() == 90
               && otherPiece.getX() == data.getKind()
               && data.getCol() == otherPiece.getY()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 2
               && data.getHeight() == 90
               && otherPiece.getWidth() == 3
               && otherPiece.getHeight() == 90
               && data.getY() - otherPiece.getY() == 1
               && data.getX() == otherPiece.getX()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 2
               && data.getHeight() == 90
               && otherPiece.getWidth() == 4
               && otherPiece.getHeight() == 0
               && data.getY() == otherPiece.getCol()
               && data.getX() == otherPiece.getKind()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 3
               && data.getHeight() == 0
               && otherPiece.getWidth() == 2
               && otherPiece.getHeight() == 0
               && data.getKind() - otherPiece.getKind() == 1
               && data.getCol() == otherPiece.getCol()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 3
               && data.getHeight() == 0
               && otherPiece.getWidth() == 4
               && otherPiece.getHeight() == 90
               && data.getKind() == otherPiece.getX()
               && data.getCol() == otherPiece.getY()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 3
               && data.getHeight() == 90
               && otherPiece.getWidth() == 1
               && otherPiece.getHeight() == 0
               && data.getX() == otherPiece.getKind()
               && data.getY() == otherPiece.getCol()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 3
               && data.getHeight() == 90
               && otherPiece.getWidth() == 2
               && otherPiece.getHeight() == 90
               && otherPiece.getY() - data.getY() == 1
               && data.getX() == otherPiece.getX()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 4
               && data.getHeight() == 0
               && otherPiece.getWidth() == 1
               && otherPiece.getHeight() == 0
               && data.getCol() - otherPiece.getCol() == 1
               && data.getKind() == otherPiece.getKind()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 4
               && data.getHeight() == 0
               && otherPiece.getWidth() == 2
               && otherPiece.getHeight() == 90
               && data.getKind() == otherPiece.getX()
               && data.getCol() == otherPiece.getY()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 4
               && data.getHeight() == 90
               && otherPiece.getWidth() == 1
               && otherPiece.getHeight() == 90
               && data.getX() - otherPiece.getX() == 1
               && data.getY() == otherPiece.getY()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }

            if (data.getWidth() == 4
               && data.getHeight() == 90
               && otherPiece.getWidth() == 3
               && otherPiece.getHeight() == 0
               && data.getX() == otherPiece.getKind()
               && data.getY() == otherPiece.getCol()) {
               otherPiece.setFlagged(true);
               otherPiece.setLastUpdate(System.currentTimeMillis());
            }
         }
      }
   }

   private void checkLevelComplete() {
      // Runs only when the hero overlaps the destination sprite. The false argument makes this a
      // bounding-box test rather than a pixel test.
      if (this.getHeroSprite().collidesWith(this.getDestinationSprite(), false)) {
         // Rating 1 to 3 depending on the play time against the level's reference time.
         if (GameState.lastPlayTime < GameState.levelMultipliers[this.levelIndex]) {
            LevelLockStore.setBatchFlag(this.levelIndex, 1);
         } else if (GameState.lastPlayTime < 1.5 * GameState.levelMultipliers[this.levelIndex]) {
            LevelLockStore.setBatchFlag(this.levelIndex, 2);
         } else {
            LevelLockStore.setBatchFlag(this.levelIndex, 3);
         }

         // Finishing a level clears its skipped mark.
         if (LevelLockStore.isSkipped(this.levelIndex)) {
            LevelLockStore.setSkipped(this.levelIndex, false);
         }

         // Moves on to the next level and unlocks it.
         if (this.levelIndex < 29) {
            this.levelIndex++;
            LevelLockStore.unlockLevel(this.levelIndex, true);

            // The loop runs to the end, so the highest enabled theme sets the page: theme 2 gives
            // screenMode 20.
            for (int i = 0; i < 3; i++) {
               if (LevelLockStore.isThemeEnabled(i)) {
                  GameState.screenMode = i * 10;
               }
            }

            this.loadPirateBackground();
            this.finalBackgroundImage = null;
            this.screenState = 4;
         }

         // Also runs in the same call right after levelIndex moves from 28 to 29. In that case
         // state 4 is replaced by state 10.
         if (this.levelIndex == 29) {
            // skippedCount is added to and is not reset here.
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
            // panelBlankImage and levelScreenPopupIconImage must be non-null by this point. Each
            // element is placed so its bottom edge sits a small margin above GameState.moveCount.
            this.panelBlankX = this.scaleX(40);
            this.panelBlankY = GameState.moveCount - this.panelBlankImage.getHeight() - this.scaleY(4);
            this.popupIconX = this.scaleX(52);
            this.popupIconY = GameState.moveCount - this.levelScreenPopupIconImage.getHeight() - this.scaleY(4);
            this.homeIconX = this.scaleX(64);
            this.homeIconY = GameState.moveCount - this.homeIconImage.getHeight() - this.scaleY(4);
            this.likeButtonX = this.scaleX(13);
            this.likeButtonY = GameState.moveCount - this.congoLikeButtonImage.getHeight() - this.scaleY(2);
            // Four hit boxes of {x, y, width, height}, in this order: panel, popup icon, home
            // icon, like button.
            int[][] points_shapes = new int[][]{
               {
                  this.panelBlankX,
                  this.panelBlankY,
                  this.panelBlankImage.getWidth(),
                  this.panelBlankImage.getHeight()
               },
               {
                  this.popupIconX,
                  this.popupIconY,
                  this.levelScreenPopupIconImage.getWidth(),
                  this.levelScreenPopupIconImage.getHeight()
               },
               {this.homeIconX, this.homeIconY, this.homeIconImage.getWidth(), this.homeIconImage.getHeight()},
               {this.likeButtonX, this.likeButtonY, this.congoLikeButtonImage.getWidth(), this.congoLikeButtonImage.getHeight()}
            };
            GameState.gridLayerK = points_shapes;
            this.pirateBackgroundImage = null;
            this.finalBackgroundImage = null;
            this.screenState = 10;
         }
      }
   }

   private void restartLevel() {
      // The old layer has to come out of the layer manager before the reference is dropped.
      // Otherwise attachLayers would add a second layer on top of it.
      this.layerManager.remove(this.tileLayer);
      this.tileLayer = null;
      this.actors.removeAllElements();
      this.hazardList.removeAllElements();
      this.levelList.removeAllElements();
      // Restarts the level timer from now.
      this.elapsedTime = 0L;
      this.levelStartTime = System.currentTimeMillis();
      this.loadLevel(this.levelIndex);
      this.attachLayers(this.layerManager);
      this.loadFinalBackground();
      this.pirateBackgroundImage = null;
      this.screenState = 3;
   }

   /**
    * Loads only if the image is not already held. The pirate background, by contrast, is reloaded
    * each time.
    */
   private void loadFinalBackground() {
      if (this.finalBackgroundImage == null) {
         this.finalBackgroundImage = Image.createImage("/finalgamebg.png");
      }
   }

   private void loadPirateBackground() {
      this.pirateBackgroundImage = Image.createImage("/piratebackground.png");
   }

   private void loadMainMenuImage() {
      this.mainMenuImage = Image.createImage("/mainmenuPirate.png");
   }

   private void loadLevelScreenImage() {
      this.levelScreenImage = Image.createImage("/LevelScreenPirate.png");
   }

   private void releaseCongoImages() {
      this.congoPirateImage = null;
      this.congoLikeButtonImage = null;
      this.congoRockImage = null;
      this.homeIconImage = null;
   }

   private void loadLogoImage() {
      this.logoImage = Image.createImage("/Logo.png");
   }

   // Draws the level grid (2 rows of 5), the rating counters, the back button and the skip hint.
   private void drawLevelSelect(Graphics graphics) {
      int posX = this.scaleX(24);
      int posY = this.scaleY(21);
      int rowOffset = 0;

      for (int j = 0; j <= 1; j++) {
         for (int i = 0; i <= 4; i++) {
            // levelLocked is filled from isLevelUnlocked, so false here draws the lock.
            if (!GameState.levelLocked[i + rowOffset + GameState.screenMode]) {
               graphics.drawImage(this.levelBoxImage, posX, posY, 0);
               graphics.drawImage(
                  this.lockImage,
                  posX + (this.levelBoxImage.getWidth() - this.lockImage.getWidth()) / 2,
                  posY + (this.levelBoxImage.getHeight() - this.lockImage.getHeight()) / 2,
                  0
               );
            }

            // For an open level, the box and its 1-based number are drawn. A skipped level gets
            // the highlight image and its number drawn again over it.
            if (GameState.levelLocked[i + rowOffset + GameState.screenMode]) {
               graphics.drawImage(this.levelBoxImage, posX, posY, 0);
               this.fontRenderer
                  .drawText(
                     graphics,
                     "" + (i + rowOffset + 1 + GameState.screenMode),
                     posX
                        + (this.levelBoxImage.getWidth() - FontRenderer.textWidth("" + (i + rowOffset + 1 + GameState.screenMode), 1))
                           / 2,
                     posY + (this.levelBoxImage.getHeight() - this.fontRenderer.getImageHeight(1)) / 2,
                     1
                  );
               if (GameState.levelSkipped[i + rowOffset + GameState.screenMode]) {
                  graphics.drawImage(this.selectedLevelImage, posX, posY, 0);
                  this.fontRenderer
                     .drawText(
                        graphics,
                        "" + (i + rowOffset + 1 + GameState.screenMode),
                        posX
                           + (this.levelBoxImage.getWidth() - FontRenderer.textWidth("" + (i + rowOffset + 1 + GameState.screenMode), 1))
                              / 2,
                        posY + (this.levelBoxImage.getHeight() - this.fontRenderer.getImageHeight(1)) / 2,
                        1
                     );
               }

               // The rating is 1 to 3 and selects medalImages[rating - 1]. The check for a value
               // above 0 keeps an unrated level from indexing -1.
               if (GameState.levelBestScore[i + rowOffset + GameState.screenMode] > 0) {
                  graphics.drawImage(
                     this.medalImages[LevelLockStore.getBatchFlag(i + rowOffset + GameState.screenMode) - 1],
                     posX + this.levelBoxImage.getWidth() - this.goldMedalImage.getWidth(),
                     posY + this.levelBoxImage.getHeight() - this.goldMedalImage.getHeight() / 2,
                     0
                  );
               }
            }

            // Columns are scaleX(11) apart and rows scaleY(20) apart.
            posX += this.scaleX(11);
         }

         rowOffset += 5;
         posX = this.scaleX(24);
         posY += this.scaleY(20);
      }

      // Each medal has a counter under it. lives counts rating-1 levels, coins counts rating-2
      // levels and keys counts rating-3 levels.
      graphics.drawImage(this.goldMedalImage, this.scaleX(4), this.scaleY(79), 0);
      graphics.drawImage(this.silverMedalImage, this.scaleX(13), this.scaleY(80), 0);
      graphics.drawImage(this.bronzeMedalImage, this.scaleX(22), this.scaleY(78), 0);
      this.fontRenderer
         .drawText(
            graphics,
            "" + GameState.lives,
            this.scaleX(5) - FontRenderer.textWidth("" + GameState.lives, 1) / 2,
            this.scaleY(79) + this.goldMedalImage.getHeight(),
            1
         );
      this.fontRenderer
         .drawText(
            graphics,
            "" + GameState.coins,
            this.scaleX(14) - FontRenderer.textWidth("" + GameState.coins, 1) / 2,
            this.scaleY(80) + this.goldMedalImage.getHeight(),
            1
         );
      this.fontRenderer
         .drawText(
            graphics,
            "" + GameState.keys,
            this.scaleX(23) - FontRenderer.textWidth("" + GameState.keys, 1) / 2,
            this.scaleY(78) + this.goldMedalImage.getHeight(),
            1
         );
      if (!this.backHeld) {
         graphics.drawImage(this.backUnfocusedImage, this.backButtonX, this.backButtonY, 0);
      }

      // The focused image is centred on the unfocused button's position, so a larger focused image
      // grows evenly on every side.
      if (this.backHeld) {
         graphics.drawImage(
            this.backFocusedImage,
            this.backButtonX - (this.backFocusedImage.getWidth() - this.backUnfocusedImage.getWidth()) / 2,
            this.backButtonY - (this.backFocusedImage.getHeight() - this.backUnfocusedImage.getHeight()) / 2,
            0
         );
      }

      // The hint is four lines of text centred on the skip image. Lines after the first are spaced
      // one font height apart.
      graphics.drawImage(this.backgroundImage, this.skipIconX, this.skipIconY, 0);
      this.fontRenderer
         .drawText(
            graphics,
            "skip",
            this.skipIconX + (this.backgroundImage.getWidth() / 2 - FontRenderer.textWidth("skip", 1) / 2),
            this.skipIconY + this.scaleY(8),
            1
         );
      this.fontRenderer
         .drawText(
            graphics,
            "level",
            this.skipIconX + (this.backgroundImage.getWidth() / 2 - FontRenderer.textWidth("level", 1) / 2),
            this.skipIconY + this.scaleY(7) + this.fontRenderer.getImageHeight(1),
            1
         );
      this.fontRenderer
         .drawText(
            graphics,
            "after 3",
            this.skipIconX + (this.backgroundImage.getWidth() / 2 - FontRenderer.textWidth("after 3", 1) / 2),
            this.skipIconY + this.scaleY(7) + (this.fontRenderer.getImageHeight(1) << 1),
            1
         );
      this.fontRenderer
         .drawText(
            graphics,
            "replays",
            this.skipIconX + (this.backgroundImage.getWidth() / 2 - FontRenderer.textWidth("replays", 1) / 2),
            this.skipIconY + this.scaleY(7) + this.fontRenderer.getImageHeight(1) * 3,
            1
         );
   }

   /**
    * Fills the per-level arrays for all 30 levels and adds to the rating counters. Nothing here
    * resets the counters, so a second call counts every rating twice.
    */
   private void loadLevelProgress() {
      for (int i = 0; i < 30; i++) {
         GameState.levelLocked[i] = LevelLockStore.isLevelUnlocked(i);
         GameState.levelSkipped[i] = LevelLockStore.isSkipped(i);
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
   }
}
