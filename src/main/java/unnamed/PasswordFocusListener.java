/*
 * When the password field loses focus, applies submitForm's length and character tests and sets
 * the error background if they fail; it never clears that mark.
 */
package unnamed;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {

  private CreateAccountFragment fragment;

  PasswordFocusListener(CreateAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    String text = fragment.passwordField.getText().toString();
    if (!hasFocus) {
      if (text.length() < 8 || !text.matches("^(?!.*\\s)(?=.*[a-zа-яё" + "A-ZА-ЯЁ\\d])[a-zа-яё" + "A-ZА-ЯЁ\\d~!?@#$%^&*_\\-+()\\[\\]{}></|\"'\\.,:;\\\\]+$")) {
        fragment.markPasswordInvalid();
      }
    }
  }

}
