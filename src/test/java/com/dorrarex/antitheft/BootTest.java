package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.evvania.kmsdaemon.KMSDaemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** At boot the daemon starts and, with location off, the GPS-off notice is posted. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BootTest {
    @Test
    public void bootStartsDaemonAndPostsGpsOffNotice() throws Exception {
        Application app = AppHost.restart();
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedService() != null, 10000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A reboot leaves no notification and no service running.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent daemon = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, KMSDaemon.class), daemon.getComponent());
        Notification notice = shadowOf(notifications).getNotification(4);
        assertTrue(notice != null && app.getString(R.string.kis_issues_gps_inactive_short_info).equals(shadowOf(notice).getContentTitle()));
    }
}
