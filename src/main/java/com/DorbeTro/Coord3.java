package com.DorbeTro;

public final class Coord3 {

    /**
     * The second three assignments repeat the first and change nothing.
     */
    public Coord3(int type, int x, int y) {
        this.type = type;        
        this.x = x;        
        this.y = y;       
        this.type = type;
        this.x = x;
        this.y = y;
    }

    int type;
    int x;
    int y;
}
