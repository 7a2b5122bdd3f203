/*
 * Handles the alarm broadcast by passing the intent to the app-wide scheduler, creating that
 * scheduler first with an AntiThiefEventProvider if the static field is still null.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;

import unnamed.AlarmScheduler;
import unnamed.AntiThiefEventProvider;

public class KMSAlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (KMSApplication.alarmScheduler == null) {
            KMSApplication.alarmScheduler = new AlarmScheduler(context, new AntiThiefEventProvider());
        }

        KMSApplication.alarmScheduler.handleIntent(intent);
    }
}
