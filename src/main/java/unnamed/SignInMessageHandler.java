/*
 * Processes messages for SignInFragment by switching on message.what. Code 3 only hides the
 * loading progress. Code 8 hides the progress, then reads arg1 as the sign-in outcome. For 0 it
 * logs success to analytics and AppsFlyer and moves the wizard to PRE_DEVICE_ADMIN. For -1 it maps
 * arg2 to a RegistrationError and shows that error's text in webRegErrorView.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.google.android.apps.analytics.GoogleAnalyticsHelper;
import com.dorrarex.antitheft.gui.wizard.SignInActivity;
import com.dorrarex.antitheft.gui.wizard.TrackedActivity;
import com.dorrarex.components.appsflyer.AppsFlyerEvent;
import com.norsavia.shared.RegistrationError;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.WizardStep;

final class SignInMessageHandler extends DeferredHandler {
    private SignInFragment host;

    SignInMessageHandler(final SignInFragment host) {
        this.host = host;
    }

    @Override
    public final void process(final Message message) {
        switch (message.what) {
            case 3:
                // host.host is the fragment's ProgressHost field, which onDetach sets to null.
                host.host.hideProgress();
                break;
            case 8:
                host.host.hideProgress();
                // arg1 values other than 0 and -1 leave only the progress hidden.
                switch (message.arg1) {
                    case 0:
                        SignInActivity.analytics.sendEvent(GoogleAnalyticsHelper.Category.Installation, GoogleAnalyticsHelper.InstallationAction.SignIn, "Signed in successfully", null);
                        AppsFlyerLib.sendTrackingWithEvent(KMSApplication.appContext, AppsFlyerEvent.EXISTING_ACCOUNT.getEventName(), "");
                        host.controller.setWizardStep(WizardStep.PRE_DEVICE_ADMIN);
                        break;
                    case -1:
                        // arg2 carries an error code, which UcpAccountHelper turns into a
                        // RegistrationError.
                        final RegistrationError error = UcpAccountHelper.toRegistrationError(message.arg2);
                        // GeneralError is not sent to analytics, but its text is still shown
                        // below.
                        if (error != RegistrationError.GeneralError) {
                            TrackedActivity.analytics.sendEvent(GoogleAnalyticsHelper.Category.Installation,
                                    GoogleAnalyticsHelper.InstallationAction.SignIn,
                                    error.getAnalyticsError(),
                                    null);
                        }
                        host.webRegErrorView.setVisibility(View.VISIBLE);
                        host.webRegErrorView.setText(error.getTextResId());
                        break;
                }
        }
    }
}
