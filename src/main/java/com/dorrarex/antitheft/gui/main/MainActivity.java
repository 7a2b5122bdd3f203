/*
 * Base class for the main screens: it holds the shared state filter and receiver, the analytics
 * handle and the issue-to-listener map, and drives each subclass through onIssue. On every
 * onResume it walks Issue.values() in declaration order and passes the first issue whose
 * isActual() is true to the subclass. If no issue is active, onIssue is not called and the screen
 * keeps its last state. Subclasses must call super.onCreate before using issueHandlers or
 * getPortalText, because both are set up there.
 */
package com.dorrarex.antitheft.gui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;

import com.google.android.apps.analytics.GoogleAnalyticsHelper;
import com.dorrarex.antitheft.R;
import com.evvania.kmsshared.Issue;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.DeviceAdminDisabledListener;
import unnamed.LocationDisabledListener;
import unnamed.MainActivityClickListener;
import unnamed.MainActivityReceiver;
import unnamed.MainActivitySpan;
import unnamed.PressableSpan;
import unnamed.ResignInClickListener;
import unnamed.WizardNavigator;

public abstract class MainActivity extends Activity {

    /**
     * Static, so every subclass instance shares it; the static block adds its three actions once,
     * when the class loads.
     */
    static final IntentFilter stateIntentFilter = new IntentFilter();

    static {
        stateIntentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        stateIntentFilter.addAction("com.dorrarex.antitheft.intent.action.ACCOUNT_DELETED");
        stateIntentFilter.addAction("com.dorrarex.antitheft.intent.action.ACCOUNT_ACTIVATED");
    }

    final BroadcastReceiver stateReceiver = new MainActivityReceiver(this);
    final GoogleAnalyticsHelper analytics = GoogleAnalyticsHelper.getInstance();
    /**
     * Raw map from an Issue to a click listener. OK has no entry, so a lookup for OK returns null.
     */
    final Map issueHandlers = new HashMap();

    private WizardNavigator helper;
    private PressableSpan portalSpan;

    /**
     * Lets code outside the class rerun the private issue check on a given activity.
     */
    public static void refreshIssues(MainActivity activity) {
        activity.checkIssues();
    }

    public final void openPortal() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example")));
        analytics.sendEvent(GoogleAnalyticsHelper.Category.MainScreen, GoogleAnalyticsHelper.MainScreenAction.OpenPortal, null, null);
    }

    public final WizardNavigator getHelper() {
        return helper;
    }

    /**
     * Formats msgId with the portal name, then spans the first occurrence of that name. For
     * example, the format "Open %s now" with the name "Portal" gives "Open Portal now", so start
     * is 5 and end is 11. If a translation leaves the name out, indexOf returns -1 and the text is
     * returned with no link.
     */
    final SpannableString getPortalText(int msgId) {
        String portalName = getString(R.string.my_kaspersky);
        SpannableString portalText = new SpannableString(getString(msgId, portalName));
        int startIndex = portalText.toString().indexOf(portalName);
        if (startIndex >= 0) {
            int endIndex = startIndex + portalName.length();
            portalText.setSpan(portalSpan, startIndex, endIndex, 0);
        }
        return portalText;
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        helper = new WizardNavigator(this);
        portalSpan = new MainActivitySpan(this, this);

        // Filled once per creation. Subclasses read these entries in onIssue, which first runs
        // from onResume, after this point.
        issueHandlers.put(Issue.ACCOUNT_DELETED, new ResignInClickListener(this));
        issueHandlers.put(Issue.ACCOUNT_NOT_ACTIVE, new MainActivityClickListener(this));
        issueHandlers.put(Issue.DEVICE_ADMIN_DISABLED, new DeviceAdminDisabledListener(this));
        issueHandlers.put(Issue.LOCATION_DISABLED, new LocationDisabledListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkIssues();

        helper.showRateUsIfNeeded();
    }

    /**
     * The order of the Issue constants sets priority: the loop stops at the first active issue, so
     * when two are active at once, only the earlier one is shown.
     */
    private void checkIssues() {
        for (Issue issue : Issue.values()) {
            if (issue.isActual()) {
                onIssue(issue);
                break;
            }
        }
    }

    abstract void onIssue(Issue issue);

    public final void showAccountNotValidatedDialog() {
        new AlertDialogBuilder(this).setTitle(R.string.kis_dialogs_account_not_validated_title)
                .setMessage(R.string.kis_dialogs_account_not_validated_body)
                .setNegativeButton(R.string.close, null).show();
    }
}
