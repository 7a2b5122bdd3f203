package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.antitheft.gui.wizard.PreDeviceAdminActivity;
import com.dorrarex.antitheft.gui.wizard.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ComponentRegistry;

/**
 * On the sign-in screen: the field errors, the portal's bad-credentials text and "forgot
 * password"; then an account the portal holds (a hyphen before the @) reaches the device-admin step,
 * with no e-mail-changed notice.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void signInShowsErrorsThenReachesDeviceAdmin() throws Exception {
        Activity signIn = Setup.openSignIn();
        // The account is made after the screen opened. The wait below is for the screen's loading
        // dialog to close.
        PortalStandIn.admin("account", "email", "ann-lee@example.com", "password", "Strong1Pass");
        assertTrue("loading", AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000));
        TextView emailError = signIn.findViewById(R.id.email_error), portalError = signIn.findViewById(R.id.webreg_error);

        // A missing or malformed e-mail shows on the e-mail line. A missing or wrong password
        // shows on the portal error line.
        assertEquals("Enter your e-mail address", submit(signIn, "", "", emailError));
        // An address with no suffix after the domain is rejected.
        assertEquals("Enter a valid e-mail address", submit(signIn, "ann-lee@example", "", emailError));
        assertEquals("Enter your password", submit(signIn, "ann-lee@example.com", "", portalError));
        assertEquals("Wrong e-mail address or password.", submit(signIn, "ann-lee@example.com", "Wrong1Pass", portalError));

        TextView forgot = signIn.findViewById(R.id.forgot_password);
        ((Spanned) forgot.getText()).getSpans(0, forgot.length(), ClickableSpan.class)[0].onClick(forgot);
        Intent browser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The restore page is on the local portal, at PortalStandIn.PORT.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("http://127.0.0.1:18089/restore"));

        assertTrue(Setup.signIn(signIn, "ann-lee@example.com", "Strong1Pass") instanceof PreDeviceAdminActivity);
        assertTrue(ComponentRegistry.getUcpSettings().isRegistrationCompleted());
        assertTrue(PortalStandIn.admin("devices").contains("email=ann-lee@example.com"));
        // Signing in is no change of e-mail.
        assertNull(shadowOf((NotificationManager) signIn.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3));
        // The screen survives a rotation, its fragment restored with it.
        Robolectric.buildActivity(SignInActivity.class).setup().recreate();
    }

    /** Fills the form, presses "sign in" and returns the error text once the answer is shown. */
    private static String submit(Activity signIn, String email, String password, TextView error) throws Exception {
        // Cleared first, so the wait sees the new answer and not the last one.
        error.setText("");
        ((EditText) signIn.findViewById(R.id.email)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText(password);
        signIn.findViewById(R.id.sign_in).performClick();
        // A timeout is ignored. The text returned then fails the caller's assertEquals, showing
        // what was there.
        AppHost.waitFor(() -> error.isShown() && error.length() > 0, 20000);
        return error.getText().toString();
    }
}
