package com.DorbeTro;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK that the game calls VservManager. It shows no ad: showAtStart starts
 * the MIDlet's main app, and showAtEnd ends the MIDlet.
 */
public class VservManager {

    /** Set once the ad at start is done; UnlockDoorMidlet.startApp then starts the main app. */
    public static boolean startMainApp = false;

    private final MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        ((UnlockDoorMidlet) midlet).startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
