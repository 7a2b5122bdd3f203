/*
 * When the email field loses focus, shows EMPTY for empty text, and INVALID for text over 254
 * characters or not matching the pattern. A valid address leaves the current state as it is.
 */
package unnamed;

import android.view.View;

import com.dorrarex.antitheft.gui.wizard.EmailState;

final class SignInEmailFocusListener implements View.OnFocusChangeListener {
    private SignInFragment host;

    SignInEmailFocusListener(final SignInFragment host) {
        this.host = host;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        if (!hasFocus) {
            final String email = host.emailInput.getText().toString();
            if (email.isEmpty()) {
                host.showEmailState(EmailState.EMPTY);
            } else if (email.length() > 254 || !email.matches("^(?i)([a-z\\d%]+(\\.[a-z\\d]+)*[a-z\\d%+_-]*@.+\\..{2,6})$")) {
                host.showEmailState(EmailState.INVALID);
            }
        }
    }
}
