package com.DorbeTro;

public final class Vector3D {

    /**
     * The last three assignments store each field's own value and change nothing.
     */
    public Vector3D(int type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.type = this.type;
        this.x = this.x;
        this.y = this.y;
    }

    int type;   
    int x;   
    int y;  
}
