/*
 * Stand-in for the native process watchdog that relaunches the app, whose library cannot be had:
 * start does nothing.
 */
package com.dorrarex.components.watchdog;

import android.content.Context;

/**
 * Entry point of the native process watchdog that relaunches the app.
 */
public final class WatchDog {
    /**
     * File name of the watchdog library looked up in the native library directory.
     */
    public static final String LIBRARY_FILE_NAME = "libwatchdog.so";

    private WatchDog() {
    }

    /**
     * Would start the watchdog from libPath; it broadcasts startedAction once running and sends
     * launchAction to relaunch the app. Does nothing here (see the class comment).
     */
    public static void start(Context context, String libPath, String startedAction, String launchAction) {
    }
}
