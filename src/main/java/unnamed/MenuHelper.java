package unnamed;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options menu of the secondary main screens: the action bar's home arrow closes the screen.
 */
public final class MenuHelper {
    private final Activity activity;

    public MenuHelper(Activity activity) {
        this.activity = activity;
    }

    public final boolean handleOptionsItem(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
