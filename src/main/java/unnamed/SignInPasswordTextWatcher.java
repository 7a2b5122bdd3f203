/*
 * Clears the password error on every text change by calling showPasswordError(true). This also
 * hides any sign-in error shown in the shared webRegErrorView.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class SignInPasswordTextWatcher implements TextWatcher {
    private final SignInFragment host;

    SignInPasswordTextWatcher(final SignInFragment host) {
        this.host = host;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        host.showPasswordError(true);
    }
}
