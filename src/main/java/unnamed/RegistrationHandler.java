/*
 * Handles the account-creation result posted to the fragment's handler. Message what 8 hides the
 * progress shown by submitForm. Then arg1 0 moves the wizard to the pre-device-admin step and logs
 * sign-up analytics, while arg1 -1 maps arg2 to a RegistrationError and shows its text in
 * webRegErrorView.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.google.android.apps.analytics.GoogleAnalyticsHelper.Category;
import com.google.android.apps.analytics.GoogleAnalyticsHelper.InstallationAction;
import com.dorrarex.antitheft.gui.wizard.TrackedActivity;
import com.dorrarex.components.appsflyer.AppsFlyerEvent;
import com.norsavia.shared.RegistrationError;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.WizardStep;

final class RegistrationHandler extends DeferredHandler {

  private CreateAccountFragment fragment;

  RegistrationHandler(CreateAccountFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Messages with any other what are ignored, and for what 8 an arg1 other than 0 or -1 still
   * hides the progress. host must be set, so the fragment must be attached.
   */
  @Override public final void process(Message message) {
    switch (message.what) {
      case 8:
        fragment.host.hideProgress();
        switch (message.arg1) {
          case 0:
            fragment.controller.setWizardStep(WizardStep.PRE_DEVICE_ADMIN);
            TrackedActivity.analytics.sendEvent(Category.Installation, InstallationAction.SignUp, "Signed up successfully", null);
            AppsFlyerLib.sendTrackingWithEvent(KMSApplication.appContext, AppsFlyerEvent.NEW_ACCOUNT.getEventName(), "");
            break;
          case -1:
            RegistrationError error = UcpAccountHelper.toRegistrationError(message.arg2);
            // GeneralError is shown to the user but not sent to analytics.
            if (error != RegistrationError.GeneralError) {
              TrackedActivity.analytics.sendEvent(Category.Installation, InstallationAction.SignUp, error.getAnalyticsError(), null);
            }
            fragment.webRegErrorView.setVisibility(View.VISIBLE);
            fragment.webRegErrorView.setText(error.getTextResId());
            break;
        }
        break;
    }
  }

}
