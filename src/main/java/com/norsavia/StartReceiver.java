/*
 * Broadcast receiver that checks whether the incoming intent's action equals a fixed SDK ready
 * action string.
 */
package com.norsavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final public class StartReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean isStartedWithSdkReady = "com.avsdk.READY".equals(intent.getAction());
    }
}
