/*
 * Account sign-up form that validates the email, the password and its repeat, then starts account
 * creation on a background thread. The helper listener classes keep a reference to this fragment
 * and read or update its package-private fields, so those views must be bound in onCreateView
 * before any listener fires. host is set in onAttach and controller in onActivityCreated, and
 * submitForm needs both. Progress is shown before the worker starts and is hidden by
 * RegistrationHandler when the result message arrives.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.wizard.CreateAccountActivity;
import com.dorrarex.antitheft.gui.wizard.EmailState;

public final class CreateAccountFragment extends HandlerFragment implements View.OnClickListener {
  EditText emailField;
  private TextView emailErrorView;
  private TextView confWillBeSentView;
  EditText passwordField;
  EditText repeatPasswordField;
  TextView webRegErrorView;
  CheckBox subscribeCheckBox;
  /**
   * Navigator taken from the host activity in onActivityCreated; submitForm and
   * RepeatPasswordEditorListener use it to hide the keyboard, and RegistrationHandler uses it to
   * advance the wizard.
   */
  WizardNavigator controller;
  ProgressHost host;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_create_account, container, false /* attachToRoot */);

    emailField = (EditText) v.findViewById(R.id.email);
    emailErrorView = (TextView) v.findViewById(R.id.email_error);
    confWillBeSentView = (TextView) v.findViewById(R.id.conf_will_be_sent);

    emailField.addTextChangedListener(new EmailTextWatcher(this));
    emailField.setOnFocusChangeListener(new EmailFocusListener(this));

    passwordField = (EditText) v.findViewById(R.id.password);
    // Keeps the default typeface on the masked field; the transformation method set next only
    // masks the characters.
    passwordField.setTypeface(Typeface.DEFAULT);
    passwordField.setTransformationMethod(new PasswordTransformationMethod());
    passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));
    passwordField.addTextChangedListener(new PasswordTextWatcher(this));

    repeatPasswordField = (EditText) v.findViewById(R.id.repeat_password);
    repeatPasswordField.setTypeface(Typeface.DEFAULT);
    repeatPasswordField.setTransformationMethod(new PasswordTransformationMethod());
    webRegErrorView = (TextView) v.findViewById(R.id.webreg_error);
    repeatPasswordField.setOnEditorActionListener(new RepeatPasswordEditorListener(this));
    repeatPasswordField.addTextChangedListener(new RepeatPasswordTextWatcher(this));
    repeatPasswordField.setOnFocusChangeListener(new RepeatPasswordFocusListener(this));

    // Only the create button routes to onClick; the Done action on the repeat field calls
    // submitForm directly.
    v.findViewById(R.id.create_account).setOnClickListener(this);

    subscribeCheckBox = (CheckBox) v.findViewById(R.id.subscribe_to_news);

    TextView passwordRequirements = (TextView) v.findViewById(R.id.password_requirements);
    String phrase8 = getString(R.string.eight_characters);
    String phrasea = getString(R.string.a_digit);
    String phraseA = getString(R.string.an_uppercase_letter);
    String phrasez = getString(R.string.a_lowercase_letter);
    // Each phrase must appear in the formatted sentence, because the first occurrence that indexOf
    // finds below becomes that phrase's span start.
    String reqirementsText = getString(R.string.the_password_must_contain, phrase8, phrasea, phraseA, phrasez);

    SpannableString requirementsSS = new SpannableString(reqirementsText);
    final int errorRGB = getResources().getColor(R.color.errorText);
    final int validRGB = getResources().getColor(R.color.colorPrimary);
    final int start8 = requirementsSS.toString().indexOf(phrase8);
    final int starta = requirementsSS.toString().indexOf(phrasea);
    final int startA = requirementsSS.toString().indexOf(phraseA);
    final int startz = requirementsSS.toString().indexOf(phrasez);
    // All four phrases start in the error colour, and PasswordRequirementsWatcher recolours them
    // as the password changes; e.g. a 12-character phrase8 starting at index 26 is coloured from
    // 26 to 38.
    requirementsSS.setSpan(new ForegroundColorSpan(errorRGB), start8, start8 + phrase8.length(), 0);
    requirementsSS.setSpan(new ForegroundColorSpan(errorRGB), starta, starta + phrasea.length(), 0);
    requirementsSS.setSpan(new ForegroundColorSpan(errorRGB), startA, startA + phraseA.length(), 0);
    requirementsSS.setSpan(new ForegroundColorSpan(errorRGB), startz, startz + phrasez.length(), 0);
    passwordRequirements.setText(requirementsSS);

    // A second watcher on passwordField that runs alongside PasswordTextWatcher: that one resets
    // the field background, while this one recolours the requirement phrases in the same
    // SpannableString.
    passwordField.addTextChangedListener(new PasswordRequirementsWatcher(this,
            requirementsSS, validRGB, start8, phrase8, errorRGB, starta, phrasea, startA, phraseA, startz, phrasez,
            passwordRequirements));

    return v;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Set once the activity exists; until then controller is null, and submitForm and the Done
    // action depend on it.
    controller = CreateAccountActivity.getBackKeyHandler((CreateAccountActivity) getActivity());
  }

  /**
   * Supplies a RegistrationHandler, which reacts to the account-creation result message with what
   * 8.
   */
  @Override public DeferredHandler createHandler() {
    return new RegistrationHandler(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.create_account:
        submitForm();
        break;
    }
  }

  /**
   * The host activity must implement ProgressHost; it is cleared in onDetach so callbacks after
   * detach see null.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    host = (ProgressHost) activity;
  }

  @Override public void onDetach() {
    host = null;
    super.onDetach();
  }

  /**
   * Checks the email, then the password, then the repeat; the first failure marks its field and
   * returns, so later fields are not checked. Only when all three pass does it hide the keyboard,
   * show progress and start the worker, which reports back through the fragment's handler.
   */
  void submitForm() {
    String email = emailField.getText().toString();
    if (email.isEmpty()) {
      showEmailState(EmailState.EMPTY);
      return;
    } else if (email.length() <= 254
            && email.matches("^(?i)([a-z\\d%]+(\\.[a-z\\d]+)*[a-z\\d%+_-]*@.+\\..{2,6})$")) {
      showEmailState(EmailState.VALID);
    } else {
      showEmailState(EmailState.INVALID);
      return;
    }
    String password = passwordField.getText().toString();
    // Requires at least 8 characters, no whitespace, at least one Latin or Cyrillic letter or
    // digit, and only letters, digits and the listed punctuation; e.g. abcdefg1 passes and abc
    // 1234 fails on the space.
    if (password.length() < 8
            || !password.matches("^(?!.*\\s)(?=.*[a-zа-яё" + "A-ZА-ЯЁ\\d])[a-zа-яё" + "A-ZА-ЯЁ\\d~!?@#$%^&*_\\-+()\\[\\]{}></|\"'\\.,:;\\\\]+$")) {
      markPasswordInvalid();
      return;
    }
    // Exact, case-sensitive comparison with the repeat field.
    if (!password.equals(repeatPasswordField.getText().toString())) {
      showRepeatPasswordError(true);
      return;
    }

    controller.hideKeyboard();
    // host is null after onDetach, so this line needs the fragment to be attached.
    host.showProgress(getString(R.string.creating_my_kaspersky_account));

    // Launch the creation process
    new Thread(new AccountCreationTask(this, email, password)).start();
  }

  /**
   * EMPTY and INVALID show an error and hide the confirmation note; VALID restores the normal
   * background, shows the note and hides the error. A null state throws NullPointerException at
   * the switch.
   */
  public void showEmailState(EmailState state) {
    // Looked up from the activity on each call rather than read from the controller field, which
    // stays null until onActivityCreated.
    final WizardNavigator controller = CreateAccountActivity.getBackKeyHandler((CreateAccountActivity) getActivity());
    final int errorTxtId;
    switch (state) {
      case EMPTY:
        errorTxtId = R.string.empty_email;
        controller.showError(emailField, emailErrorView, errorTxtId);
        confWillBeSentView.setVisibility(View.INVISIBLE);
        break;
      case INVALID:
        errorTxtId = R.string.enter_valid_email;
        controller.showError(emailField, emailErrorView, errorTxtId);
        confWillBeSentView.setVisibility(View.INVISIBLE);
        break;
      case VALID:
        emailField.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg));
        confWillBeSentView.setVisibility(View.VISIBLE);
        emailErrorView.setVisibility(View.INVISIBLE);
        break;
      default:
        throw new IllegalArgumentException("EmailState: " + state);
    }
  }

  final void markPasswordInvalid() {
    passwordField.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
  }

  /**
   * true marks the repeat field and shows the mismatch text in webRegErrorView, and false resets
   * both. RegistrationHandler writes server errors into the same view, so clearing it here hides
   * those too.
   */
  void showRepeatPasswordError(boolean error) {
    if (error) {
      repeatPasswordField.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
      webRegErrorView.setText(R.string.passwords_differ);
      webRegErrorView.setVisibility(View.VISIBLE);
    } else {
      repeatPasswordField.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg));
      webRegErrorView.setVisibility(View.INVISIBLE);
    }
  }

}
