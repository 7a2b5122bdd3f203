/*
 * Hosts CreateAccountFragment and serves as its progress host. The current progress message is the
 * single piece of state. It is saved to the bundle and shown again when the activity is recreated,
 * so the progress dialog survives rotation. The action-bar Up button and the back key both leave
 * for SignInActivity.
 */
package com.dorrarex.antitheft.gui.wizard;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.dorrarex.antitheft.R;

import unnamed.CreateAccountFragment;
import unnamed.ProgressHost;
import unnamed.WizardNavigator;

public class CreateAccountActivity extends TrackedActivity implements ProgressHost {

    private ProgressDialog progressDialog;
    private String dialogMessage;
    private WizardNavigator backKeyHandler;

    public static WizardNavigator getBackKeyHandler(CreateAccountActivity activity) {
        return activity.backKeyHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        FragmentManager fragmentManager = getFragmentManager();
        String tag = "CREATE_ACCOUNT_FRAGMENT";
        // Looking the fragment up by tag lets a recreated activity reuse the restored fragment
        // instead of adding a second copy.
        CreateAccountFragment fragment = (CreateAccountFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new CreateAccountFragment();
            fragmentManager.beginTransaction().add(R.id.container, fragment, tag).commit();
        }
        backKeyHandler = new WizardNavigator(this);
        backKeyHandler.configureActionBar(getActionBar());

        // A message found here means progress was showing when the state was saved, so the dialog
        // is reopened with the same text.
        if (savedInstanceState != null) {
            dialogMessage = savedInstanceState.getString("DIALOG_MESSAGE");
            if (dialogMessage != null) {
                progressDialog.setMessage(dialogMessage);
                progressDialog.show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {

        case android.R.id.home:
            finishToSignIn();
            break;

        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    /**
     * A null message behaves like hideProgress, so callers can hide the dialog through either
     * method.
     */
    @Override
    public final void showProgress(String message) {
        dialogMessage = message;

        if (dialogMessage == null) {
            progressDialog.cancel();
        } else {
            progressDialog.setMessage(dialogMessage);
            progressDialog.show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key is written only while progress is showing. When it is absent, getString returns
        // null on restore and the dialog stays hidden.
        if (dialogMessage != null) {
            outState.putString("DIALOG_MESSAGE", dialogMessage);
        }
    }

    @Override
    public final void hideProgress() {
        dialogMessage = null;
        progressDialog.cancel();
    }

    /**
     * The keyboard is hidden before finish(), and the sign-in screen is then started as a new
     * activity.
     */
    private void finishToSignIn() {
        backKeyHandler.hideKeyboard();
        finish();
        startActivity(new Intent(this, SignInActivity.class));
    }

    /**
     * Back is consumed and returns to sign-in, while every other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finishToSignIn();
            break;

        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }
}
