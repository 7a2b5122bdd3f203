package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dorrarex.antitheft.gui.main.MainActivity;

/**
 * Fixes the "location off" issue by opening the system location settings.
 */
public final class LocationDisabledListener implements View.OnClickListener {
    private final MainActivity activity;

    public LocationDisabledListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
