/*
 * Job 10 runs on a phone of its own because confirming the exit and then pressing cancel on the
 * like screen ends the MIDlet, and no later test could run after that.
 */
package com.DorbeTro;

import static com.DorbeTro.Phone.state;
import static com.DorbeTro.Phone.tapButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job 10, on a phone of its own: the exit ends the MIDlet. */
public class ExitJobTest {

    @Test
    public void job10ExitAsksThenTheCancelButtonEndsTheMidlet() throws Exception {
        Phone.canvas();
        tapButton("menuButtons", 2);
        assertEquals("Are You Sure ?", 11, state());
        tapButton("exitButtons", 1);
        assertEquals("no", 2, state());
        tapButton("menuButtons", 2);
        tapButton("exitButtons", 0);
        assertEquals("yes shows the like screen", 7, state());
        tapButton("likeButtons", 0);
        assertEquals("like opens the URL and stays", 7, state());
        Phone.assertNoFaults();
        // Row 1 of likeButtons is the cancel box as {x, y, width, height}, so pressing 5 pixels in
        // from its corner lands inside it.
        int[] cancel = ((int[][]) Phone.stat("GameState", "likeButtons"))[1];
        // The press can end the MIDlet, and drop its display, before the release is sent.
        DisplayAccess display = MIDletBridge.getMIDletAccess(Phone.midlet).getDisplayAccess();
        // A raw press and release is used instead of Phone.tap, whose settle would wait on a
        // display that may already be gone.
        display.pointerPressed(cancel[0] + 5, cancel[1] + 5);
        display.pointerReleased(cancel[0] + 5, cancel[1] + 5);
        // Polls every 20 ms for at most 5 s until the emulator's current MIDlet is no longer this
        // one.
        long until = System.currentTimeMillis() + 5000;
        while (MIDletBridge.getCurrentMIDlet() == Phone.midlet && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertNotEquals("the MIDlet ended", Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
