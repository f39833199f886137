/*
 * Starts the game on the MIDlet lifecycle. If VservManager.startMainApp is set, startApp calls
 * startMainApp, which builds a GameCanvas, makes it the current display and runs it on a new
 * thread. If the flag is not set, the first startApp call builds a configuration Hashtable and
 * passes it with this MIDlet to a new VservManager, and isStartInstanceRunning makes later calls
 * return early. pauseApp calls pauseMainApp only once the flag is set. constructorMainApp clears
 * gameCanvas, so the next startApp with the flag set builds a fresh canvas.
 */
package com.DorbeTro;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class UnlockDoorMidlet extends MIDlet {

    private GameCanvas gameCanvas;
    
     static Hashtable configHashTable;
     static MIDlet vservMidlet;
     /**
      * Set true on the first startApp that takes the configuration path, and never cleared in this
      * class.
      */
     static boolean isStartInstanceRunning = false;

    public void startMainApp() {
        try {
            gameCanvas = new GameCanvas(this);
        } catch (IOException e) {
            // The stack trace is printed and execution goes on to create the thread anyway.
            e.printStackTrace();
        }
        Thread t1 = new Thread(gameCanvas);
        // The canvas becomes current before its thread starts.
        Display.getDisplay(this).setCurrent(gameCanvas);
        t1.start();

    }

    public void pauseMainApp() {
    }

    public void destroyApp(boolean arg0) {

    }

    public void pauseApp() {
        if (!VservManager.startMainApp) {
            return;
        }
        pauseMainApp();
    }

    public void constructorMainApp() {
        gameCanvas = null;
    }
    protected void startApp()  {
           if (VservManager.startMainApp) {
            // A resume after a pause keeps the game that is running.
            if (gameCanvas == null) {
                startMainApp();
            }
                        return;
        }
         if (isStartInstanceRunning) {
            return;
        }
         isStartInstanceRunning = true;
        
        configHashTable = new Hashtable();
        configHashTable.put("cache", "YOUR_ZONE_ID");
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "false");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("showAt", "both");
        // Screen sizes are given as widthxheight pairs separated by '|'.
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds", "true");
        // The configuration is passed with this MIDlet instance to VservManager.
        new VservManager(this, configHashTable).showAtStart();
       
    }

}
