package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import com.dorrarex.antitheft.gui.main.DeviceProtectedActivity;
import com.dorrarex.antitheft.receivers.AccountActivationReminder;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.WizardStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;

/**
 * Finishing the wizard stores a 4-digit PIN, the accepted EULA version (the licence gate), the
 * sync interval and rate-us time, sends the PIN to the portal, enables and starts the protection, schedules the activation
 * reminder (the new account is not active yet), stores MAIN_ACTIVITY and opens the main screen; the
 * launcher then goes straight to it.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardFinishTest {
    @Test
    public void finishStoresSettingsStartsProtectionAndOpensMain() throws Exception {
        // Taken before setup, so the due-time check allows for setup's own time.
        long start = System.currentTimeMillis();
        Activity main = Setup.complete("finish@example.com", "Strong1Pass");
        assertTrue(main instanceof DeviceProtectedActivity);

        String pin = ComponentRegistry.getGeneralSettings().getPassword();
        // Exactly four digits.
        assertTrue(pin.matches("[0-9]{4}"));
        // The owner reads the PIN on the portal.
        assertTrue(AppHost.waitFor(() -> devices().anyMatch(d -> d.contains("email=finish@example.com") && d.contains("restore_code=" + pin)), 5000));
        // The accepted EULA version opens the licence gate.
        assertTrue(Utils.isLicenseProduct());
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        assertTrue(settings.isEnabled());
        assertEquals(15, settings.getSyncInterval());
        // At least three days from before setup.
        assertTrue(settings.getRunRateUsTime() >= start + TimeUnit.DAYS.toMillis(3));
        assertTrue(KMSApplication.getAntiThiefController().isStarted());
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // The reminder is found by its alarm's target receiver class. Alarms with no PendingIntent
        // are skipped.
        assertTrue(alarms.stream().anyMatch(a -> a.operation != null && AccountActivationReminder.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())));
        assertEquals(WizardStep.MAIN_ACTIVITY, ComponentRegistry.getDeviceSettings().getWizardStep());

        // With MAIN_ACTIVITY stored, the launcher goes straight to the main screen.
        assertTrue(AppHost.next(AppHost.launch()) instanceof DeviceProtectedActivity);
    }

    private static Stream<String> devices() {
        try {
            // The checked exception is wrapped so the method can be used inside a lambda.
            return Stream.of(PortalStandIn.admin("devices").split("\n"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
