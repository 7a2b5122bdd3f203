/*
 * Clickable span set over the whole forgot-password text in SignInFragment. A tap first logs a
 * ForgotPassword installation event to analytics, then opens the password restore page using the
 * application context of the fragment's activity.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsHelper;
import com.dorrarex.antitheft.gui.wizard.SignInActivity;

final class ForgotPasswordSpan extends PressableSpan {
    private SignInFragment host;

    ForgotPasswordSpan(final SignInFragment host, final Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public final void onClick(final View widget) {
        SignInActivity.analytics.sendEvent(GoogleAnalyticsHelper.Category.Installation, GoogleAnalyticsHelper.InstallationAction.ForgotPassword, null, null);
        UcpAccountHelper.openRestorePasswordPage(host.getActivity().getApplicationContext());
    }
}
