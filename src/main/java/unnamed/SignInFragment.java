/*
 * Sign-in screen of the setup wizard. onCreate shows a loading progress and starts AppInitTask on
 * a new thread. onCreateView wires the forgot-password span, the email and password listeners and
 * both buttons. attemptSignIn checks the input and starts SignInTask on another thread.
 * SignInMessageHandler, made by createHandler, receives messages sent to the fragment's handler
 * and updates the progress and error views. The activity must be both a ProgressHost and a
 * SignInActivity.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsHelper;
import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.wizard.EmailState;
import com.dorrarex.antitheft.gui.wizard.SignInActivity;
import com.evvania.kmsshared.WizardStep;

public final class SignInFragment extends HandlerFragment implements View.OnClickListener {

    /**
     * Set in onActivityCreated; onClick and attemptSignIn depend on it, so they need that step to
     * have run.
     */
    WizardNavigator controller;
    private TextView emailErrorView;
    /**
     * Shared with SignInMessageHandler, which shows sign-in errors here, and with
     * showPasswordError, which shows the missing-password message here.
     */
    TextView webRegErrorView;
    /**
     * Package-visible so the focus listeners can read the typed text directly.
     */
    EditText emailInput, passwordInput;

    /**
     * Set in onAttach and cleared in onDetach; SignInMessageHandler reaches it as host.host to
     * hide the progress.
     */
    ProgressHost host;

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement ProgressHost, or this cast throws
        // ClassCastException.
        host = (ProgressHost) activity;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading text stays up until AppInitTask posts message 3, which SignInMessageHandler
        // turns into hideProgress.
        host.showProgress(getString(R.string.str_app_loading));

        // Application init runs on a new background thread rather than the caller's thread;
        // AppInitTask reports back through getHandler.
        final AppInitTask task = new AppInitTask(this);
        final Thread thread = new Thread(task);
        thread.start();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_sign_in, container, false);
        final TextView forgotPassword = (TextView) v.findViewById(R.id.forgot_password);
        forgotPassword.setMovementMethod(new ClickableSpanMovementMethod());
        final String text = getString(R.string.forgot_password);
        final SpannableString ss = new SpannableString(text);
        final ForgotPasswordSpan span = new ForgotPasswordSpan(this, getActivity());
        // The span runs from 0 to the text length, so a tap anywhere on the text reaches
        // ForgotPasswordSpan.
        ss.setSpan(span, 0, text.length(), 0);
        forgotPassword.setText(ss, TextView.BufferType.SPANNABLE);

        emailErrorView = (TextView) v.findViewById(R.id.email_error);
        webRegErrorView = (TextView) v.findViewById(R.id.webreg_error);
        emailInput = (EditText) v.findViewById(R.id.email);
        emailInput.addTextChangedListener(new SignInEmailTextWatcher(this));
        emailInput.setOnFocusChangeListener(new SignInEmailFocusListener(this));
        passwordInput = (EditText) v.findViewById(R.id.password);
        passwordInput.addTextChangedListener(new SignInPasswordTextWatcher(this));
        passwordInput.setOnFocusChangeListener(new SignInPasswordFocusListener(this));
        passwordInput.setTypeface(Typeface.DEFAULT);
        // The transformation masks the typed characters, and the editor action listener lets the
        // keyboard's Done key start sign-in.
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));

        // Both buttons route to onClick, which tells them apart by view id.
        v.findViewById(R.id.sign_in).setOnClickListener(this);
        v.findViewById(R.id.create_account).setOnClickListener(this);

        return v;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the hosting activity to be a SignInActivity.
        controller = SignInActivity.getWizardHelper((SignInActivity) getActivity());
    }

    @Override
    public final void onClick(final View v) {
        // Ids other than sign_in and create_account are ignored.
        switch (v.getId()) {
            case R.id.sign_in:
                attemptSignIn();
                break;
            case R.id.create_account:
                controller.navigateTo(WizardStep.CREATE_ACCOUNT);
                break;
        }
    }

    @Override
    public final void onDetach() {
        host = null;
        super.onDetach();
    }

    @Override
    public final DeferredHandler createHandler() {
        // Messages sent through getHandler, such as code 3 from AppInitTask, are processed by this
        // handler.
        return new SignInMessageHandler(this);
    }

    public final void showEmailState(final EmailState state) {
        // The navigator is looked up from the activity on each call instead of using controller.
        final WizardNavigator helper = SignInActivity.getWizardHelper((SignInActivity) getActivity());
        switch (state) {
            case VALID:
                emailInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg));
                emailErrorView.setVisibility(View.INVISIBLE);
                break;
            case EMPTY:
                helper.showError(emailInput, emailErrorView, R.string.empty_email);
                break;
            case INVALID:
                helper.showError(emailInput, emailErrorView, R.string.enter_valid_email);
                break;
            default:
                // Any state outside VALID, EMPTY and INVALID throws IllegalArgumentException.
                throw new IllegalArgumentException("EmailState: " + state);
        }
    }

    final void attemptSignIn() {
        final String email = emailInput.getText().toString();
        if (email.isEmpty()) {
            showEmailState(EmailState.EMPTY);
        } else if (email.length() <= 254 && email.matches("^(?i)([a-z\\d%]+(\\.[a-z\\d]+)*[a-z\\d%+_-]*@.+\\..{2,6})$")) {
            showEmailState(EmailState.VALID);

            final String password = passwordInput.getText().toString();
            if (password.isEmpty()) {
                showPasswordError(false);
            } else {
                controller.hideKeyboard();

                // SignInMessageHandler hides this progress when it gets message code 3 or 8.
                host.showProgress(getString(R.string.signing_in));

                SignInTask signInTask = new SignInTask(this, email, password);
                final Thread thread = new Thread(signInTask);
                thread.start();
            }
        } else {
            showEmailState(EmailState.INVALID);
            SignInActivity.analytics.sendEvent(GoogleAnalyticsHelper.Category.Installation, GoogleAnalyticsHelper.InstallationAction.SignIn, "Invalid e-mail", null);
        }
    }

    /**
     * true clears the password error: normal background, and webRegErrorView hidden and emptied.
     * false shows the enter-password error. Because webRegErrorView also holds sign-in errors, any
     * password edit clears those as well.
     */
    void showPasswordError(final boolean enter) {
        if (enter) {
            passwordInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg));
            webRegErrorView.setVisibility(View.INVISIBLE);
            webRegErrorView.setText("");
        } else {
            passwordInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
            webRegErrorView.setVisibility(View.VISIBLE);
            webRegErrorView.setText(R.string.enter_password);
        }
    }
}
