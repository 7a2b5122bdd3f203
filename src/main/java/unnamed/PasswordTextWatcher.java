/*
 * Any edit of the password field restores its normal background and clears the error mark set by
 * submitForm or PasswordFocusListener; the field is checked again only on focus loss or submit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorrarex.antitheft.R;

final class PasswordTextWatcher implements TextWatcher {

  private CreateAccountFragment fragment;

  PasswordTextWatcher(CreateAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    fragment.passwordField.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.edit_text_bg));
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void afterTextChanged(Editable s) {

  }

}
