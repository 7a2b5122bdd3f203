package com.evvania.selfprotection;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.lock.UnlockedActivity;
import com.evvania.kmsshared.settings.GeneralSettingsData;
import com.evvania.kmsshared.settings.WhyLocked;

import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;
import unnamed.DeviceAdminHelper;
import unnamed.DeviceAdminLocker;

/**
 * The app's device administrator. While the protection is on, a request to turn it off locks the
 * device with the PIN; the first successful unlock after a lock clears the lock reason, gives back
 * the inactivity time saved when locking and shows the unlocked screen.
 */
public class DeviceAdmin extends DeviceAdminReceiver {

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        // Only while still active can the admin reset the password and lock.
        if (ComponentRegistry.getMainSettings().isEnabled()) {
            DeviceAdminLocker.lockDeviceWithAnalytics(WhyLocked.ADMIN);
        }
        // Null means no warning text is added to the system's confirmation.
        return null;
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        GeneralSettingsData generalSettings = ComponentRegistry.getGeneralSettings();
        WhyLocked whyLocked = generalSettings.getBlocked();
        // Only the first unlock after a lock gets past here; later unlocks return at once.
        if (whyLocked == WhyLocked.NOT_LOCKED) {
            return;
        }
        synchronized (GeneralSettingsData.class) {
            generalSettings.setBlocked(WhyLocked.NOT_LOCKED);
            generalSettings.save();
        }
        // Index 7 holds the user's inactivity time from before the lock; 0 means none was saved.
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        // The cast requires a Long in slot 7; a null value throws on unboxing.
        long inactivityTime = ((Long) settings.getValue(7)).longValue();
        if (inactivityTime != 0) {
            DeviceAdminHelper.setInactivityTime(context, inactivityTime);
            // Reset to 0 so the time is not restored again after a later unlock.
            settings.setValue(7, Long.valueOf(0));
            settings.save();
        }
        Intent unlocked = new Intent(context, UnlockedActivity.class);
        unlocked.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        unlocked.putExtra("com.dorrarex.kts.LockInfoActivity.title", context.getString(R.string.device_unlocked));
        unlocked.putExtra("com.dorrarex.kts.LockInfoActivity.info", context.getString(R.string.device_unlocked_info));
        // whyLocked was read before it was cleared, so the text matches the lock just ended.
        unlocked.putExtra("com.dorrarex.kts.LockInfoActivity.how_to_unlock", context.getString(whyLocked.getHowToUnlock()));
        context.startActivity(unlocked);
    }
}
