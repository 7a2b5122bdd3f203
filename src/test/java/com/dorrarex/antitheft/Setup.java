package com.dorrarex.antitheft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.evvania.selfprotection.DeviceAdmin;

/**
 * Goes through the setup wizard on its real screens, as a new user does: welcome, connect,
 * agreements, sign-in with an account the portal stand-in holds, device admin (granted, as the
 * system dialog would), finish. Returns the main screen.
 */
public final class Setup {
    private Setup() {
    }

    /**
     * First start to device-admin screen. The portal must already hold the account.
     */
    public static Activity signIn(String email, String password) throws Exception {
        return signIn(openSignIn(), email, password);
    }

    /** From the first start to the agreements screen. */
    public static Activity openAgreements() throws Exception {
        // Portal, permissions and daemon are ready before the first screen is launched.
        PortalStandIn.start();
        AppHost.grantManifestPermissions();
        AppHost.bindDaemon();
        Activity welcome = AppHost.launch();
        welcome.findViewById(R.id.Continue).performClick();
        Activity connect = AppHost.next(welcome);
        connect.findViewById(R.id.connect_to_portal).performClick();
        return AppHost.next(connect);
    }

    /** From the first start to the sign-in screen. */
    public static Activity openSignIn() throws Exception {
        Activity agreements = openAgreements();
        agreements.findViewById(R.id.accept).performClick();
        return AppHost.next(agreements);
    }

    /** Signs in on the sign-in screen; returns the device-admin screen. */
    public static Activity signIn(Activity signIn, String email, String password) throws Exception {
        ((EditText) signIn.findViewById(R.id.email)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText(password);
        signIn.findViewById(R.id.sign_in).performClick();
        // The next screen comes only after the portal answers. On timeout the failure lists the
        // screen's texts, which hold any error shown.
        if (!AppHost.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null, 20000))
            throw new AssertionError("sign-in did not finish:\n" + AppHost.texts(signIn));
        return AppHost.next(signIn);
    }

    /** The system's device-admin dialog: the user presses Activate. */
    public static void grantDeviceAdmin(Activity asking) {
        ComponentName admin = new ComponentName(asking, DeviceAdmin.class);
        DevicePolicyManager dpm = (DevicePolicyManager) asking.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Admin is set active before RESULT_OK is delivered, as the system dialog would do.
        shadowOf(dpm).setActiveAdmin(admin);
        // The request the Continue press started.
        Intent request = shadowOf(asking).getNextStartedActivity();
        shadowOf(asking).receiveResult(request, Activity.RESULT_OK, null);
    }

    public static Activity complete(String email, String password) throws Exception {
        PortalStandIn.start();
        // The account is made on the portal first. Sign-in only succeeds for an account it holds.
        PortalStandIn.admin("account", "email", email, "password", password);
        return finish(signIn(email, password));
    }

    /** From the device-admin screen (admin granted) through the finish screen to the main screen. */
    public static Activity finish(Activity admin) throws Exception {
        admin.findViewById(R.id.Continue).performClick();
        // Continue asks for admin rights, and this answers that request.
        grantDeviceAdmin(admin);
        Activity finish = AppHost.next(admin);
        finish.findViewById(R.id.Continue).performClick();
        // The main screen opens only once finishing is done, so the test waits up to 10 s.
        if (!AppHost.waitFor(() -> shadowOf(finish).peekNextStartedActivity() != null, 10000))
            throw new AssertionError("wizard did not finish");
        return AppHost.next(finish);
    }
}
