/*
 * Plays the game's jobs in name order, job01 to job12, on one headless phone started once, reading
 * screenState and other fields by reflection after every tap. Later jobs rest on what earlier ones
 * leave in the store: level 0 rated in job04, levels 11 and 2 skipped in job02 and job06, and
 * level 29 opened in job11. Each test runs from the main menu, state 2, back to it, and any
 * exception the game logged in the meantime fails that test.
 */
package com.DorbeTro;

import static com.DorbeTro.Phone.call;
import static com.DorbeTro.Phone.get;
import static com.DorbeTro.Phone.heroCell;
import static com.DorbeTro.Phone.levelIndex;
import static com.DorbeTro.Phone.set;
import static com.DorbeTro.Phone.stat;
import static com.DorbeTro.Phone.state;
import static com.DorbeTro.Phone.tap;
import static com.DorbeTro.Phone.tapButton;
import static com.DorbeTro.Phone.walk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test for each job of shared/JOBS.md but the exit, which ends the MIDlet (ExitJobTest).
 * They share one game, in this order, each from the main menu back to it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

    /** The taps that solve levels 1 and 29 (LEVEL_1), and levels 2 and 30 (LEVEL_2). */
    static final String LEVEL_1 = "URDRRR";
    static final String LEVEL_2 = "RURR";

    /**
     * Starts the emulator and waits until the game reaches its main menu; Phone.canvas does
     * nothing more once it holds a canvas.
     */
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.canvas();
    }

    /**
     * Runs after every test, so a fault thrown while painting or handling a tap fails the test in
     * which it happened and is then cleared.
     */
    @After
    public void nothingThrown() {
        Phone.assertNoFaults();
    }

    /** Opens level select from the menu and starts the level in box (column, row) of page. */
    static void playLevel(int page, int column, int row) throws Exception {
        tapButton("menuButtons", 0);
        assertEquals(5, state());
        // Page tabs sit 48 pixels apart from x 140, and level boxes sit 44 apart from x 96 and 48
        // apart from y 50; each tap lands 20 pixels inside. The indexes asserted in these tests
        // fit page * 10 + row * 5 + column: page 2, column 3, row 1 taps (256, 172), then (248,
        // 118), and plays level 28.
        tap(140 + 48 * page + 20, 172);
        tap(96 + 44 * column + 20, 50 + 48 * row + 20);
        assertEquals(3, state());
    }

    @Test
    public void job01StartShowsLogoThenSplashThenMenu() throws Exception {
        // Phone.awaitMenu records each new screenState with its time since launch, so logo is the
        // time from the logo to the splash, state 1, and splash is the time from the logo to the
        // menu.
        assertEquals(Arrays.asList(0, 1, 2), Phone.startStates);
        long logo = Phone.startTimes.get(1) - Phone.startTimes.get(0);
        long splash = Phone.startTimes.get(2) - Phone.startTimes.get(0);
        assertTrue("logo for about 2 s: " + logo, logo > 1000 && logo < 3500);
        assertTrue("splash until about 8 s: " + splash, splash > 6500 && splash < 9500);
        assertTrue((Boolean) stat("VservManager", "startMainApp"));
        assertNotNull(get("pirateBackgroundImage"));
        assertNotNull(get("mainMenuImage"));
        int[][] buttons = (int[][]) stat("GameState", "menuButtons");
        assertEquals("Play, Credits, Exit, Info", 4, buttons.length);
        // Each row is {x, y, width, height} and must fit the 400 by 240 screen the emulator is
        // launched with.
        for (int[] box : buttons) {
            assertTrue("on screen", box[0] >= 0 && box[1] >= 0 && box[0] + box[2] <= 400 && box[1] + box[3] <= 240);
        }
        assertNotNull("the game name", get("gameNameImage"));
    }

    @Test
    public void job02LevelSelectShowsPagesMedalsAndSkips() throws Exception {
        // The store is written directly, before level select reads it: level 10 open with rating
        // 2, and level 11 open and skipped.
        call("LevelLockStore", "unlockLevel", 10, true);
        call("LevelLockStore", "setRating", 10, 2);
        call("LevelLockStore", "unlockLevel", 11, true);
        call("LevelLockStore", "setSkipped", 11, true);
        tapButton("menuButtons", 0);
        assertEquals(5, state());
        assertEquals(0, stat("GameState", "pageStart"));
        tap(140 + 48 + 20, 172);
        assertEquals(10, stat("GameState", "pageStart"));
        boolean[] open = (boolean[]) stat("GameState", "levelUnlocked");
        assertTrue(open[10] && open[11] && !open[12]);
        assertEquals(2, ((int[]) stat("GameState", "levelRating"))[10]);
        assertTrue(((boolean[]) stat("GameState", "levelSkipped"))[11]);
        // Rating 2 on level 10 is the only rating set this early in the run, so the counts are no
        // gold, one silver and no bronze.
        assertEquals(Arrays.asList(0, 1, 0),
                Arrays.asList(stat("GameState", "goldMedals"), stat("GameState", "silverMedals"), stat("GameState", "bronzeMedals")));
        tap(96 + 88 + 20, 70);
        assertEquals("a locked level ignores taps", 5, state());
        tap(140 + 96 + 20, 172);
        assertEquals(20, stat("GameState", "pageStart"));
        tap(140 + 20, 172);
        assertEquals(0, stat("GameState", "pageStart"));
        tapButton("levelSelectButtons", 0);
        assertEquals(2, state());
    }

    @Test
    public void job03PlayMovesTheHeroAndTurnsTheDoor() throws Exception {
        playLevel(0, 0, 0);
        assertEquals(0, levelIndex());
        assertArrayEquals(new int[] { 4, 2 }, heroCell());
        walk("L");
        assertArrayEquals("a wall stops the hero", new int[] { 4, 2 }, heroCell());
        walk("R");
        assertArrayEquals("the thin wall pushes it back", new int[] { 4, 2 }, heroCell());
        // Up, right, down and right reach (6, 2), next to the first door, which is still type 1 at
        // orientation 0.
        walk("URDR");
        assertArrayEquals(new int[] { 6, 2 }, heroCell());
        assertArrayEquals(new int[] { 1, 0 }, Phone.doors()[0]);
        // The first tap moves the hero one cell right and starts the door turning; the second is
        // queued at once, arrives during the turn and must be dropped.
        Phone.tapTwice(Phone.RIGHT);
        assertArrayEquals("taps during the turn are ignored", new int[] { 7, 2 }, heroCell());
        Phone.awaitDoors();
        assertArrayEquals("the pushed door turned", new int[] { 1, 90 }, Phone.doors()[0]);
        tapButton("playButtons", 2);
        assertEquals(2, state());
    }

    @Test
    public void job04FinishStoresTheRatingAndUnlocksTheNextLevel() throws Exception {
        // Level 0 is marked skipped first, so that finishing it can be seen to clear the flag.
        call("LevelLockStore", "setSkipped", 0, true);
        playLevel(0, 0, 0);
        walk(LEVEL_1);
        assertEquals(4, state());
        assertEquals(1, call("LevelLockStore", "getRating", 0));
        assertFalse((Boolean) call("LevelLockStore", "isSkipped", 0));
        assertTrue((Boolean) call("LevelLockStore", "isLevelUnlocked", 1));
        // Popup rows: 0 replays the level from its start cell, 2 goes to the next level and 1 goes
        // to level select.
        tapButton("popupButtons", 0);
        assertEquals("replay", 3, state());
        assertEquals(0, levelIndex());
        assertArrayEquals(new int[] { 4, 2 }, heroCell());
        walk(LEVEL_1);
        tapButton("popupButtons", 2);
        assertEquals("next level", 3, state());
        assertEquals(1, levelIndex());
        walk(LEVEL_2);
        assertEquals(4, state());
        tapButton("popupButtons", 1);
        assertEquals("level screen", 5, state());
        tapButton("levelSelectButtons", 0);
        assertEquals(2, state());
    }

    @Test
    public void job05PauseAndHidingStopTheClock() throws Exception {
        playLevel(0, 0, 0);
        tapButton("playButtons", 0);
        assertEquals(6, state());
        // The game spends 1.5 s paused by the button here, then 1.2 s more below while a Form
        // hides the canvas; had either counted, playSeconds would no longer be 0.
        Thread.sleep(1500);
        tapButton("resumeButtons", 0);
        assertEquals(3, state());
        MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
        MIDletBridge.getMIDletAccess(Phone.midlet).startApp();
        Phone.settle();
        Display display = Display.getDisplay(Phone.midlet);
        assertSame("the MIDlet's resume keeps the game", Phone.canvas, display.getCurrent());
        // Showing another screen, as an incoming call does, hides the canvas and moves play to the
        // pause screen, state 6.
        display.setCurrent(new Form("call"));
        Phone.settle();
        assertEquals("hidden during play", 6, state());
        display.setCurrent(Phone.canvas);
        Thread.sleep(1200);
        tapButton("resumeButtons", 0);
        assertEquals(3, state());
        assertEquals("paused time does not count", 0L, get("playSeconds"));
        walk(LEVEL_1);
        tapButton("popupButtons", 2);
        Phone.settle();
        assertEquals("nor in the next level", 0L, get("playSeconds"));
        tapButton("playButtons", 2);
        assertEquals(2, state());
    }

    @Test
    public void job06RetriesOfferTheSkipDialog() throws Exception {
        playLevel(0, 2, 0);
        assertEquals(2, levelIndex());
        // Three restarts, each after one move, return the hero to the start cell (6, 1) and stay
        // in play; the fourth opens the skip dialog, state 12.
        for (int retry = 1; retry <= 3; retry++) {
            walk("R");
            tapButton("playButtons", 1);
            assertEquals(3, state());
            assertArrayEquals("restarted", new int[] { 6, 1 }, heroCell());
        }
        tapButton("playButtons", 1);
        assertEquals(12, state());
        // (116, 70) lies 20 pixels inside the first level box of level select, and the dialog must
        // not pass the tap through.
        tap(116, 70);
        assertEquals("a tap over level 1's box stays on the dialog", 12, state());
        tapButton("skipButtons", 1);
        assertEquals("no restarts the level", 3, state());
        assertEquals(2, levelIndex());
        for (int retry = 1; retry <= 4; retry++) {
            tapButton("playButtons", 1);
        }
        assertEquals(12, state());
        tapButton("skipButtons", 0);
        assertEquals("yes plays the next level", 3, state());
        assertEquals(3, levelIndex());
        assertTrue((Boolean) call("LevelLockStore", "isSkipped", 2));
        assertTrue((Boolean) call("LevelLockStore", "isLevelUnlocked", 3));
        tapButton("playButtons", 2);
        assertEquals(2, state());
    }

    @Test
    public void job07HomeReturnsToTheMenu() throws Exception {
        playLevel(0, 0, 0);
        tapButton("playButtons", 2);
        assertEquals(2, state());
        // After home, the menu's images are loaded and the final screen's background is not held.
        assertNotNull(get("pirateBackgroundImage"));
        assertNotNull(get("mainMenuImage"));
        assertNull(get("finalBackgroundImage"));
    }

    @Test
    public void job08CreditsScrollAndLoop() throws Exception {
        tapButton("menuButtons", 1);
        assertEquals(8, state());
        Object before = get("creditsScrollY");
        Thread.sleep(100);
        assertNotEquals("scrolling", before, get("creditsScrollY"));
        set("creditsScrollY", 5000f);
        Phone.settle();
        assertTrue("looped", (Float) get("creditsScrollY") < 5000f);
        tapButton("creditsButtons", 0);
        assertEquals(2, state());
    }

    @Test
    public void job09HelpAnimatesAndLoops() throws Exception {
        tapButton("menuButtons", 3);
        assertEquals(9, state());
        assertNotNull(get("helpAnim2Frame4"));
        set("helpUpperTime", System.currentTimeMillis() - 3500);
        Phone.settle();
        long now = System.currentTimeMillis();
        set("helpUpperTime", now - 4500);
        set("helpLowerTime", now - 6500);
        Phone.settle();
        assertTrue("upper animation looped", (Long) get("helpUpperTime") >= now);
        assertTrue("lower animation looped", (Long) get("helpLowerTime") >= now);
        tapButton("helpButtons", 0);
        assertEquals(2, state());
        assertNull(get("helpAnim2Frame4"));
    }

    @Test
    public void job11AllLevelsDoneShowsTheFinalScreen() throws Exception {
        // Level 28 is opened directly, and playLevel(2, 3, 1) reaches it as 20 + 5 + 3.
        call("LevelLockStore", "unlockLevel", 28, true);
        playLevel(2, 3, 1);
        assertEquals(28, levelIndex());
        walk(LEVEL_1);
        assertEquals(10, state());
        // Levels 11 and 2 were skipped by job02 and job06, and job04 cleared level 0's flag by
        // finishing it, which gives 2.
        assertEquals("skipped levels", 2, get("skippedCount"));
        int[][] buttons = (int[][]) stat("GameState", "finalButtons");
        String[] drawnAt = { "finalReplay", "finalLevelScreen", "finalHome", "finalLike" };
        // Each of the four final buttons must be tapped where the canvas draws it, matching the
        // {x, y} of its row against the X and Y fields of the same name.
        for (int i = 0; i < 4; i++) {
            assertArrayEquals("drawn where it is tapped", new int[] { (Integer) get(drawnAt[i] + "X"),
                    (Integer) get(drawnAt[i] + "Y") }, Arrays.copyOf(buttons[i], 2));
        }
        assertArrayEquals("the popup's replay stays", new int[] { (Integer) get("replayPopupX"),
                (Integer) get("replayPopupY") }, Arrays.copyOf(((int[][]) stat("GameState", "popupButtons"))[0], 2));
        tapButton("finalButtons", 1);
        assertEquals("level select", 5, state());
        // Page 2, column 4, row 1 is level 29, which finishing level 28 opened.
        tap(140 + 96 + 20, 172);
        tap(96 + 44 * 4 + 20, 50 + 48 + 20);
        assertEquals(3, state());
        assertEquals(29, levelIndex());
        walk(LEVEL_2);
        assertEquals(10, state());
        assertEquals("skipped levels, counted once", 2, get("skippedCount"));
        tapButton("finalButtons", 0);
        assertEquals("replay", 3, state());
        assertEquals(29, levelIndex());
        walk(LEVEL_2);
        tapButton("finalButtons", 2);
        assertEquals("menu", 2, state());
    }

    @Test
    public void job12ProgressLastsToTheNextStart() throws Exception {
        assertEquals("unrated, as the store holds it", -1, call("LevelLockStore", "getRating", 5));
        // Reloads the MIDlet's classes and statics in the same emulator; the in-memory record
        // store set by --rms memory outlasts the reload, so the checks below read what earlier
        // jobs wrote.
        Phone.restartGame();
        assertTrue((Boolean) call("LevelLockStore", "isLevelUnlocked", 29));
        assertFalse((Boolean) call("LevelLockStore", "isLevelUnlocked", 27));
        assertTrue((Boolean) call("LevelLockStore", "isSkipped", 2));
        assertEquals(1, call("LevelLockStore", "getRating", 0));
        assertTrue((Boolean) call("LevelLockStore", "isThemeEnabled", 2));
        tapButton("menuButtons", 0);
        assertEquals(5, state());
        // The page that Play opens follows the highest enabled theme, here theme 2, whose page
        // starts at level 20.
        assertEquals("Play opens the highest theme's page", 20, stat("GameState", "pageStart"));
    }
}
