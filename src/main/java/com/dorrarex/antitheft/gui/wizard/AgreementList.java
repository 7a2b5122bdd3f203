/*
 * Shows the EULA and the privacy statement as two collapsible web views, with accept and decline
 * buttons for the wizard. The EULA HTML is loaded from a raw resource in onCreate. The
 * privacy-statement view, the progress dialog and the presenter are left to
 * PrivacyStatementHandler and LicenseLoadTask, which receive the activity and reach its private
 * fields through the static accessors. The presenter is resumed and paused with the activity.
 * Accept moves the wizard to the sign-in step and sends two installation events, and decline just
 * finishes.
 */
package com.dorrarex.antitheft.gui.wizard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsHelper;
import com.google.android.apps.analytics.GoogleAnalyticsHelper.Category;
import com.google.android.apps.analytics.GoogleAnalyticsHelper.InstallationAction;
import com.dorrarex.antitheft.R;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.WizardStep;

import unnamed.PrivacyStatementHandler;
import unnamed.LicenseLoadTask;
import unnamed.DeferredHandler;
import unnamed.WizardNavigator;

public class AgreementList extends Activity implements OnClickListener {

    private DeferredHandler presenter;
    private WebView eulaWebView;
    private WebView ppWebView;
    private ProgressDialog progressDialog;
    private WizardNavigator backKeyHandler;

    /**
     * These static accessors let code outside the class read private fields when it holds an
     * instance of the activity.
     */
    public static ProgressDialog getProgressDialog(AgreementList activity) {
        return activity.progressDialog;
    }

    public static WebView getPpWebView(AgreementList activity) {
        return activity.ppWebView;
    }

    public static DeferredHandler getPresenter(AgreementList activity) {
        return activity.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreements);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        progressDialog = new ProgressDialog(this);
        // With cancelable set to false, the back key does not dismiss the dialog while something
        // is loading.
        progressDialog.setCancelable(false);
        backKeyHandler = new WizardNavigator(this);
        eulaWebView = (WebView) findViewById(R.id.eula_text);
        // The whole license is read as text from the raw resource and handed to the view as UTF-8
        // HTML.
        eulaWebView.loadData(Utils.readRawResourceText(R.raw.license, this), "text/html; charset=UTF-8", null);

        ppWebView = (WebView) findViewById(R.id.pp_agreement_webview);

        findViewById(R.id.accept).setOnClickListener(this);
        findViewById(R.id.decline).setOnClickListener(this);
        findViewById(R.id.eula_title).setOnClickListener(this);
        findViewById(R.id.pp_title).setOnClickListener(this);

        // This is assigned before LicenseLoadTask starts, so getPresenter returns it by the time
        // the task runs.
        presenter = new PrivacyStatementHandler(this);

        new LicenseLoadTask(this).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.pause();
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press goes to the navigator, and its return value decides whether the event
        // counts as consumed. Keys are never passed on to the base class.
        return backKeyHandler.onBackPressed(keyCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.eula_title:
            View eulaView = eulaWebView;
            // A GONE view is expanded and a VISIBLE one is collapsed. INVISIBLE matches neither
            // case, so a click then changes nothing.
            switch (eulaView.getVisibility()) {
            case View.GONE:
                toggleAgreement(true, (TextView) view, eulaView);
                break;
            case View.VISIBLE:
                toggleAgreement(false, (TextView) view, eulaView);
                break;
            }
            break;
        case R.id.pp_title:
            View ppView = ppWebView;
            switch (ppView.getVisibility()) {
            case View.GONE:
                toggleAgreement(true, (TextView) view, ppView);
                break;

            case View.VISIBLE:
                toggleAgreement(false, (TextView) view, ppView);
                break;
            }

            break;
        case R.id.accept:
            // Navigation is requested first, and then both the "shown" and "accepted" events are
            // sent, in that order.
            backKeyHandler.navigateTo(WizardStep.SIGN_IN);
            GoogleAnalyticsHelper analytics = GoogleAnalyticsHelper.getInstance();
            analytics.sendEvent(Category.Installation, InstallationAction.ShowAgreement, null, null);
            analytics.sendEvent(Category.Installation, InstallationAction.AgreementAccepted, null,
                    null);
            break;

        case R.id.decline:
            finish();
            break;
        }
    }

    /**
     * Keeps the title in step with its view. The arrow points up and the "pressed" colour is used
     * while the view is expanded, and the reverse applies while it is collapsed.
     */
    private void toggleAgreement(boolean show, TextView title, View viewToShow) {
        if (show) {
            // The arguments are left, top, right and bottom drawables, and 0 means none, so only a
            // right-side arrow is shown.
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.license_arrow_up, 0);
            title.setTextColor(getResources().getColor(R.color.wizardLicenceTitlePressed));
            viewToShow.setVisibility(View.VISIBLE);
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.license_arrow_down, 0);
            title.setTextColor(getResources().getColor(R.color.wizardLicenceTitle));
            viewToShow.setVisibility(View.GONE);
        }
    }
}
