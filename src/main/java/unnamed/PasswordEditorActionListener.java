/*
 * Lets the keyboard's Done action on the password field start sign-in through
 * SignInFragment.attemptSignIn.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    private SignInFragment host;

    PasswordEditorActionListener(final SignInFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        final boolean handled;
        // Other actions return false, so they stay unconsumed and the TextView applies its default
        // handling.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            host.attemptSignIn();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
