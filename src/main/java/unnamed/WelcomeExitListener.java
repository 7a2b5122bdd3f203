/*
 * Dialog click listener that finishes WelcomeActivity whichever button was pressed, since the
 * which argument is not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.antitheft.gui.wizard.WelcomeActivity;

public final class WelcomeExitListener implements DialogInterface.OnClickListener {
    private WelcomeActivity activity;

    public WelcomeExitListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
