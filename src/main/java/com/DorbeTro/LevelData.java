package com.DorbeTro;

/**
 * Holds one door: its type (1 to 4), where it lies at orientation 0 (x0, y0) and at 90 (x90,
 * y90), its pivot cell, where its turn frames are drawn (turnX, turnY) and when its turn started.
 * Only orientation, turning and turnStart change after construction.
 */
public final class LevelData {

    /**
     * flag and time are not read: turning starts false and turnStart starts at 0.
     */
    public LevelData(int type, int x0, int y0, int x90, int y90, int orientation, int column, int row, boolean flag, int turnX, int turnY, long time) {
        this.x0 = x0;
        this.x90 = x90;
        this.y0 = y0;
        this.y90 = y90;
        this.type = type;
        this.orientation = orientation;
        pivotColumn = column;
        pivotRow = row;
        setTurning(false);
        this.turnX = turnX;
        this.turnY = turnY;
        turnStart = 0L;
    }

    public final long getTurnStart() {
        return turnStart;
    }

    public final void setTurnStart(long l) {
        turnStart = l;
    }

    public final int getTurnX() {
        return turnX;
    }

    public final int getTurnY() {
        return turnY;
    }

    public final boolean isTurning() {
        return turning;
    }

    public final void setTurning(boolean flag) {
        // anyTurning is static and shared. It holds whatever the last setTurning call on any
        // instance passed, including the false set by each constructor.
        anyTurning = flag;
        turning = flag;
    }

    public final int getPivotColumn() {
        return pivotColumn;
    }

    public final int getPivotRow() {
        return pivotRow;
    }

    public final int getX0() {
        return x0;
    }

    public final int getX90() {
        return x90;
    }

    public final int getY0() {
        return y0;
    }

    public final int getY90() {
        return y90;
    }

    public final int getType() {
        return type;
    }

    public final int getOrientation() {
        return orientation;
    }

    public final void setOrientation(int h) {
        orientation = h;
    }

    private int x0; 
    private int x90;           
    private int y0;           
    private int y90;         
    private int type;          
    private int orientation;         
    private int pivotColumn;        
    private int pivotRow;
    static boolean anyTurning = false;
    private boolean turning;  
    private int turnX;           
    private int turnY;
    private long turnStart;
}
