/*
 * Marks the email VALID on every edit, clearing any error and showing the confirmation note; the
 * real check waits for focus loss or submit. The before and after hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorrarex.antitheft.gui.wizard.EmailState;

final class EmailTextWatcher implements TextWatcher {

  private CreateAccountFragment fragment;

  EmailTextWatcher(CreateAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    fragment.showEmailState(EmailState.VALID);
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void afterTextChanged(Editable s) {

  }

}
