package com.DorbeTro;

public final class Vector3D {

    /**
     * The last three assignments store each field's own value and change nothing.
     */
    public Vector3D(int x, int y, int z) {
        coordX = x;
        coordY = y;
        coordZ = z;
        coordX = coordX;
        coordY = coordY;
        coordZ = coordZ;
    }

    int coordX;   
    int coordY;   
    int coordZ;  
}
