/*
 * When the password field loses focus while empty, shows the enter-password error through
 * showPasswordError(false). Gaining focus, or a non-empty password, changes nothing.
 */
package unnamed;

import android.view.View;

final class SignInPasswordFocusListener implements View.OnFocusChangeListener {
    private final SignInFragment host;

    SignInPasswordFocusListener(final SignInFragment host) {
        this.host = host;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        if (!hasFocus) {
            final String password = host.passwordInput.getText().toString();
            if (password.isEmpty()) {
                host.showPasswordError(false);
            }
        }
    }
}
