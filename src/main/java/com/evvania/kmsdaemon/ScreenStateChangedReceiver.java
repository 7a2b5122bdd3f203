/*
 * Keeps the latest screen on/off state in a static volatile flag for isScreenOn callers. Each
 * broadcast then runs a ScreenStateCheckTask on a new thread.
 */
package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ScreenStateCheckTask;

public class ScreenStateChangedReceiver extends BroadcastReceiver {
    private static volatile boolean screenOn;

    public static boolean isScreenOn() {
        return screenOn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is updated before the task thread starts, so the task sees the new state.
        updateScreenState(intent);
        new Thread(new ScreenStateCheckTask(this, context)).start();
    }

    private static void updateScreenState(Intent intent) {
        String action = intent.getAction();

        // Any action other than SCREEN_OFF counts as screen on.
        if (Intent.ACTION_SCREEN_OFF.equals(action))
            screenOn = false;
        else
            screenOn = true;
    }
}
