package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.antitheft.gui.wizard.CreateAccountActivity;
import com.dorrarex.antitheft.gui.wizard.PreDeviceAdminActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The create-account screen colours the password rules as they are met; a taken e-mail, a
 * password the portal finds weak and passwords that differ each show their own message; a new
 * e-mail makes the account on the portal and reaches the device-admin step.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {
    @Test
    public void createAccountShowsErrorsThenReachesDeviceAdmin() throws Exception {
        Activity signIn = Setup.openSignIn();
        PortalStandIn.admin("account", "email", "taken@example.com", "password", "Strong1Pass");
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000);
        signIn.findViewById(R.id.create_account).performClick();
        Activity create = AppHost.next(signIn);
        assertTrue(create instanceof CreateAccountActivity);

        TextView rules = create.findViewById(R.id.password_requirements);
        ((EditText) create.findViewById(R.id.password)).setText("abc");
        assertEquals(0xFFC62828, colour(rules, "a digit"));
        assertEquals(0xFF1E8449, colour(rules, "a lowercase letter"));
        ((EditText) create.findViewById(R.id.password)).setText("abc1");
        assertEquals(0xFF1E8449, colour(rules, "a digit"));

        assertEquals("An account with this e-mail address already exists.", submit(create, "taken@example.com", "Strong1Pass", "Strong1Pass"));
        assertEquals("The password is too weak.", submit(create, "new-user@example.com", "weakpassword", "weakpassword"));
        assertEquals("The passwords do not match.", submit(create, "new-user@example.com", "Strong1Pass", "Strong2Pass"));

        ((EditText) create.findViewById(R.id.repeat_password)).setText("Strong1Pass");
        create.findViewById(R.id.create_account).performClick();
        AppHost.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null, 20000);
        assertTrue(AppHost.next(create) instanceof PreDeviceAdminActivity);
        assertTrue(PortalStandIn.admin("accounts").contains("email=new-user@example.com"));
    }

    /** Fills the form, presses "create" and returns the message once it is shown. */
    private static String submit(Activity create, String email, String password, String repeat) throws Exception {
        ((EditText) create.findViewById(R.id.email)).setText(email);
        ((EditText) create.findViewById(R.id.password)).setText(password);
        ((EditText) create.findViewById(R.id.repeat_password)).setText(repeat);
        create.findViewById(R.id.create_account).performClick();
        TextView message = create.findViewById(R.id.webreg_error);
        AppHost.waitFor(message::isShown, 20000);
        return message.getText().toString();
    }

    /** The colour the password rule is drawn in (the last colour set on it). */
    private static int colour(TextView rules, String rule) {
        int start = rules.getText().toString().indexOf(rule);
        ForegroundColorSpan[] spans = ((Spanned) rules.getText()).getSpans(start, start + rule.length(), ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }
}
