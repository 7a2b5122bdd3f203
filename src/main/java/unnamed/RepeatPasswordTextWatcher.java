/*
 * Each edit of the repeat field clears the mismatch mark and hides webRegErrorView, including any
 * server error text; the mismatch is checked again on focus loss or submit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class RepeatPasswordTextWatcher implements TextWatcher {

  private CreateAccountFragment fragment;

  RepeatPasswordTextWatcher(CreateAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    fragment.showRepeatPasswordError(false);
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void afterTextChanged(Editable s) {

  }

}
