package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.antitheft.gui.wizard.SignInActivity;
import com.evvania.kmsshared.WizardStep;
import com.evvania.selfprotection.DeviceAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ComponentRegistry;

/** The feature list ticks what works, crosses what an issue stops, and fixes the issue. */
@RunWith(RobolectricTestRunner.class)
public class FeatureListTest {
    /**
     * Compared with the resource each feature's icon drawable was created from.
     */
    private static final int TICK = R.drawable.icon_tick, CROSS = R.drawable.icon_cross;

    @Test
    public void featureListFixesEachIssue() throws Exception {
        Activity main = Setup.complete("features@example.com", "Strong1Pass");
        // Confirming the account brings the main screen to "device protected"; the app learns of
        // it asynchronously, hence the wait of up to 15 s.
        PortalStandIn.admin("activate", "email", "features@example.com");
        assertTrue(AppHost.waitFor(() -> ((TextView) main.findViewById(R.id.pane_text)).getText().toString().equals(main.getString(R.string.device_protected)), 15000));
        Activity list = open(main);
        assertFeatures(list, R.string.all_features_enabled, TICK, TICK, TICK, TICK);
        // With no issue the issue button is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.fix_issue).getVisibility());

        LocationManager location = (LocationManager) list.getSystemService(Context.LOCATION_SERVICE);
        // GPS off crosses only the first feature, lock and locate.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.fix_issue).getVisibility() == View.VISIBLE, 5000));
        assertFeatures(list, R.string.some_features_disabled, CROSS, TICK, TICK, TICK);
        list.findViewById(R.id.fix_issue).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.fix_issue).getVisibility() == View.GONE, 5000));

        DevicePolicyManager dpm = (DevicePolicyManager) list.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // With the app's administration off, all four features are crossed; a newly opened list
        // screen shows it.
        dpm.removeActiveAdmin(new ComponentName(list, DeviceAdmin.class));
        Activity adminOff = open(main);
        assertFeatures(adminOff, R.string.all_features_disabled, CROSS, CROSS, CROSS, CROSS);
        adminOff.findViewById(R.id.fix_issue).performClick();
        // Peeked, not taken, so the request stays queued for Setup.grantDeviceAdmin to answer.
        Intent ask = shadowOf(adminOff).peekNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(new ComponentName(list, DeviceAdmin.class), ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        Setup.grantDeviceAdmin(adminOff);

        Activity deleted = open(main);
        // A deleted account crosses every feature, and the issue button offers signing in again.
        PortalStandIn.admin("delete", "email", "features@example.com");
        assertTrue(AppHost.waitFor(() -> deleted.findViewById(R.id.fix_issue).getVisibility() == View.VISIBLE, 15000));
        assertFeatures(deleted, R.string.all_features_disabled, CROSS, CROSS, CROSS, CROSS);
        deleted.findViewById(R.id.fix_issue).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(deleted.getString(R.string.resign_in_title), ((TextView) dialog.findViewById(R.id.dialog_title_text_textview)).getText().toString());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        // The sign-in screen is started asynchronously after the button, so the test waits for it.
        assertTrue(AppHost.waitFor(() -> shadowOf(deleted).peekNextStartedActivity() != null, 2000));
        assertTrue(AppHost.next(deleted) instanceof SignInActivity);
        // The wizard step is stored back at sign-in.
        assertEquals(WizardStep.SIGN_IN, ComponentRegistry.getDeviceSettings().getWizardStep());
    }

    /**
     * Opens the feature list from the main screen's "learn more" and returns it.
     */
    private static Activity open(Activity main) throws Exception {
        main.findViewById(R.id.learn_more).performClick();
        return AppHost.next(main);
    }

    /**
     * Checks the state line and each feature's left icon, in the order lock and locate, mugshot,
     * alarm, data wipe; icons needs four entries.
     */
    private static void assertFeatures(Activity list, int state, int... icons) {
        assertEquals(list.getString(state), ((TextView) list.findViewById(R.id.connected_to_mykaspersky)).getText().toString());
        int[] views = {R.id.lock_and_locate, R.id.mugshot, R.id.alarm, R.id.data_wipe};
        for (int i = 0; i < views.length; i++)
            assertEquals(icons[i], shadowOf(((TextView) list.findViewById(views[i])).getCompoundDrawables()[0]).getCreatedFromResId());
    }
}
