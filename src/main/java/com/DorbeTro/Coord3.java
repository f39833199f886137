/*
 * Holds a type value and an x, y pair, set once by the constructor.
 */
package com.DorbeTro;

public final class Coord3 {

    public Coord3(int type, int x, int y) {
        this.type = type;        
        this.x = x;        
        this.y = y;       
    }

    int type;
    int x;
    int y;
}
