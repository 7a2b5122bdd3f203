package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.dorrarex.antitheft.gui.main.MainActivity;
import com.evvania.selfprotection.DeviceAdmin;

/**
 * Fixes the "device admin off" issue by asking the system to make the app an administrator again.
 */
public final class DeviceAdminDisabledListener implements View.OnClickListener {
    private final MainActivity activity;

    public DeviceAdminDisabledListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, DeviceAdmin.class));
        activity.startActivity(intent);
    }
}
