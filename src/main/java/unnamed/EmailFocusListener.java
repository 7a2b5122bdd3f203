/*
 * When the email field loses focus, runs the same empty, 254-character and pattern tests as
 * submitForm and shows EMPTY or INVALID. A valid address leaves the state that EmailTextWatcher
 * set.
 */
package unnamed;

import android.view.View;

import com.dorrarex.antitheft.gui.wizard.EmailState;

final class EmailFocusListener implements View.OnFocusChangeListener {

  private CreateAccountFragment fragment;

  EmailFocusListener(CreateAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      String email = fragment.emailField.getText().toString();
      if (email.isEmpty()) {
        fragment.showEmailState(EmailState.EMPTY);
      } else if (email.length() > 254
              || !email.matches("^(?i)([a-z\\d%]+(\\.[a-z\\d]+)*[a-z\\d%+_-]*@.+\\..{2,6})$")) {
        fragment.showEmailState(EmailState.INVALID);
      }
    }
  }

}
