/*
 * Draws text from one horizontal strip image and measures text width. glyphCodes, glyphWidths and
 * glyphOffsets are parallel tables of 93 entries each: the index where a character matches
 * glyphCodes also selects its source x in the strip (glyphOffsets) and its drawn width
 * (glyphWidths). The constructor loads the strip, and drawText copies one region per glyph across
 * a row. textWidth uses the same lookup but does not need the image. If loading fails, the
 * exception is swallowed and fontImage stays null.
 */
package com.DorbeTro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontRenderer {

    private Image fontImage;
    private static int[] glyphCodes = new int[]{
        65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90,
        97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 33, 40, 41, 44, 46, 45, 39, 34, 124, 92,
        47, 61, 37, 35, 36, 126, 43, 60, 62, 63, 58, 59, 91, 93, 123, 125, 64, 94, 95, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 38
    };
    
    private static int[] glyphWidths = new int[]{
        8, 9, 10, 8, 10, 10, 12, 10, 7, 11, 11, 8, 11, 11, 13, 10, 13, 8, 10, 9, 10, 11, 12, 11, 10, 10,
        7, 8, 8, 8, 9, 7, 8, 9, 4, 7, 7, 3, 12, 8, 9, 10, 10, 8, 7, 7, 8, 9, 10, 9, 9, 10,
        4, 5, 6, 4, 4, 7, 4, 6, 4, 5, 5, 9, 8, 9, 9, 11, 8, 9, 8, 10,
        5, 5, 8, 5, 8, 8, 12, 7, 12, 9, 5, 7, 10, 8, 11, 10, 8, 11, 10, 10, 7
    };
    
    private static int[] glyphOffsets = new int[]{
        0, 10, 20, 32, 41, 52, 62, 75, 86, 94, 106, 118, 128, 141, 153, 167, 178, 192, 202, 213,
        223, 234, 247, 260, 272, 283, 294, 302, 311, 321, 330, 340, 347, 357, 367, 372, 380, 389,
        393, 407, 417, 428, 439, 451, 461, 470, 478, 488, 498, 509, 519, 529, 541, 546, 554, 562,
        568, 575, 584, 590, 598, 605, 612, 619, 630, 640, 650, 661, 674, 683, 695, 704, 714, 721,
        728, 738, 744, 754, 764, 778, 788, 801, 812, 821, 831, 843, 853, 865, 877, 887, 899, 910, 927
    };
    
    // Digit font data
    private static int[] digitCodes = new int[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57};
    
    private static int[] digitOffsets = new int[]{0, 30, 50, 76, 95, 126, 146, 172, 196, 221};

    static {
        int[] digitWidths = new int[]{29, 18, 25, 18, 28, 20, 24, 24, 22, 24};
    }

    public FontRenderer() {
        try {
            // The glyph height is not stored; drawText takes it from this image's full height.
            fontImage = Image.createImage("/fontstrip.png");
        } catch (Exception e) {
        }
    }

    /**
     * x is the starting x and y the top y. style is not read.
     */
    public final void drawText(Graphics g, String text, int x, int y, int style) {
        // currentX only grows; each glyph starts at the x the previous one left behind.
        int currentX = x;
        
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                // A space adds 8 pixels and draws nothing, since no entry in glyphCodes matches
                // it.
                currentX += 8;
            }
            
            // Find matching glyph
            for (int j = 0; j < glyphCodes.length; j++) {
                // This is a linear search, so a character with no entry is skipped: it draws
                // nothing and does not advance currentX.
                if (glyphCodes[j] == text.charAt(i)) {
                    // The transform is 0 (no rotation or mirroring), and anchor 0 counts as
                    // TOP|LEFT, so (currentX, y) is the glyph's top-left corner.
                    g.drawRegion(fontImage, glyphOffsets[j], 0, glyphWidths[j], 
                        fontImage.getHeight(), 0, currentX, y, 0);
                    // The extra 1 leaves a one-pixel gap. Example: the glyph at index 0 (offset 0,
                    // width 8) is drawn at x, and the next glyph starts at x + 9.
                    currentX += glyphWidths[j] + 1;
                    // break stops at the first match, so if a code were listed twice, only its
                    // first entry would be used.
                    break;
                }
            }
        }
    }

    public final int getImageHeight(int type) {
        switch (type) {
            case 0:
                return ((Image) null).getHeight();
            case 1:
                // Returns the strip's height, which is also the height drawText draws every glyph
                // at.
                return fontImage.getHeight();
            default:
                // Any type other than 0 or 1 gives -1.
                return -1;
        }
    }
    
    /**
     * mode is not read. Spacing differs from drawText: a space counts 4 and each matched glyph
     * counts its width plus 2.
     */
    public static int textWidth(String text, int mode) {
        int width = 0;
        
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                width += 4;
            }
            
            for (int j = 0; j < glyphCodes.length; j++) {
                if (glyphCodes[j] == text.charAt(i)) {
                    // Example: a string made of the index 0 glyph then the index 1 glyph measures
                    // (8 + 2) + (9 + 2) = 21.
                    width += glyphWidths[j] + 2;
                    break;
                }
            }
        }
        
        // An empty string, or one with no matching characters, gives 0.
        return width;
    }
}
