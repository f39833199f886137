package com.DorbeTro;

public final class Vector3D {

    /**
     * The last three assignments store each field's own value and change nothing.
     */
    public Vector3D(int x, int y, int z) {
        m_coordX = x;
        m_coordY = y;
        m_coordZ = z;
        m_coordX = m_coordX;
        m_coordY = m_coordY;
        m_coordZ = m_coordZ;
    }

    int m_coordX;   
    int m_coordY;   
    int m_coordZ;  
}
