/*
 * When the repeat field loses focus, shows the mismatch error if it differs from the password; a
 * match leaves the current state as it is.
 */
package unnamed;

import android.view.View;

final class RepeatPasswordFocusListener implements View.OnFocusChangeListener {

  private CreateAccountFragment fragment;

  RepeatPasswordFocusListener(CreateAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      if (!fragment.passwordField.getText().toString().equals(fragment.repeatPasswordField.getText().toString())) {
        fragment.showRepeatPasswordError(true);
      }
    }
  }

}
