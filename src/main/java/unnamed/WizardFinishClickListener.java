package unnamed;

import android.view.View;

import com.dorrarex.antitheft.gui.wizard.FinishWizardActivity;

/**
 * Continue button of the last wizard step.
 */
public final class WizardFinishClickListener implements View.OnClickListener {
    private final FinishWizardActivity activity;

    public WizardFinishClickListener(FinishWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each click calls completeWizard again; the listener holds no state of its own.
        FinishWizardActivity.completeWizard(activity);
    }
}
