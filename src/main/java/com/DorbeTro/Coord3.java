package com.DorbeTro;

public final class Coord3 {

    /**
     * The second three assignments repeat the first and change nothing.
     */
    public Coord3(int x, int y, int z) {
        this.x = x;        
        this.y = y;        
        this.z = z;       
        this.x = x;
        this.y = y;
        this.z = z;
    }

    int x;
    int y;
    int z;
}
