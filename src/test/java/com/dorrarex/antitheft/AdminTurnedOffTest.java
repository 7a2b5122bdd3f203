package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorrarex.antitheft.gui.lock.DeviceAdminLockScreenActivity;
import com.dorrarex.antitheft.gui.main.DeviceProtectedActivity;
import com.evvania.kmsshared.settings.WhyLocked;
import com.evvania.selfprotection.DeviceAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;

/**
 * The user turns the app's device admin off; while the protection is on the phone locks with
 * the ADMIN reason, and once the admin is off the main screen shows the admin issue.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdminTurnedOffTest {
    @Test
    public void turningAdminOffLocksWithAdminReason() throws Exception {
        // LazyApplication defers creating the app until the test asks, so restart gives a fresh
        // one.
        Application app = AppHost.restart();
        Activity main = AppHost.next(AppHost.launch());
        assertTrue(main instanceof DeviceProtectedActivity);
        String issue = app.getString(R.string.kis_issues_deviceadmin_inactive_short_info);
        assertFalse(AppHost.texts(main).contains(issue));
        ComponentName admin = new ComponentName(app, DeviceAdmin.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);

        // While the protection is off, turning the admin off locks nothing.
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        settings.setEnabled(false);
        // An ordered broadcast addressed to the admin receiver, as the system sends it when the
        // user asks to turn the admin off.
        app.sendOrderedBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED).setComponent(admin), null);
        // Idling the main looper lets the receiver run before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertNull(shadowOf(dpm).getLastSetPassword());
        assertEquals(WhyLocked.NOT_LOCKED, ComponentRegistry.getGeneralSettings().getBlocked());
        // Protection is turned back on for the part that must lock.
        settings.setEnabled(true);

        // The user asks the system's settings to turn the admin off.
        app.sendOrderedBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED).setComponent(admin), null);
        // The result is not asserted; the instanceof check below fails if nothing started.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Activity lock = AppHost.next(null);
        assertTrue(lock instanceof DeviceAdminLockScreenActivity);
        assertTrue(AppHost.texts(lock).contains(app.getString(R.string.str_kts_device_admin_locked_screen_info_title)));
        // The lock sets the device password to the PIN, 1234 here.
        assertEquals("1234", shadowOf(dpm).getLastSetPassword());
        assertEquals(WhyLocked.ADMIN, ComponentRegistry.getGeneralSettings().getBlocked());
        // The slider leads to the screen that explains how to unlock.
        lock.findViewById(R.id.btnSlide).performClick();
        assertTrue(AppHost.texts(AppHost.next(lock)).contains(app.getString(R.string.how_to_unlock_device_admin)));

        // Unlocked with the PIN, the user confirms; the system turns the admin off.
        dpm.removeActiveAdmin(admin);
        // Started again from its own intent, the main screen must now list the admin issue.
        assertTrue(AppHost.texts(AppHost.start(main.getIntent())).contains(issue));
    }
}
