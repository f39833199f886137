/*
 * Holds game-wide state as static fields with no methods, so any class in the package reads and
 * writes it directly. It covers the current level, move count and medal totals, the screen size,
 * and per-level arrays sized for 30 levels. It also holds groups of small int codes and button
 * tables. The codes reuse the values 0 to 3 across groups, so a value only has meaning together
 * with the field it is compared to. The codes are not final, and the button tables start null.
 */
package com.DorbeTro;

/**
 * Shared game state and constants
 */
public final class GameState {
    
    public static int levelIndex;
    
    /**
     * The medal counts start at 0, as levelIndex and moveCount do by default.
     */
    public static int goldMedals = 0;
    
    public static int silverMedals = 0;
    
    public static int bronzeMedals = 0;
    
    public static int moveCount;
    
    /** Game screen size in pixels, set by the GameCanvas constructor. */
    public static int width;
    
    public static int height;
    
    /**
     * Indexed by level from 0 to 29, the same range as levelRating, levelSkipped and the 30
     * entries of levelParMinutes.
     */
    static boolean[] levelUnlocked = new boolean[30];
    
    static int[] levelRating = new int[30];
    
    /**
     * A long, so it can hold a millisecond count. It starts at 0.
     */
    static long lastPlayTime = 0L;
    
    /** Per-level par time in minutes (all 1) */
    public static int[] levelParMinutes = new int[]{
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1
    };
    
    static boolean[] levelSkipped = new boolean[30];
    
    /**
     * Starts at 0. The level select screen reads it as its first shown level.
     */
    static int pageStart = 0;
    
    /**
     * Each group below starts again at 0. For example, BUTTON_REPLAY, BUTTON_CREDITS,
     * BUTTON_LEVELS, BUTTON_CANCEL and BUTTON_NO all equal 1, so compare a value only with codes
     * from its own group.
     */
    static int SWITCH_OFF = 0;
    static int BUTTON_REPLAY = 1;
    static int BUTTON_HOME = 2;
    
    static int DIR_UP = 0;
    static int BUTTON_CREDITS = 1;
    static int BUTTON_EXIT = 2;
    static int BUTTON_INFO = 3;
    
    static int MENU_MAIN = 0;
    static int BUTTON_LEVELS = 1;
    static int BUTTON_NEXT = 2;
    
    static int TILE_EMPTY = 0;
    static int ITEM_NONE = 0;
    static int BUTTON_CANCEL = 1;
    
    static int DOOR_CLOSED = 0;
    static int BUTTON_NO = 1;
    
    static int BONUS_NONE = 0;
    static int EXIT_NONE = 0;
    static int HINT_NONE = 0;
    
    /**
     * PLAYER_IDLE and CELL_EMPTY are both 0, and PLAYER_MOVING and CELL_WALL are both 1.
     */
    static int PLAYER_IDLE = 0;
    static int PLAYER_MOVING = 1;
    static int CELL_EMPTY = 0;
    static int CELL_WALL = 1;
    static int CELL_BOX = 2;
    /**
     * BUTTON_LIKE is 3, the value after CELL_BOX's 2 in this group.
     */
    static int BUTTON_LIKE = 3;
    
    /** Facebook Like Box URL */
    static String likeBoxUrl = "http://www.facebook.com/plugins/likebox.php?href=https%3A%2F%2Fwww.facebook.com%2Fpages%2FExample-Games%2F100000000000000%3Ffref%3Dts&width=480&height=427&show_faces=false&colorscheme=light&stream=true&border_color&header=true";
    
    /**
     * The button tables start null and must be assigned before indexing.
     */
    public static int[][] playButtons;
    
    /**
     * Like playButtons, each of these tables is indexed as [button][field]. Until it is assigned,
     * indexing it throws NullPointerException.
     */
    public static int[][] menuButtons;
    
    public static int[][] popupButtons;
    
    public static int[][] resumeButtons;
    
    public static int[][] likeButtons;
    
    public static int[][] exitButtons;
    
    public static int[][] helpButtons;
    
    public static int[][] creditsButtons;
    
    public static int[][] levelSelectButtons;
    
    /**
     * Package-private, unlike the public tables above, so only classes in com.DorbeTro can reach
     * it.
     */
    static int[][] skipButtons;
    
    static int[][] finalButtons;
    
}
