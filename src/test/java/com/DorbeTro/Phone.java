package com.DorbeTro;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

/**
 * Test helper: a headless MicroEmulator runs UnlockDoorMidlet as it runs in the window, its
 * classes loaded by the emulator's MIDlet class loader, so the game is read by reflection. Taps
 * go through the emulator's display, which queues them with the paints, as a phone does.
 */
final class Phone {

    static final int[] UP = { 200, 50 };
    static final int[] DOWN = { 200, 200 };
    static final int[] LEFT = { 100, 120 };
    static final int[] RIGHT = { 330, 120 };

    /** The screen states seen while the game started, in order, and when each was first seen. */
    static final List<Integer> startStates = new ArrayList<Integer>();
    static final List<Long> startTimes = new ArrayList<Long>();

    /** What the game threw while it painted or handled a tap. */
    static final List<String> faults = Collections.synchronizedList(new ArrayList<String>());

    static MIDlet midlet;
    static Displayable canvas;

    private Phone() {
    }

    /** Starts the phone and the game once, and waits for the main menu. */
    static synchronized Displayable canvas() throws Exception {
        if (canvas == null) {
            System.setProperty("java.awt.headless", "true");
            Logger.addAppender(new LoggerAppender() {
                public void append(LoggingEvent event) {
                    if (event.getThrowable() != null && !restartLoopAfterEmulatorRace(event.getThrowable())) {
                        faults.add(event.getMessage() + ": " + event.getThrowable());
                    }
                }
            });
            System.setErr(new PrintStream(System.err, true) {
                public void println(Object x) {
                    if (x instanceof Throwable && !restartLoopAfterEmulatorRace((Throwable) x)) {
                        faults.add(String.valueOf(x));
                    }
                    super.println(x);
                }
            });
            Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "400", "240",
                    "com.DorbeTro.UnlockDoorMidlet" });
            awaitMenu();
        }
        return canvas;
    }

    /** Starts the game again in the same phone, as a user does: its classes and statics anew. */
    static synchronized void restartGame() throws Exception {
        Displayable old = canvas;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        startStates.clear();
        startTimes.clear();
        long until = System.currentTimeMillis() + 10000;
        while (current() == old && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        awaitMenu();
    }

    private static Displayable current() {
        midlet = MIDletBridge.getCurrentMIDlet();
        return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
    }

    private static void awaitMenu() throws Exception {
        long started = System.currentTimeMillis();
        while (System.currentTimeMillis() - started < 30000) {
            Displayable shown = current();
            if (shown != null && shown.getClass().getName().equals("com.DorbeTro.GameCanvas")) {
                canvas = shown;
                int state = state();
                if (startStates.isEmpty() || startStates.get(startStates.size() - 1) != state) {
                    startStates.add(state);
                    startTimes.add(System.currentTimeMillis() - started);
                }
                if (state == 2) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    /**
     * MicroEmulator 2.0.4's EventDispatcher.put reads scheduledPaintEvent twice under one lock
     * while its dispatcher thread clears it under another, so a repaint() now and then ends in a
     * NullPointerException there. GameCanvas.run repaints in a tight loop and would stop; only
     * that emulator fault starts the loop again.
     */
    static boolean restartLoopAfterEmulatorRace(Throwable e) {
        StackTraceElement[] trace = e.getStackTrace();
        if (e instanceof NullPointerException && trace.length > 0
                && trace[0].getClassName().equals("org.microemu.device.ui.EventDispatcher")) {
            new Thread((Runnable) current()).start();
            return true;
        }
        return false;
    }

    /** Fails with what the game threw since the last call, if anything. */
    static void assertNoFaults() {
        if (!faults.isEmpty()) {
            String first = faults.get(0);
            int count = faults.size();
            faults.clear();
            throw new AssertionError("the game threw " + count + " times, first " + first);
        }
    }

    /** A tap: press and release at one point, then waits until both have been handled. */
    static void tap(int[] point) throws Exception {
        tap(point[0], point[1]);
    }

    static void tap(int x, int y) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().pointerPressed(x, y);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().pointerReleased(x, y);
        settle();
    }

    /** Two taps at one point, the second handled right after the first. */
    static void tapTwice(int[] point) throws Exception {
        for (int i = 0; i < 2; i++) {
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().pointerPressed(point[0], point[1]);
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().pointerReleased(point[0], point[1]);
        }
        settle();
    }

    /** Taps the middle of row i of a GameState button table, {x, y, width, height} a row. */
    static void tapButton(String table, int i) throws Exception {
        int[] box = ((int[][]) stat("GameState", table))[i];
        tap(box[0] + box[2] / 2, box[1] + box[3] / 2);
    }

    /** Taps the directions given as letters U, D, L, R, waiting for each door turn to end. */
    static void walk(String moves) throws Exception {
        for (int i = 0; i < moves.length(); i++) {
            tap(new int[][] { UP, DOWN, LEFT, RIGHT }["UDLR".indexOf(moves.charAt(i))]);
            awaitDoors();
        }
    }

    /**
     * Waits while a door turns (100 ms and a paint), and each door it knocks round: a knock
     * starts in the paint that ends the turn before it.
     */
    static void awaitDoors() throws Exception {
        long until = System.currentTimeMillis() + 3000;
        do {
            while (doorTurning(until)) {
                Thread.sleep(20);
            }
            settle();
        } while (doorTurning(until));
    }

    private static boolean doorTurning(long until) throws Exception {
        return ((Boolean) stat("LevelData", "anyTurning")).booleanValue() && state() == 3
                && System.currentTimeMillis() < until;
    }

    /** Waits until every queued event has run and the screen has been painted since. */
    static void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            Thread.sleep(60 * i);
            final CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("the phone did not handle the taps");
            }
        }
    }

    static void set(String name, Object value) throws Exception {
        Field field = canvas.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(canvas, value);
    }

    static int state() throws Exception {
        return ((Integer) get("screenState")).intValue();
    }

    static int levelIndex() throws Exception {
        return ((Integer) get("levelIndex")).intValue();
    }

    /** A GameCanvas field. */
    static Object get(String name) throws Exception {
        Field field = canvas.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(canvas);
    }

    /** A static field of one of the game's classes, as the running game sees it. */
    static Object stat(String className, String name) throws Exception {
        Field field = gameClass(className).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Calls a static method of one of the game's classes, as the running game would. */
    static Object call(String className, String name, Object... args) throws Exception {
        for (Method method : gameClass(className).getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static Class<?> gameClass(String className) throws Exception {
        return Class.forName("com.DorbeTro." + className, true, canvas.getClass().getClassLoader());
    }

    /** Each door of the level in play as {type, orientation}. */
    static int[][] doors() throws Exception {
        Vector<?> doorList = (Vector<?>) get("doorList");
        int[][] doors = new int[doorList.size()][];
        for (int i = 0; i < doors.length; i++) {
            Object door = doorList.elementAt(i);
            doors[i] = new int[] { (Integer) door.getClass().getMethod("getType").invoke(door),
                    (Integer) door.getClass().getMethod("getOrientation").invoke(door) };
        }
        return doors;
    }

    /** The hero's cell {column, row} on the level map. */
    static int[] heroCell() throws Exception {
        javax.microedition.lcdui.game.Sprite hero = (javax.microedition.lcdui.game.Sprite) get("heroSprite");
        return new int[] { (hero.getX() - 4) / 40 + 3, (hero.getY() - 4) / 40 + 1 };
    }
}
