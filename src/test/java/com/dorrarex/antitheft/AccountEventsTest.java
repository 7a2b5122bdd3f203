package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.dorrarex.antitheft.gui.wizard.SignInActivity;
import com.dorrarex.antitheft.receivers.AccountActivationReminder;
import com.evvania.kmsshared.settings.AccountState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ComponentRegistry;

/**
 * Account events from the portal. A deletion during the wizard goes back to sign-in (no
 * notice there) and a new sign-in takes commands again; on the main screen an e-mail change shows
 * the new e-mail, activation ends the reminder, and a deletion posts the notice and offers to sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEventsTest {
    @Test
    public void portalAccountEventsReachTheScreens() throws Exception {
        PortalStandIn.start();
        PortalStandIn.admin("account", "email", "wizard.deleted@example.com", "password", "Strong1Pass");
        Activity admin = Setup.signIn("wizard.deleted@example.com", "Strong1Pass");
        NotificationManager notifications = (NotificationManager) admin.getSystemService(Context.NOTIFICATION_SERVICE);
        PortalStandIn.admin("delete", "email", "wizard.deleted@example.com");
        // The deletion reaches the app asynchronously, so the test waits up to 15 seconds for the
        // next screen.
        assertTrue(AppHost.waitFor(() -> shadowOf(admin).peekNextStartedActivity() != null, 15000));
        Activity signIn = AppHost.next(admin);
        assertTrue(signIn instanceof SignInActivity);
        assertEquals(AccountState.DELETED, ComponentRegistry.getGeneralSettings().getAccountState());
        // Notification 2 is the deletion notice, which is not posted while the wizard runs.
        assertNull(shadowOf(notifications).getNotification(2));

        PortalStandIn.admin("account", "email", "events@example.com", "password", "Strong1Pass");
        Activity main = Setup.finish(Setup.signIn(signIn, "events@example.com", "Strong1Pass"));
        PortalStandIn.admin("command", "email", "events@example.com", "type", "locate");
        // A locate command that leaves the queued state shows the new sign-in takes commands
        // again.
        assertTrue("commands taken again", AppHost.waitFor(() -> !results().contains("state=queued"), 15000));

        TextView email = main.findViewById(R.id.email), banner = main.findViewById(R.id.pane_text);
        PortalStandIn.admin("email", "email", "events@example.com", "new", "events.new@example.com");
        assertTrue(AppHost.waitFor(() -> email.getText().toString().equals("events.new@example.com"), 15000));
        // The e-mail change also posts notification 3.
        assertNotNull(shadowOf(notifications).getNotification(3));

        // The banner asks for activation at first, and activation must replace that text.
        assertEquals(main.getString(R.string.kis_dialogs_account_not_validated_title), banner.getText().toString());
        PortalStandIn.admin("activate", "email", "events.new@example.com");
        assertTrue(AppHost.waitFor(() -> ComponentRegistry.getGeneralSettings().getAccountState() == AccountState.OK, 15000));
        assertTrue(AppHost.waitFor(() -> !banner.getText().toString().equals(main.getString(R.string.kis_dialogs_account_not_validated_title)), 5000));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // No alarm aimed at AccountActivationReminder may remain once the account is active.
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().noneMatch(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(AccountActivationReminder.class.getName())));

        PortalStandIn.admin("delete", "email", "events.new@example.com");
        assertTrue(AppHost.waitFor(() -> banner.getText().toString().equals(main.getString(R.string.account_deleted)), 15000));
        assertNotNull(shadowOf(notifications).getNotification(2));
        // A deletion also drops the portal registration.
        assertFalse(ComponentRegistry.getUcpSettings().isRegistrationCompleted());
        main.findViewById(R.id.banner_pane).performClick();
        // Confirming the dialog must lead back to sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        assertTrue(AppHost.next(main) instanceof SignInActivity);
    }

    /**
     * Wraps the checked exception so the waitFor lambdas can call this.
     */
    private static String results() {
        try {
            return PortalStandIn.admin("results");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
