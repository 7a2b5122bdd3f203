/*
 * Locks the device through the device-administration API and then shows a lock-screen activity
 * that explains why. lockDevice does nothing and returns false unless device admin is supported
 * and this app's admin receiver is active. It can first force a numeric password and an immediate
 * lock. lockDeviceWithAnalytics always resets the password, sends a lock analytics event only when
 * the saved reason was NOT_LOCKED, and saves the new reason in general settings.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.apps.analytics.GoogleAnalyticsHelper;
import com.google.android.apps.analytics.GoogleAnalyticsHelper.Category;
import com.google.android.apps.analytics.GoogleAnalyticsHelper.LockAction;
import com.dorrarex.antitheft.gui.lock.DeviceAdminLockScreenActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.settings.GeneralSettingsData;
import com.evvania.kmsshared.settings.WhyLocked;
import com.evvania.selfprotection.DeviceAdmin;

public final class DeviceAdminLocker
{

    public static boolean lockDevice (boolean resetPassword, String customMessage, WhyLocked why)
    {
        if (Utils.isDeviceAdminSupported())
        {
            Context ctx = KMSApplication.appContext;

            ComponentName devAdminReceiver = new ComponentName (ctx, DeviceAdmin.class);

            DevicePolicyManager dpm = (DevicePolicyManager) ctx.getSystemService (Context.DEVICE_POLICY_SERVICE);

            boolean active = dpm.isAdminActive (devAdminReceiver);

            if (active)
            {
                // The password reset and lock run before the activity starts, so the device is
                // already locked when the screen appears; their failures are swallowed.
                if (resetPassword)
                {
                    resetPasswordAndLock (dpm, devAdminReceiver, ctx);
                }

                Intent activityLockIntent = new Intent (ctx, DeviceAdminLockScreenActivity.class);

                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                activityLockIntent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                activityLockIntent.addFlags (Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                activityLockIntent.putExtra ("com.dorrarex.antitheft.intent.extra.WHY_LOCKED", why);

                // custom message
                if (!StringUtils.isBlank (customMessage))
                {
                    activityLockIntent.putExtra ("DeviceAdminLockScreenActivity.customtext", customMessage);
                }

                ctx.startActivity (activityLockIntent);

                return true;
            }
        }

        return false;
    }

    public static void lockDeviceNoMessage (boolean resetPassword, WhyLocked why)
    {
        lockDevice (resetPassword, null, why);
    }

    public static boolean lockDeviceWithAnalytics (WhyLocked why)
    {
        boolean result =  lockDevice (true, null, why);

        if (result)
        {
            // The old reason is read before it is overwritten, so the analytics event fires only
            // when the device goes from unlocked to locked.
            GeneralSettingsData gsd = ComponentRegistry.getGeneralSettings ();
            WhyLocked currentReason = gsd.getBlocked ();

            switch (currentReason)
            {
                case NOT_LOCKED:
                {
                    // was unlocked before
                    GoogleAnalyticsHelper.getInstance ()
                        .sendEvent (Category.LockDevice, LockAction.Locked, null, null);
                    break;
                }
            }

            // Setting and saving happen under the GeneralSettingsData class lock, so other callers
            // locking on that class do not interleave with them.
            synchronized (GeneralSettingsData.class)
            {
                gsd.setBlocked (why);
                gsd.save ();
            }
        }

        return result;
    }

    private static void resetPasswordAndLock (DevicePolicyManager dpm, ComponentName devAdminReceiver, Context ctx)
    {
        try
        {
            dpm.setPasswordQuality (devAdminReceiver, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
            dpm.setPasswordMinimumLength (devAdminReceiver, 0);

            AntiThiefSettings prefs = ComponentRegistry.getMainSettings();

            // store the current inactivity time once, before it is overridden
            long t = ((Long) prefs.getValue (7)).longValue();

            // Zero in setting 7 means no inactivity time has been saved yet. The device value is
            // stored only then, so repeated locks keep the value from before the first lock
            // instead of the forced 0.
            if (t == 0)
            {
                t = DeviceAdminHelper.getInactivityTime (ctx);

                prefs.setValue (7, Long.valueOf (t));
                prefs.save();
            }

            // set the inactivity time to 0
            DeviceAdminHelper.setInactivityTime (ctx, 0);

            dpm.resetPassword (DeviceAdminHelper.getPassword(), DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);

        }
        catch (Exception e)
        {
        }

        try
        {
            // lockNow has its own try, so the device still locks when any password step above
            // threw.
            dpm.lockNow();
        }
        catch (Exception e)
        {
        }

    }
}
