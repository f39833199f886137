package com.DorbeTro;

import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

public final class GameCanvas extends Canvas implements Runnable
{
    // Tests the hero's position against the level objects for a move in the given direction;
    // the first object the hero is aligned with decides the result.
    private boolean isBlockedForward(int direction)
    {
        // Objects are scanned in Vector order. The first object whose position matches returns at
        // once, whether the answer is true or false, so a matching object earlier in the list
        // hides any later one. An empty list, or a direction other than 1 to 4, falls through to
        // false.
        for (int j = 0; j < actors.size(); j++)
        {
            LevelData levelDataRetained = (LevelData)actors.elementAt(j);
            // getWidth() is used as the object's type code here, and getHeight() picks the case
            // below. Only 0 and 90 are tested; any other value goes to the default branch and the
            // object is ignored.
            int typeObject = levelDataRetained.getWidth();
            // Each direction tests the three type codes other than its own number: direction 1
            // skips type 1, direction 2 skips type 2, and so on.
            if(direction == 1)
            {
                if(typeObject == 2)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        // For case 0 the object's position is read from getKind() and getCol().
                        // For case 90 it is read from getX() and getY(). Keep that pairing when
                        // adding or changing cases.
                        case 0:
                            try {
                                // All position tests are exact integer equalities, so the hero
                                // must sit on the precise pixel. One pixel off on either axis and
                                // this object has no effect. (40 - width) / 2 truncates: a hero 25
                                // wide gives 7, not 7.5.
                                if((levelDataRetained.getKind() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if((levelDataRetained.getCol() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2 - getHorizontalDoorImage().getHeight() / 2)))
                                        return false;
                            } catch (IOException e) {
                                // An IOException from any getter in the try is printed and this
                                // object is skipped. The loop goes on with the next object rather
                                // than treating the move as blocked.
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                // The fixed offset of 3 must match the hero's Y exactly. It does
                                // not change with the sprite or door image sizes.
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == 3)
                                    if((levelDataRetained.getX() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 3)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 90:
                            try {
                                // The X test that follows works out as, for a hero 24 wide and a
                                // vertical door image 6 wide, 24 + (40 - 24) / 2 - 6 / 2 = 24 + 8
                                // - 3 = 29. So the object's X must be exactly 29 past the hero's
                                // X.
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((levelDataRetained.getX() - getHeroSprite().getX()) == ((getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2)) - getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 4)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getCol()) == 3)
                                    if((levelDataRetained.getKind() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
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
            // Each type-and-case test here is an exact copy of one used under another direction.
            // The directions differ only in which type codes they include. Changing one copy
            // without the others makes the directions disagree for the same object.
            if(direction == 2)
            {
                if(typeObject == 1)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                // Type 1 case 0 returns true while case 90 below returns false.
                                // The answer depends on the case, not on the type alone.
                                if((levelDataRetained.getKind() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - levelDataRetained.getCol()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                // The Y test that follows adds half the horizontal door height.
                                // For a hero 30 high and a door image 8 high, (40 - 30) / 2 + 8 /
                                // 2 = 5 + 4 = 9.
                                if((levelDataRetained.getX() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if(getHeroSprite().getY() - levelDataRetained.getY() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 3)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 90:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((levelDataRetained.getX() - getHeroSprite().getX()) == ((getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2)) - getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 4)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getCol()) == 3)
                                    if((levelDataRetained.getKind() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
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
            if(direction == 3)
            {
                if(typeObject == 1)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((levelDataRetained.getKind() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - levelDataRetained.getCol()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((levelDataRetained.getX() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if(getHeroSprite().getY() - levelDataRetained.getY() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 2)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                // The Y test that follows needs the object below the hero. For a
                                // hero 30 high and a horizontal door image 8 high, 30 + (5 - 4) =
                                // 31.
                                if((levelDataRetained.getKind() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if((levelDataRetained.getCol() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2 - getHorizontalDoorImage().getHeight() / 2)))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == 3)
                                    if((levelDataRetained.getX() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 4)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getCol()) == 3)
                                    if((levelDataRetained.getKind() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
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
            if(direction == 4)
            {
                if(typeObject == 1)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((levelDataRetained.getKind() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - levelDataRetained.getCol()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((levelDataRetained.getX() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if(getHeroSprite().getY() - levelDataRetained.getY() == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 2)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((levelDataRetained.getKind() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + (40 - getHeroSprite().getWidth()) / 2))
                                    if((levelDataRetained.getCol() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2 - getHorizontalDoorImage().getHeight() / 2)))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == 3)
                                    if((levelDataRetained.getX() - getHeroSprite().getX()) == (getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2) - getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 3)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 90:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((levelDataRetained.getX() - getHeroSprite().getX()) == ((getHeroSprite().getWidth() + ((40 - getHeroSprite().getWidth()) / 2)) - getVerticalDoorImage().getWidth() / 2))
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

    // Same test as isBlockedForward, for a move in the opposite sense.
    private boolean isBlockedBackward(int direction)
    {
        // Same scan rules as isBlockedForward. The first match in list order returns, an empty
        // list or unknown direction gives false, and an IOException skips only the current object.
        for (int j = 0; j < actors.size(); j++)
        {
            LevelData levelDataRetained = (LevelData)actors.elementAt(j);
            int typeObject = levelDataRetained.getWidth();
            // Most X tests here subtract the object's coordinate from the hero's, the reverse of
            // isBlockedForward, so they match objects on the other side of the hero.
            if(direction == 1)
            {
                if(typeObject == 2)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 90:
                            try {
                                // The X test that follows works out as, for a hero 24 wide and a
                                // vertical door image 6 wide, (40 - 24) / 2 + 6 / 2 = 8 + 3 = 11.
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == 3)
                                    if((getHeroSprite().getX() - levelDataRetained.getX()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 3)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        // Type 3 with case 0 is tested only in this method. isBlockedForward
                        // checks type 3 for case 90 alone.
                        case 0:
                            try {
                                // The fixed offset of 43 is compared exactly and does not follow
                                // the sprite or door image sizes.
                                if((getHeroSprite().getX() - levelDataRetained.getKind()) == 43)
                                    if((getHeroSprite().getY() - levelDataRetained.getCol()) == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((getHeroSprite().getX() - levelDataRetained.getX()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 4)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                // This uses the same Y offset of 3 as the type 4 test in
                                // isBlockedForward, with the X difference reversed. It returns
                                // true here where that one returns false.
                                if((getHeroSprite().getY() - levelDataRetained.getCol()) == 3)
                                    if((getHeroSprite().getX() - levelDataRetained.getKind()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                // The Y test that follows needs the object below the hero. For a
                                // hero 30 high and a horizontal door image 8 high, 30 + 5 - 4 =
                                // 31.
                                if((getHeroSprite().getX() - levelDataRetained.getX()) == 43)
                                    if((levelDataRetained.getY() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2) - getHorizontalDoorImage().getHeight() / 2))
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
            // The type 3 and type 4 tests below are exact copies of those under direction 1. An
            // edit to one should be repeated in every direction that includes the same type.
            if(direction == 2)
            {
                if(typeObject == 1)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getX() - levelDataRetained.getKind()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - levelDataRetained.getCol()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 3)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getX() - levelDataRetained.getKind()) == 43)
                                    if((getHeroSprite().getY() - levelDataRetained.getCol()) == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((getHeroSprite().getX() - levelDataRetained.getX()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 4)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getCol()) == 3)
                                    if((getHeroSprite().getX() - levelDataRetained.getKind()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getX() - levelDataRetained.getX()) == 43)
                                    if((levelDataRetained.getY() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2) - getHorizontalDoorImage().getHeight() / 2))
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
            if(direction == 3)
            {
                if(typeObject == 1)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getX() - levelDataRetained.getKind()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - levelDataRetained.getCol()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 2)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 90:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == 3)
                                    if((getHeroSprite().getX() - levelDataRetained.getX()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 4)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getCol()) == 3)
                                    if((getHeroSprite().getX() - levelDataRetained.getKind()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getX() - levelDataRetained.getX()) == 43)
                                    if((levelDataRetained.getY() - getHeroSprite().getY()) == (getHeroSprite().getHeight() + ((40 - getHeroSprite().getHeight()) / 2) - getHorizontalDoorImage().getHeight() / 2))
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
            if(direction == 4)
            {
                if(typeObject == 1)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getX() - levelDataRetained.getKind()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                    if((getHeroSprite().getY() - levelDataRetained.getCol()) == (40 - getHeroSprite().getHeight()) / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 2)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 90:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == 3)
                                    if((getHeroSprite().getX() - levelDataRetained.getX()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if(typeObject == 3)
                {
                    switch(levelDataRetained.getHeight())
                    {
                        case 0:
                            try {
                                if((getHeroSprite().getX() - levelDataRetained.getKind()) == 43)
                                    if((getHeroSprite().getY() - levelDataRetained.getCol()) == (40 - getHeroSprite().getHeight()) / 2 + getHorizontalDoorImage().getHeight() / 2)
                                        return false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 90:
                            try {
                                if((getHeroSprite().getY() - levelDataRetained.getY()) == (40 - getHeroSprite().getHeight()) / 2)
                                    if((getHeroSprite().getX() - levelDataRetained.getX()) == ((40 - getHeroSprite().getWidth()) / 2 + getVerticalDoorImage().getWidth() / 2))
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

    /**
     * Loads lazily and only while the field is null, so repeated calls reuse one Image. If
     * createImage throws, the field stays null and the next call tries again.
     */
    private void loadSplash() throws IOException
    {
        if (lockFocusedImage == null) {
            lockFocusedImage = Image.createImage(SPLASH);
        }
    }

    /**
     * Clearing the field lets the image be garbage collected if nothing else refers to it. A later
     * loadSplash creates it afresh.
     */
    private void releaseSplash()
    {
        if (lockFocusedImage != null) {
            lockFocusedImage = null;
        }
    }

    /**
     * The leading slash makes Image.createImage resolve the name from the root of the
     * application's JAR rather than relative to this package.
     */
    private static final String SPLASH = "/splash.png";

    private TiledLayer tileLayer;
    private int frameCount = 0;
    private LayerManager layerManager;
    private int pageOffset = 0;
    private int areaHeight = 200;
    private int centerY = 120;
    /**
     * Every element is cast to LevelData in the collision checks. Any other object in the Vector
     * throws ClassCastException there, which the IOException handlers do not catch.
     */
    private Vector actors;
    /**
     * Holds the splash image between loadSplash and releaseSplash; null means it is not loaded.
     */
    private Image lockFocusedImage;
}
