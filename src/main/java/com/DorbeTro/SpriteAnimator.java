package com.DorbeTro;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

/**
 * Handles sprite animation by cycling through frames
 */
final class SpriteAnimator extends TimerTask {

    private Sprite sprite;           
    private boolean running = false;   
    private boolean forward = true;     

    /**
     * Creates an animator for a sprite
     * @param parent Parent game control canvas
     * @param spriteRef The sprite to animate
     */
    public SpriteAnimator(GameCanvas parent, Sprite spriteRef, boolean loop) {
        // parent and loop are not stored. The animator starts stopped, so run() changes nothing
        // until start() is called.
        sprite = spriteRef;  // Store sprite reference
        forward = false; // Initially set to move backward (set forward when started)
        
    }

    /**
     * Main animation method - called by timer
     */
    public final void run() {
        // Skip if not running
        if (!running) {
            // Returning early lets the task stay scheduled on a Timer while stopped.
            return;
        }
        
        // Play forward animation
        if (forward) {
            // Sprite.nextFrame wraps from the last frame back to the first, so the animation
            // loops.
            sprite.nextFrame();
            return;
        }
        
        // Play backward animation
        sprite.prevFrame();
    }

    /**
     * Starts the animation (forward direction)
     */
    public final void start() {
        forward = true;  
        running = true;    
    }

    /**
     * Stops the animation at current frame
     */
    public final void stop(boolean immediate) {
        // immediate is not read. The sprite keeps its current frame.
        running = false;  // Mark animator as stopped
    }

    /**
     * Checks if animation is currently playing
     * @return true if running
     */
    static boolean isRunning(SpriteAnimator animator) {
        return animator.running;
    }

    /**
     * Gets the sprite being animated
     * @return The sprite reference
     */
    static Sprite getSprite(SpriteAnimator animator) {
        return animator.sprite;
    }
}
