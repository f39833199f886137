package com.DorbeTro;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TileSprite extends Sprite {
    private static final int TILE_WIDTH = 32;
    private static final int TILE_HEIGHT = 32;
    
    /**
     * Only image is used. Frames are fixed at 32x32, so the image dimensions must be multiples of
     * 32.
     */
    public TileSprite(Image image, int x, int y, int width, int height) {
        // Call parent constructor with image and fixed frame size
        super(image, TILE_WIDTH, TILE_HEIGHT);
    }
}
