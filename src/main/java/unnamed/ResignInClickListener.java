/*
 * On click, asks the user of the main screen to confirm signing in again. The close button only
 * closes the dialog. The OK button hands off to ResignInConfirmListener, which reads the activity
 * kept here.
 */
package unnamed;

import android.view.View;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.main.MainActivity;

public final class ResignInClickListener implements View.OnClickListener {
    /**
     * This field is package-visible so that ResignInConfirmListener can reach the activity.
     */
    final MainActivity activity;

    public ResignInClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        new AlertDialogBuilder(activity)
                .setTitle(R.string.resign_in_title)
                .setMessage(R.string.resign_in_message)
                .setNegativeButton(R.string.close, null)
                .setPositiveButton(R.string.str_info_activity_button_ok, new ResignInConfirmListener(this))
                .show();
    }
}
