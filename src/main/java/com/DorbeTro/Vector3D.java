/*
 * Holds a type value with an x, y pair given to the constructor.
 */
package com.DorbeTro;

public final class Vector3D {

    public Vector3D(int type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }

    int type;   
    int x;   
    int y;  
}
