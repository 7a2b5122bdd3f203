package unnamed;

import android.view.View;

import com.dorrarex.antitheft.gui.wizard.ConnectActivity;
import com.evvania.kmsshared.WizardStep;

/**
 * Connect button: stores the agreements step and opens it.
 */
public final class ConnectClickListener implements View.OnClickListener {
    private final ConnectActivity activity;

    public ConnectClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ConnectActivity.getBackKeyHandler(activity).setWizardStep(WizardStep.AGREEMENTS);
    }
}
