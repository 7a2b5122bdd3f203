/*
 * Click listener that moves the setup wizard to the CONNECT step through the WizardNavigator it is
 * given; the WelcomeActivity passed in is only stored.
 */
package unnamed;

import android.view.View;

import com.dorrarex.antitheft.gui.wizard.WelcomeActivity;
import com.evvania.kmsshared.WizardStep;

public final class WelcomeConnectListener implements View.OnClickListener {
    private WelcomeActivity activity;
    private WizardNavigator controller;

    public WelcomeConnectListener(final WelcomeActivity activity, final WizardNavigator controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public final void onClick(final View v) {
        controller.setWizardStep(WizardStep.CONNECT);
    }
}
