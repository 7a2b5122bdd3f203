/*
 * Handles the keyboard Done action on the repeat field by hiding the keyboard and submitting the
 * form. It returns true to consume Done and false for any other action, which leaves default
 * handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RepeatPasswordEditorListener implements TextView.OnEditorActionListener {

  private CreateAccountFragment fragment;

  RepeatPasswordEditorListener(CreateAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean isHandled = false;
    if (EditorInfo.IME_ACTION_DONE == actionId) {
      fragment.controller.hideKeyboard();
      fragment.submitForm();
      isHandled = true;
    }
    return isHandled;
  }

}
