/*
 * Checks single game rules on chosen levels through the same phone helper as the jobs: tap
 * regions, thin walls, door knocks and blocking, ratings by time, when the skip dialog appears and
 * what the record stores hold. These tests declare no run order, so each one unlocks the levels it
 * needs through LevelLockStore. After each test, backToMenu returns to the main menu from play or
 * from the finish popup.
 */
package com.DorbeTro;

import static com.DorbeTro.JobsTest.playLevel;
import static com.DorbeTro.Phone.call;
import static com.DorbeTro.Phone.doors;
import static com.DorbeTro.Phone.get;
import static com.DorbeTro.Phone.heroCell;
import static com.DorbeTro.Phone.set;
import static com.DorbeTro.Phone.state;
import static com.DorbeTro.Phone.tap;
import static com.DorbeTro.Phone.tapButton;
import static com.DorbeTro.Phone.walk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, played through the game on its own phone. */
public class RulesTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.canvas();
    }

    @After
    public void backToMenu() throws Exception {
        Phone.assertNoFaults();
        // From play, the home button in row 2 leads to the menu; from the finish popup, level
        // select comes first and then its back button.
        if (state() == 3) {
            tapButton("playButtons", 2);
        }
        if (state() == 4) {
            tapButton("popupButtons", 1);
            tapButton("levelSelectButtons", 0);
        }
        assertEquals(2, state());
    }

    @Test
    public void tapsMoveTheHeroOnlyInsideTheirTriangle() throws Exception {
        playLevel(0, 0, 0);
        walk("U");
        assertArrayEquals(new int[] { 4, 1 }, heroCell());
        tapCorners();
        walk("R");
        assertArrayEquals(new int[] { 5, 1 }, heroCell());
        tapCorners();
        walk("D");
        assertArrayEquals(new int[] { 5, 2 }, heroCell());
        tapCorners();
        walk("R");
        walk("L");
        assertArrayEquals(new int[] { 5, 2 }, heroCell());
    }

    /** Taps the corners, which lie in no triangle, where the hero could go every open way. */
    static void tapCorners() throws Exception {
        // Three corners are tapped, each outside all four direction triangles, so the hero's cell
        // must not change.
        int[] cell = heroCell();
        tap(0, 0);
        tap(399, 0);
        tap(0, 239);
        assertArrayEquals("a corner moves nothing", cell, heroCell());
    }

    @Test
    public void thinWallsPushBackFromEitherSide() throws Exception {
        playLevel(0, 0, 0);
        walk("URD");
        assertArrayEquals(new int[] { 5, 2 }, heroCell());
        // Both thin-wall types are tried from both sides: type 12 from the right here, and type 11
        // from below and from above on level 1.
        walk("L");
        assertArrayEquals("type 12, crossed leftward", new int[] { 5, 2 }, heroCell());
        call("LevelLockStore", "unlockLevel", 1, true);
        tapButton("playButtons", 2);
        playLevel(0, 1, 0);
        assertArrayEquals(new int[] { 5, 2 }, heroCell());
        walk("U");
        assertArrayEquals("type 11, crossed upward", new int[] { 5, 2 }, heroCell());
        walk("RUL");
        assertArrayEquals(new int[] { 5, 1 }, heroCell());
        walk("D");
        assertArrayEquals("type 11, crossed downward", new int[] { 5, 1 }, heroCell());
    }

    @Test
    public void aPushedDoorKnocksItsPairRoundAndThatOneItsOwn() throws Exception {
        call("LevelLockStore", "unlockLevel", 9, true);
        playLevel(0, 4, 1);
        walk("U");
        assertArrayEquals(new int[] { 6, 3 }, heroCell());
        // Phone.awaitDoors waits out the whole chain, since each knock starts only in the paint
        // that ends the turn before it.
        assertArrayEquals("pushed up, and its pair and that one's pair knocked round",
                new int[][] { { 4, 0 }, { 1, 90 }, { 2, 90 } }, doors());
        walk("R");
        assertArrayEquals("the pushed door's arm stops the hero", new int[] { 6, 3 }, heroCell());
        walk("DRRUULD");
        assertEquals("level 10 needs the knocked doors", 4, state());
    }

    @Test
    public void aDoorDoesNotTurnWhenAnotherIsInItsWay() throws Exception {
        call("LevelLockStore", "unlockLevel", 8, true);
        playLevel(0, 3, 1);
        // On level 8 the second step down is refused, because another door's arm lies in the way
        // of the door being pushed.
        walk("DD");
        assertArrayEquals("the arm in the way stops the hero", new int[] { 6, 2 }, heroCell());
        assertArrayEquals("and the pushed door stays", new int[][] { { 1, 90 }, { 4, 90 } }, doors());
        walk("R");
        // Once the hero moves right, the second door turns from 90 back to 0.
        assertArrayEquals("the door in the way swings shut behind the hero", new int[][] { { 1, 90 }, { 4, 0 } }, doors());
        walk("ULDD");
        assertEquals("level 9 done", 4, state());
    }

    @Test
    public void theRatingFollowsTheMinutesPlayed() throws Exception {
        long[] seconds = { 50, 70, 130 };
        for (int i = 0; i < seconds.length; i++) {
            if (i == 0) {
                playLevel(0, 0, 0);
            } else {
                // Later rounds replay level 0 from the finish popup.
                tapButton("popupButtons", 0);
            }
            walk("URDRR");
            set("levelStartTime", (Long) get("levelStartTime") - seconds[i] * 1000);
            Phone.settle();
            walk("R");
            assertEquals(4, state());
            assertEquals(seconds[i] + " s", i + 1, call("LevelLockStore", "getRating", 0));
        }
    }

    @Test
    public void theSkipDialogNeedsFourRetriesAndALockedNextLevel() throws Exception {
        call("LevelLockStore", "unlockLevel", 1, true);
        playLevel(0, 0, 0);
        // Level 1 is already open, so five restarts of level 0 never offer a skip.
        for (int retry = 1; retry <= 5; retry++) {
            tapButton("playButtons", 1);
            assertEquals("the next level is open: retry " + retry, 3, state());
        }
        tapButton("playButtons", 2);
        call("LevelLockStore", "unlockLevel", 29, true);
        playLevel(2, 4, 1);
        for (int retry = 1; retry <= 3; retry++) {
            tapButton("playButtons", 1);
            assertEquals(3, state());
        }
        // Level 29 has no next level to unlock, yet its fourth restart opens the dialog, and yes
        // marks it skipped and replays it.
        tapButton("playButtons", 1);
        assertEquals("the last level offers the skip too", 12, state());
        tapButton("skipButtons", 0);
        assertEquals("and yes plays it again", 3, state());
        assertEquals(29, Phone.levelIndex());
        assertTrue((Boolean) call("LevelLockStore", "isSkipped", 29));
    }

    @Test
    public void theStoresKeepDefaultsAndWhatTheGameWrites() throws Exception {
        call("LevelLockStore", "setRating", 7, 3);
        call("LevelLockStore", "setSkipped", 8, true);
        call("LevelLockStore", "unlockLevel", 9, true);
        call("LevelLockStore", "unlockTheme", 1, true);
        // The store is opened without create, so it must already exist. It holds 30 records, one
        // per level; with record ids starting at 1, record 8 holds level 7's rating as a
        // big-endian int.
        RecordStore ratings = RecordStore.openRecordStore("Batchlevelflag", false);
        assertEquals(30, ratings.getNumRecords());
        assertEquals(3, new DataInputStream(new ByteArrayInputStream(ratings.getRecord(8))).readInt());
        // This copy of LevelLockStore is the test's own, loaded now: it reads what the game wrote.
        new LevelLockStore();
        // Levels never written read -1 and false, while level 0 reads unlocked without any write
        // in this test.
        assertEquals(3, LevelLockStore.getRating(7));
        assertEquals(-1, LevelLockStore.getRating(6));
        assertTrue(LevelLockStore.isSkipped(8));
        assertFalse(LevelLockStore.isSkipped(6));
        assertTrue(LevelLockStore.isLevelUnlocked(0));
        assertTrue(LevelLockStore.isLevelUnlocked(9));
        assertFalse(LevelLockStore.isLevelUnlocked(6));
        assertTrue(LevelLockStore.isThemeEnabled(1));
        assertFalse(LevelLockStore.isThemeEnabled(2));
    }
}
