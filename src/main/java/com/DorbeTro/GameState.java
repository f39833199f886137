package com.DorbeTro;

/**
 * Shared game state and constants
 */
public final class GameState {
    
    public static int levelIndex;
    
    /**
     * lives, coins and keys start at 0, as levelIndex and moveCount do by default.
     */
    public static int lives = 0;
    
    public static int coins = 0;
    
    public static int keys = 0;
    
    public static int moveCount;
    
    /** Game screen size in pixels, set by the GameCanvas constructor. */
    public static int width;
    
    public static int height;
    
    /**
     * Per-level arrays hold 30 entries, the same as LevelLockStore's RECORD_COUNT, so level
     * indexes run 0 to 29.
     */
    static boolean[] levelLocked = new boolean[30];
    
    static int[] levelBestScore = new int[30];
    
    static long lastPlayTime = 0L;
    
    /** Per-level multipliers (all 1) */
    public static int[] levelMultipliers = new int[]{
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1
    };
    
    static boolean[] levelSkipped = new boolean[30];
    
    static int screenMode = 0;
    
    /**
     * These codes are not final. They cannot be used as case labels, and any assignment changes
     * them for every reader.
     */
    static int SWITCH_OFF = 0;
    static int SWITCH_ON = 1;
    static int SWITCH_LOCKED = 2;
    
    static int DIR_UP = 0;
    static int DIR_RIGHT = 1;
    static int DIR_DOWN = 2;
    static int DIR_LEFT = 3;
    
    static int MENU_MAIN = 0;
    static int MENU_LEVELS = 1;
    static int MENU_OPTIONS = 2;
    
    static int TILE_EMPTY = 0;
    static int ITEM_NONE = 0;
    static int ITEM_KEY = 1;
    
    static int DOOR_CLOSED = 0;
    static int DOOR_OPEN = 1;
    
    static int BONUS_NONE = 0;
    static int EXIT_NONE = 0;
    static int HINT_NONE = 0;
    
    static int PLAYER_IDLE = 0;
    static int PLAYER_MOVING = 1;
    static int CELL_EMPTY = 0;
    static int CELL_WALL = 1;
    static int CELL_BOX = 2;
    static int CELL_GOAL = 3;
    
    /** Facebook Like Box URL */
    static String likeBoxUrl = "http://www.facebook.com/plugins/likebox.php?href=https%3A%2F%2Fwww.facebook.com%2Fpages%2FExample-Games%2F100000000000000%3Ffref%3Dts&width=480&height=427&show_faces=false&colorscheme=light&stream=true&border_color&header=true";
    
    /**
     * The grid layers start null and must be assigned before indexing.
     */
    public static int[][] gridLayerA;
    
    public static int[][] gridLayerB;
    
    public static int[][] gridLayerC;
    
    public static int[][] gridLayerD;
    
    public static int[][] gridLayerE;
    
    public static int[][] gridLayerF;
    
    public static int[][] gridLayerG;
    
    public static int[][] gridLayerH;
    
    public static int[][] gridLayerI;
    
    static int[][] gridLayerJ;
    
    static int[][] gridLayerK;
    
}
