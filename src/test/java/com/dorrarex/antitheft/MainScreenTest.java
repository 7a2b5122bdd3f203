package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.antitheft.gui.main.AboutActivity;
import com.dorrarex.antitheft.gui.main.ConnectedToPortalActivity;
import com.dorrarex.antitheft.gui.main.FeatureListActivity;
import com.evvania.selfprotection.DeviceAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen shows the first issue, the account and the ways on to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String EMAIL = "main.screen@example.com";

    @Test
    public void mainScreenShowsFirstIssue() throws Exception {
        Activity main = Setup.complete(EMAIL, "Strong1Pass");
        // A new portal account is not confirmed yet; its banner explains it.
        assertState(main, R.string.kis_dialogs_account_not_validated_title, R.drawable.banner_states, R.string.all_features_enabled, R.string.connected_to_mykaspersky);
        // The feature names appear as one line of the screen's texts.
        assertTrue(AppHost.texts(main).contains("Features: Locate, Mugshot, Alarm, Data wipe\n"));
        assertEquals(EMAIL, ((TextView) main.findViewById(R.id.email)).getText().toString());
        main.findViewById(R.id.banner_pane).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.kis_dialogs_account_not_validated_body), ((TextView) dialog.findViewById(R.id.dialog_content_message_textview)).getText().toString());
        dialog.findViewById(R.id.dialog_negative_button).performClick();
        // The dialog closes asynchronously after the button.
        assertTrue(AppHost.waitFor(() -> !dialog.isShowing(), 2000));

        PortalStandIn.admin("activate", "email", EMAIL);
        // The app learns of the confirmation asynchronously, hence the wait of up to 15 s.
        assertTrue(AppHost.waitFor(() -> pane(main).equals(main.getString(R.string.device_protected)), 15000));
        assertState(main, R.string.device_protected, R.drawable.banner_states, R.string.all_features_enabled, R.string.connected_to_mykaspersky);
        // Once the account is confirmed, the banner has no action.
        assertFalse(main.findViewById(R.id.banner_pane).hasOnClickListeners());

        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // GPS off is the first issue now: the banner names it and some features are disabled.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertTrue(AppHost.waitFor(() -> pane(main).equals(main.getString(R.string.kis_issues_gps_inactive_short_info)), 5000));
        assertState(main, R.string.kis_issues_gps_inactive_short_info, R.drawable.banner_states, R.string.some_features_disabled, R.string.connected_to_mykaspersky);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(AppHost.waitFor(() -> pane(main).equals(main.getString(R.string.device_protected)), 5000));

        // The user turns the app's device administration off in the settings, then comes back.
        DevicePolicyManager dpm = (DevicePolicyManager) main.getSystemService(Context.DEVICE_POLICY_SERVICE);
        dpm.removeActiveAdmin(new ComponentName(main, DeviceAdmin.class));
        // Relaunching gives a new main screen that shows the lost administration in red with all
        // features disabled.
        Activity back = AppHost.next(AppHost.launch());
        assertState(back, R.string.kis_issues_deviceadmin_inactive_short_info, R.drawable.banner_states_red, R.string.all_features_disabled, R.string.connected_to_mykaspersky);
        // Administration is restored so the rest of the test runs with it active.
        shadowOf(dpm).setActiveAdmin(new ComponentName(main, DeviceAdmin.class));

        // The banner's action area opens the feature list.
        main.findViewById(R.id.banner_action_area_1).performClick();
        assertTrue(AppHost.next(main) instanceof FeatureListActivity);
        main.findViewById(R.id.connected_wrapper).performClick();
        assertTrue(AppHost.next(main) instanceof ConnectedToPortalActivity);
        main.findViewById(R.id.about).performClick();
        assertTrue(AppHost.next(main) instanceof AboutActivity);

        main.findViewById(R.id.share).performClick();
        // Sharing goes through a chooser wrapping ACTION_SEND with the short link in the text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.sample_social_text, "https://short.example/app"), share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.get_kisa).performClick();
        Intent promo = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, promo.getAction());
        // The promo page is opened on the local portal with the locale and app version as query.
        assertEquals("http://127.0.0.1:18089/banner?locale=en-US&version=1.0.0", promo.getDataString());

        PortalStandIn.admin("delete", "email", EMAIL);
        // A deleted account shows in red, with features disabled and the portal shown as
        // disconnected.
        assertTrue(AppHost.waitFor(() -> pane(main).equals(main.getString(R.string.account_deleted)), 15000));
        assertState(main, R.string.account_deleted, R.drawable.banner_states_red, R.string.all_features_disabled, R.string.disconnected_from_portal);
        assertEquals(R.drawable.icon_disconnected, shadowOf(((ImageView) main.findViewById(R.id.connected_icon)).getDrawable()).getCreatedFromResId());
    }

    private static String pane(Activity main) {
        return ((TextView) main.findViewById(R.id.pane_text)).getText().toString();
    }

    /**
     * Checks the banner title and picture, the features line and the connection line.
     */
    private static void assertState(Activity main, int title, int picture, int features, int connection) {
        assertEquals(main.getString(title), pane(main));
        assertEquals(picture, shadowOf(((ImageView) main.findViewById(R.id.mobile_banner)).getDrawable()).getCreatedFromResId());
        assertEquals(main.getString(features), ((TextView) main.findViewById(R.id.features_states)).getText().toString());
        assertEquals(main.getString(connection), ((TextView) main.findViewById(R.id.connect_to_portal)).getText().toString());
    }
}
