package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.antitheft.gui.lock.DeviceAdminLockScreenActivity;
import com.dorrarex.antitheft.gui.lock.HowToUnlockActivity;
import com.dorrarex.antitheft.gui.lock.UnlockedActivity;
import com.evvania.selfprotection.DeviceAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;

/**
 * The lock screen: a lock stored by a former run locks again at the restart; the lock screen's
 * button swaps to the how-to-unlock screen and back; unlocking with the PIN clears the lock.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LockScreenTest {
    @Test
    public void storedLockShowsLockScreenAtRestartUntilUnlocked() throws Exception {
        // Restarts with a lock stored by a command; its PIN is set again as the device password.
        Application app = AppHost.restart("general_blocked", "COMMAND");
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        assertEquals("1234", shadowOf(dpm).getLastSetPassword());
        Activity lock = AppHost.next(null);
        assertTrue(lock instanceof DeviceAdminLockScreenActivity);
        String lockTexts = AppHost.texts(lock);
        assertTrue(lockTexts, lockTexts.contains(app.getString(R.string.str_kts_command_locked_screen_info_title)));
        // No lock text is stored, so the default text shows.
        assertTrue(lockTexts, lockTexts.contains(app.getString(R.string.str_sms_block_default_text)));

        // Each press of the button finishes the current screen and opens the other.
        lock.findViewById(R.id.btnSlide).performClick();
        Activity howTo = AppHost.next(lock);
        assertTrue(lock.isFinishing() && howTo instanceof HowToUnlockActivity);
        assertTrue(AppHost.texts(howTo).contains(app.getString(R.string.how_to_unlock)));
        howTo.findViewById(R.id.btnSlide).performClick();
        Activity lockAgain = AppHost.next(howTo);
        assertTrue(howTo.isFinishing() && lockAgain instanceof DeviceAdminLockScreenActivity);
        // The lock screen comes back with the same texts.
        assertEquals(lockTexts, AppHost.texts(lockAgain));
        lockAgain.findViewById(R.id.btnSlide).performClick();
        howTo = AppHost.next(lockAgain);
        // Closing the how-to screen leaves unlocking to the system's lock screen.
        howTo.findViewById(R.id.unlock).performClick();
        assertTrue(howTo.isFinishing());

        // The user enters the PIN on the system's lock screen.
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED).setComponent(new ComponentName(app, DeviceAdmin.class)));
        // The unlocked screen starts asynchronously after the broadcast.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Activity unlocked = AppHost.next(null);
        assertTrue(unlocked instanceof UnlockedActivity);
        // The unlocked screen shows the PIN.
        assertTrue(AppHost.texts(unlocked).contains("1234"));
        // The settings are JSON in prefs.dat; NOT_LOCKED means the next restart will not lock
        // again.
        String stored = new String(Files.readAllBytes(new File(app.getDir("", Context.MODE_PRIVATE), "prefs.dat").toPath()), "UTF-8");
        assertTrue(stored, stored.contains("\"general_blocked\":\"NOT_LOCKED\""));
    }
}
