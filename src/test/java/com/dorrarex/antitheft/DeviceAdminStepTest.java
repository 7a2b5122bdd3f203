package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannedString;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrarex.antitheft.gui.wizard.DisableAdminsActivity;
import com.dorrarex.antitheft.gui.wizard.FinishWizardActivity;
import com.dorrarex.antitheft.gui.wizard.PreDeviceAdminActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * The device-admin step. Refused, it stays; granted while other apps are administrators, it
 * lists them: each can be turned off in system settings (after one is turned off, settings open for
 * the next; when the user comes back without turning one off, they don't reopen), or skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdminStepTest {
    /**
     * Two other apps' administrators; the test expects their rows in this order.
     */
    private static final ComponentName FIRST = new ComponentName("org.example.finder", "org.example.finder.Admin");
    private static final ComponentName SECOND = new ComponentName("org.example.locker", "org.example.locker.Admin");

    @Test
    public void adminRefusedThenOtherAdminsListed() throws Exception {
        // Starts the portal and creates the account that signs in below.
        PortalStandIn.start();
        PortalStandIn.admin("account", "email", "admin.step@example.com", "password", "Strong1Pass");
        Activity admin = Setup.signIn("admin.step@example.com", "Strong1Pass");
        assertTrue(admin instanceof PreDeviceAdminActivity);

        admin.findViewById(R.id.Continue).performClick();
        Intent request = shadowOf(admin).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        // Refusing the admin request keeps the step open and starts nothing else.
        shadowOf(admin).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(admin.isFinishing());
        assertNull(shadowOf(admin).getNextStartedActivity());

        DevicePolicyManager dpm = (DevicePolicyManager) admin.getSystemService(Context.DEVICE_POLICY_SERVICE);
        installOtherAdmin(dpm, FIRST, "Finder");
        // A styled label, so the list has to show a label that is not a plain String.
        installOtherAdmin(dpm, SECOND, new SpannedString("Locker"));
        admin.findViewById(R.id.Continue).performClick();
        // Answers the admin request; with other administrators active, the next screen started is
        // the list of them.
        Setup.grantDeviceAdmin(admin);
        // Built from the started intent, so the list gets the same extras the app sent.
        ActivityController<DisableAdminsActivity> screen = Robolectric.buildActivity(DisableAdminsActivity.class, shadowOf(admin).getNextStartedActivity()).setup();
        DisableAdminsActivity list = screen.get();
        // Runs the main looper for a second so queued work has run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Finder\nLocker\n", texts(list));

        list.findViewById(R.id.disable).performClick();
        Intent settings = shadowOf(list).getNextStartedActivity();
        assertEquals("com.android.settings.DeviceAdminAdd", settings.getComponent().getClassName());
        assertEquals(FIRST, settings.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // The settings screen covers the list, so the result comes back while the list is paused,
        // as on a device.
        screen.pause();
        // The user turns the first administrator off in settings.
        dpm.removeActiveAdmin(FIRST);
        shadowOf(list).receiveResult(settings, Activity.RESULT_OK, null);
        // Because the first was turned off, settings open at once for the next one, SECOND.
        settings = shadowOf(list).getNextStartedActivity();
        assertEquals(SECOND, settings.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // Coming back without turning it off opens nothing more.
        shadowOf(list).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(list).getNextStartedActivity());
        // On resume the list is read again and the removed administrator's row is gone.
        screen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Locker\n", texts(list));
        list.findViewById(R.id.disable).performClick();
        assertEquals(SECOND, shadowOf(list).getNextStartedActivity().getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // Skipping leaves the remaining administrator active and goes on to the last wizard
        // screen.
        list.findViewById(R.id.skip).performClick();
        assertTrue(AppHost.next(list) instanceof FinishWizardActivity);
    }

    /** Another installed app whose receiver is an active administrator; its label may be styled text. */
    private static void installOtherAdmin(DevicePolicyManager dpm, ComponentName admin, CharSequence label) {
        PackageInfo info = new PackageInfo();
        info.packageName = admin.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = admin.getPackageName();
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = admin.getPackageName();
        receiver.name = admin.getClassName();
        receiver.applicationInfo = info.applicationInfo;
        receiver.metaData = new Bundle();
        // The receiver must name a device-admin XML; the app's own R.xml.device_admin serves.
        receiver.metaData.putInt(DeviceAdminReceiver.DEVICE_ADMIN_META_DATA, R.xml.device_admin);
        info.receivers = new ActivityInfo[] { receiver };
        shadowOf(AppHost.app().getPackageManager()).installPackage(info);
        // The other package's XML is looked up through its resources; mapping them to this app's
        // resources lets R.xml.device_admin resolve.
        ShadowPackageManager.resources.put(admin.getPackageName(), AppHost.app().getResources());
        shadowOf(dpm).setActiveAdmin(admin);
    }

    /** The rows of the list of other administrators. */
    private static String texts(DisableAdminsActivity list) {
        ViewGroup rows = list.findViewById(R.id.incompat_admins);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++)
            sb.append(((TextView) rows.getChildAt(i)).getText()).append('\n');
        return sb.toString();
    }
}
