package com.evvania.selfprotection;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.settings.GeneralSettingsData;
import com.evvania.kmsshared.settings.WhyLocked;

import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;
import unnamed.DeviceAdminHelper;
import unnamed.DeviceAdminLocker;

/**
 * The app's device administrator. While the protection is on, a request to turn it off locks the
 * device with the PIN; the first successful unlock after such a lock clears the lock reason and
 * gives back the inactivity time saved when locking.
 */
public class DeviceAdmin extends DeviceAdminReceiver {

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        // Only while still active can the admin reset the password and lock.
        if (ComponentRegistry.getMainSettings().isEnabled()) {
            DeviceAdminLocker.lockDeviceWithAnalytics(WhyLocked.ADMIN);
        }
        return null;
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        GeneralSettingsData generalSettings = ComponentRegistry.getGeneralSettings();
        if (generalSettings.getBlocked() == WhyLocked.NOT_LOCKED) {
            return;
        }
        synchronized (GeneralSettingsData.class) {
            generalSettings.setBlocked(WhyLocked.NOT_LOCKED);
            generalSettings.save();
        }
        // Index 7 holds the user's inactivity time from before the lock; 0 means none was saved.
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        long inactivityTime = ((Long) settings.getValue(7)).longValue();
        if (inactivityTime != 0) {
            try {
                DeviceAdminHelper.setInactivityTime(context, inactivityTime);
            } catch (RuntimeException e) {
                // Newer systems refuse the key, as when it was set at lock time.
            }
            settings.setValue(7, Long.valueOf(0));
            settings.save();
        }
    }
}
