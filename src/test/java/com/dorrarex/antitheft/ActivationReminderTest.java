package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.antitheft.gui.main.DeviceProtectedActivity;
import com.dorrarex.antitheft.receivers.AccountActivationReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import unnamed.ComponentRegistry;

/**
 * With the account not yet active, the wizard's end arms a daily reminder whose notification
 * opens the main screen; a boot re-arms it before the activation deadline, and not after it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationReminderTest {
    @Test
    public void reminderNotifiesDailyAndBootRearmsItBeforeTheDeadline() throws Exception {
        Setup.complete("reminder@example.com", "Strong1Pass");
        AlarmManager alarms = (AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm reminder = reminder(alarms);
        // INTERVAL_DAY makes the reminder repeat once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, reminder.interval);

        shadowOf(alarms).fireAlarm(reminder);
        NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 is the reminder; it is posted asynchronously after the alarm fires.
        assertTrue(AppHost.waitFor(() -> shadowOf(notifications).getNotification(1) != null, 5000));
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(AppHost.app().getString(R.string.kis_dialogs_account_not_validated_title), shadowOf(notification).getContentTitle().toString());
        // Tapping the notification must open the main screen.
        assertEquals(DeviceProtectedActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A reboot drops the alarm; the boot broadcast arms it again only while the deadline is ahead.
        alarms.cancel(reminder.operation);
        // Kept so the real deadline can be restored for the second boot.
        long deadline = ComponentRegistry.getUcpSettings().getActivationDeadline();
        // One second in the past, so the deadline has passed.
        ComponentRegistry.getUcpSettings().setActivationDeadline(System.currentTimeMillis() - 1000);
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The condition never holds, so this is a fixed 200 ms pause that gives the boot receiver
        // time to act before the absence check.
        AppHost.waitFor(() -> false, 200);
        assertNull(reminder(alarms));
        ComponentRegistry.getUcpSettings().setActivationDeadline(deadline);
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(AppHost.waitFor(() -> reminder(alarms) != null, 5000));
    }

    private static ScheduledAlarm reminder(AlarmManager alarms) {
        // Only alarms aimed at AccountActivationReminder count; null when none is set.
        return shadowOf(alarms).getScheduledAlarms().stream().filter(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
                .equals(AccountActivationReminder.class.getName())).findFirst().orElse(null);
    }
}
