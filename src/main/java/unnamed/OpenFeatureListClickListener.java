/*
 * Click listener on the device-protected screen. It starts FeatureListActivity with an explicit
 * intent, using the screen as both the intent's context and the launcher, so the feature list
 * opens on top of it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrarex.antitheft.gui.main.DeviceProtectedActivity;
import com.dorrarex.antitheft.gui.main.FeatureListActivity;

public final class OpenFeatureListClickListener implements View.OnClickListener {
    private DeviceProtectedActivity activity;

    public OpenFeatureListClickListener(DeviceProtectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, FeatureListActivity.class));
    }
}
