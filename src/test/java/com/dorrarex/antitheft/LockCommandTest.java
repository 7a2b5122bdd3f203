package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.dorrarex.antitheft.gui.lock.DeviceAdminLockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ComponentRegistry;

/** The portal locks the phone with a text: the PIN becomes the password, the lock screen shows the text, the alarm sounds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingSoundPool.class)
public class LockCommandTest {
    private static final String EMAIL = "lock@example.com";

    @Test
    public void lockShowsTheTextAndSoundsTheAlarm() throws Exception {
        Setup.complete(EMAIL, "Strong1Pass");
        String text = "This phone is lost. Please call 555-0100.";
        // The lock text travels with the command and must appear on the lock screen.
        String id = PortalStandIn.command(EMAIL, "type", "lock", "text", text);

        String result = PortalStandIn.result(id);
        // The result ends with result=ok.
        assertTrue(result, result.contains("&state=done&") && result.endsWith("&result=ok"));
        // Null: the lock screen is started from the app, not from an activity.
        Activity lock = AppHost.next(null);
        assertTrue(lock instanceof DeviceAdminLockScreenActivity);
        assertTrue(AppHost.texts(lock), AppHost.texts(lock).contains(text));
        DevicePolicyManager dpm = (DevicePolicyManager) AppHost.app().getSystemService(Context.DEVICE_POLICY_SERVICE);
        String pin = ComponentRegistry.getGeneralSettings().getPassword();
        // The stored PIN has at least four characters and is set as the device password.
        assertTrue(pin.length() >= 4);
        assertEquals(pin, shadowOf(dpm).getLastSetPassword());
        // The alarm plays only after its sound has loaded, which LoadingSoundPool reports.
        assertTrue(AppHost.waitFor(() -> LoadingSoundPool.last != null && LoadingSoundPool.last.wasResourcePlayed(R.raw.alarm), 5000));
    }
}
