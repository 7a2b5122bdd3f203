/*
 * Resets the email field to its VALID look on every text change, hiding any error until the next
 * focus loss or sign-in attempt. Only onTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorrarex.antitheft.gui.wizard.EmailState;

final class SignInEmailTextWatcher implements TextWatcher {
    private SignInFragment host;

    SignInEmailTextWatcher(final SignInFragment host) {
        this.host = host;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        host.showEmailState(EmailState.VALID);
    }
}
