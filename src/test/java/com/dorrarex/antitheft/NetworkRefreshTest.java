package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evvania.kmsshared.alarmscheduler.AlarmEventsStorage;
import com.evvania.kmsshared.alarmscheduler.KMSAlarmBroadcastReceiver;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import unnamed.ComponentRegistry;

/**
 * After the wizard a network change finds the command refresh due, fetches the
 * queued command and moves the periodic refresh a period on; a second change right after finds
 * nothing due; when that period has passed the scheduler's alarm refreshes again. The stand-in's
 * own 2 s poll fetches commands too, so a refresh is told by the stored refresh time.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRefreshTest {
    private static final String EMAIL = "network.refresh@example.com";

    @Test
    public void networkChangeWithDueRefreshFetchesCommands() throws Exception {
        Setup.complete(EMAIL, "Strong1Pass");
        Application app = AppHost.app();
        // Zero until a refresh has run.
        assertEquals(0L, ComponentRegistry.getUcpSettings().getLastAtCommandsUpdateTime());
        // Keeps the digits of the reply as the command id, so "id=42" gives "42".
        String id = PortalStandIn.admin("command", "email", EMAIL, "type", "locate").replaceAll("\\D", "");
        // A line for this command in a sent, done or failed state means the app fetched it.
        Pattern fetched = Pattern.compile("(?m)^id=" + id + "&.*state=(sent|done|failed)");
        long before = System.currentTimeMillis();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receiver on the main looper before reading the stored time.
        shadowOf(Looper.getMainLooper()).idle();
        long refreshed = ComponentRegistry.getUcpSettings().getLastAtCommandsUpdateTime();
        assertTrue(refreshed >= before);
        boolean rearmed = false;
        // The scheduler's alarm must be at least 15 minutes after the refresh, 900000 ms.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            rearmed |= KMSAlarmBroadcastReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())
                    && alarm.triggerAtTime >= refreshed + 15 * 60000L;
        assertTrue(rearmed);
        // The portal call throws checked exceptions, which the lambda cannot, so they are wrapped.
        assertTrue(AppHost.waitFor(() -> {
            try {
                return fetched.matcher(PortalStandIn.admin("results")).find();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged time means the second network change refreshed nothing.
        assertEquals(refreshed, ComponentRegistry.getUcpSettings().getLastAtCommandsUpdateTime());

        // The clock can't be moved on: the stored event's time is set to now, and its alarm fires.
        File events = new File(app.getDir("", Context.MODE_PRIVATE), "events.dat");
        AlarmEventsStorage storage = AlarmEventsStorage.restoreEvents(events);
        // The event's stored Date is changed in place, and then written back.
        storage.getEvent(0).getNextUTCDate().setTime(System.currentTimeMillis());
        storage.storeEvents(events);
        app.sendBroadcast(new Intent(app, KMSAlarmBroadcastReceiver.class));
        // A later refresh time means the alarm refreshed again.
        assertTrue(AppHost.waitFor(() -> ComponentRegistry.getUcpSettings().getLastAtCommandsUpdateTime() > refreshed, 5000));
    }
}
