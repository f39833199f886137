package com.DorbeTro;

/**
 * Holds one entry's position, size, start point, count, limit and last-update time. Only height,
 * flagged and lastUpdate change after construction.
 */
public final class LevelData {

    /**
     * Width comes first in the argument list, ahead of kind. flag and time are not read: flagged
     * starts false and lastUpdate starts at 0.
     */
    public LevelData(int width, int kind, int col, int x, int y, int height, int startX, int startY, boolean flag, int count, int limit, long time) {
        int al[] = {
            0, 1, 2, 3
        };
        this.kind = kind;
        this.x = x;
        this.col = col;
        this.y = y;
        this.width = width;
        this.height = height;
        this.kind = this.kind;
        this.x = this.x;
        this.col = this.col;
        this.y = this.y;
        this.width = this.width;
        this.height = this.height;
        start_x = startX;
        start_y = startY;
        setFlagged(false);
        this.count = count;
        this.limit = limit;
        lastUpdate = 0L;
    }

    public final long getLastUpdate() {
        return lastUpdate;
    }

    public final void setLastUpdate(long l) {
        lastUpdate = l;
    }

    public final int getCount() {
        return count;
    }

    public final int getLimit() {
        return limit;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final void setFlagged(boolean flag) {
        // anyFlagged is static and shared. It holds whatever the last setFlagged call on any
        // instance passed, including the false set by each constructor.
        anyFlagged = flag;
        flagged = flag;
    }

    public final int getStartX() {
        return start_x;
    }

    public final int getStartY() {
        return start_y;
    }

    public final int getKind() {
        return kind;
    }

    public final int getX() {
        return x;
    }

    public final int getCol() {
        return col;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int h) {
        height = h;
    }

    private int kind; 
    private int x;           
    private int col;           
    private int y;         
    private int width;          
    private int height;         
    private int start_x;        
    private int start_y;
    static boolean anyFlagged = false;
    private boolean flagged;  
    private int count;           
    private int limit;
    private long lastUpdate;
}
