/*
 * Shows the feature table screen: an illustration, a connection state line, four feature rows with
 * tick or cross icons, and either a fix button or a summary with a linked portal name.
 * MainActivity's onResume calls onIssue with the first active issue. Each case then hands a fixed
 * set of resources to updateFeatures, which applies them together. The base class's state receiver
 * is registered only between onResume and onPause.
 */
package com.dorrarex.antitheft.gui.main;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarex.antitheft.R;
import com.evvania.kmsshared.Issue;

import unnamed.ClickableSpanMovementMethod;
import unnamed.MenuHelper;
import unnamed.WizardNavigator;

public class FeatureListActivity extends MainActivity {
    private MenuHelper menuHelper;
    private TextView summaryView;

    private ImageView featuresImageView;
    private TextView connectedStateView;
    private TextView lockAndLocateView;
    private TextView mugshotView;
    private TextView alarmView;
    private TextView dataWipeView;
    private Button fixIssueButton;

    private boolean isTablet;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.activity_features_list);
        getHelper();

        WizardNavigator.configureActionBar(getActionBar());

        // Read from a boolean resource, whose value can differ by screen configuration, to choose
        // between tablet and phone illustrations.
        isTablet = getResources().getBoolean(R.bool.is_tablet);

        menuHelper = new MenuHelper(this);
        summaryView = (TextView) findViewById(R.id.connected_to_mykaspersky_summary);
        // Set once here so that the portal link span later placed on this view by getPortalText
        // receives taps.
        summaryView.setMovementMethod(new ClickableSpanMovementMethod());

        connectedStateView = (TextView) findViewById(R.id.connected_to_mykaspersky);
        featuresImageView = (ImageView) findViewById(R.id.mobile_features);
        lockAndLocateView = (TextView) findViewById(R.id.lock_and_locate);
        mugshotView = (TextView) findViewById(R.id.mugshot);
        alarmView = (TextView) findViewById(R.id.alarm);
        dataWipeView = (TextView) findViewById(R.id.data_wipe);
        fixIssueButton = (Button) findViewById(R.id.fix_issue);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuHelper.handleOptionsItem(item);
    }

    @Override
    protected void onPause() {
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(stateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerReceiver(stateReceiver, stateIntentFilter);
    }

    @Override
    final void onIssue(Issue issue) {
        // The four icons map, in order, to lock and locate, mugshot, alarm and data wipe.
        // LOCATION_DISABLED, for example, crosses only the first row and keeps three ticks. OK and
        // ACCOUNT_NOT_ACTIVE share the all-ticks state with no fix button, and any issue not
        // listed leaves the screen unchanged.
        switch (issue) {
            case OK:
            case ACCOUNT_NOT_ACTIVE:
                updateFeatures(issue,
                        isTablet ? R.drawable.tablet_features : R.drawable.mobile_features,
                        R.string.all_features_enabled, R.color.green_2,                    // Connection state
                        false, R.string.feature_list_summary,                              // Issue fixing button
                        R.drawable.icon_tick, R.drawable.icon_tick, R.drawable.icon_tick, R.drawable.icon_tick      // Icons in features table
                );
                break;
            case DEVICE_ADMIN_DISABLED:
                updateFeatures(issue,
                        isTablet ? R.drawable.tablet_features_issue : R.drawable.mobile_features_issue,
                        R.string.all_features_disabled, R.color.red,
                        true, R.string.issue_device_admin_off_summary,
                        R.drawable.icon_cross, R.drawable.icon_cross, R.drawable.icon_cross, R.drawable.icon_cross
                );
                break;
            case LOCATION_DISABLED:
                updateFeatures(issue,
                        isTablet ? R.drawable.tablet_features : R.drawable.mobile_features,
                        R.string.some_features_disabled, R.color.red,
                        true, R.string.issue_device_gps_off_summary,
                        R.drawable.icon_cross, R.drawable.icon_tick, R.drawable.icon_tick, R.drawable.icon_tick
                );
                break;
            case ACCOUNT_DELETED:
                updateFeatures(issue,
                        isTablet ? R.drawable.tablet_features_issue : R.drawable.mobile_features_issue,
                        R.string.all_features_disabled, R.color.red,
                        true, R.string.issue_device_account_deleted_summary,
                        R.drawable.icon_cross, R.drawable.icon_cross, R.drawable.icon_cross, R.drawable.icon_cross
                );
                break;
        }
    }

    /**
     * showFixButton chooses the mode: true shows the fix button wired to the issue's handler with plain
     * summary text; false hides it and shows the portal-linked text.
     */
    private void updateFeatures(Issue issue, int illustration,
                                int connectionMessage, int messageColor,
                                boolean showFixButton, int fixIssueText,
                                int icon1, int icon2, int icon3, int icon4) {
        featuresImageView.setImageResource(illustration);
        connectedStateView.setText(connectionMessage);
        connectedStateView.setTextColor(getResources().getColor(messageColor));
        fixIssueButton.setVisibility(showFixButton ? View.VISIBLE : View.GONE);

        if (showFixButton) {
            fixIssueButton.setVisibility(View.VISIBLE);
            // The handler comes from issueHandlers; any issue passed with showFixButton true needs an
            // entry there, or the button does nothing when tapped.
            fixIssueButton.setOnClickListener((View.OnClickListener) issueHandlers.get(issue));
            summaryView.setText(fixIssueText);
        } else {
            fixIssueButton.setVisibility(View.GONE);
            // getPortalText formats the text with the portal name and makes that name clickable;
            // only this branch, where fixIssueText is feature_list_summary, goes through it.
            summaryView.setText(getPortalText(fixIssueText));
        }

        // Each icon sits on the left of its row, and the zeros clear the other three sides.
        lockAndLocateView.setCompoundDrawablesWithIntrinsicBounds(icon1, 0, 0, 0);
        mugshotView.setCompoundDrawablesWithIntrinsicBounds(icon2, 0, 0, 0);
        alarmView.setCompoundDrawablesWithIntrinsicBounds(icon3, 0, 0, 0);
        dataWipeView.setCompoundDrawablesWithIntrinsicBounds(icon4, 0, 0, 0);
    }
}
