/*
 * Click listener that launches the system screen for setting a new device password with the
 * SET_NEW_PASSWORD action, started from the unlocked screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrarex.antitheft.gui.lock.UnlockedActivity;

public final class SetPasswordClickListener implements View.OnClickListener {
    private UnlockedActivity activity;

    public SetPasswordClickListener(UnlockedActivity unlockedActivity) {
        this.activity = unlockedActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
    }
}
