/*
 * Runs the main status screen: a banner pane, a feature-state picture and summary, a portal
 * connection line, and buttons for the feature list, connection details, about, share and a
 * configured web page. MainActivity's onResume finds the first active issue and calls onIssue,
 * which maps each case to a fixed set of strings, colors and drawables for updateBanner.
 * updateBanner also wires the pane to that issue's handler from the base class's issueHandlers
 * map. On each resume, the web page button is shown only when none of the listed packages is
 * installed, and onStart and onStop report visibility to analytics.
 */
package com.dorrarex.antitheft.gui.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.apps.analytics.GoogleAnalyticsHelper;
import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.views.EnhancedTextView;
import com.dorrarex.components.appsflyer.AppsFlyerEvent;
import com.dorrarex.components.ucp.UcpConnectClient;
import com.evvania.kmsshared.Issue;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

import unnamed.AppContext;
import unnamed.ComponentRegistry;
import unnamed.OpenFeatureListClickListener;
import unnamed.UcpStatusStorage;

public class DeviceProtectedActivity extends MainActivity implements View.OnClickListener {

    /**
     * Packages that isSecurityAppInstalled probes; if any one of them is installed, the get_kisa
     * button is hidden.
     */
    private static final String[] SECURITY_APP_PACKAGES = new String[]{
            "com.evvania",
            "com.evvania.assurant",
            "com.evvania.samsungglobal",
            "com.evvania.samsungglobal",
            "com.evvania.samsungpromo",
            "com.evvania.playphone",
            "com.evvania.free"
    };

    /**
     * Built when the object is constructed, before onCreate, and attached only to the banner
     * action area, so taps there never reach onClick.
     */
    private View.OnClickListener bannerClickListener = new OpenFeatureListClickListener(this);

    private TextView paneTextView;
    private View bannerPaneView;
    private TextView connectToPortalView;
    private TextView emailView;
    private ImageView connectedIconView;

    private ImageView mobileBannerView;
    private TextView featuresStatesView;

    private EmailChangedReceiver emailReceiver;
    /**
     * Kept as a field because onResume sets its visibility again on every return to the screen.
     */
    private View kisaButtonView;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.activity_device_protected);

        View bannerView = findViewById(R.id.banner_action_area_1);
        bannerView.setOnClickListener(bannerClickListener);

        View learnMore = findViewById(R.id.learn_more);
        learnMore.setOnClickListener(this);

        View connected = findViewById(R.id.connected_wrapper);
        connected.setOnClickListener(this);

        emailView = (TextView) findViewById(R.id.email);
        emailReceiver = new EmailChangedReceiver(emailView);

        kisaButtonView = findViewById(R.id.get_kisa);
        kisaButtonView.setOnClickListener(this);

        connectToPortalView = (TextView) findViewById(R.id.connect_to_portal);
        connectedIconView = (ImageView) findViewById(R.id.connected_icon);

        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        mobileBannerView = (ImageView) findViewById(R.id.mobile_banner);
        bannerPaneView = findViewById(R.id.banner_pane);
        paneTextView = (TextView) findViewById(R.id.pane_text);
        featuresStatesView = (TextView) findViewById(R.id.features_states);
        EnhancedTextView bannerSummary = (EnhancedTextView) findViewById(R.id.at_features_summary);
        // The summary format takes four arguments, filled in order with the localized names of the
        // four features.
        bannerSummary.setText(getString(R.string.at_features_summary, getString(R.string.locate), getString(R.string.mugshot), getString(R.string.alarm), getString(R.string.data_wipe)));
    }

    @Override
    protected void onPause() {
        // Pairs with the registrations in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(emailReceiver);

        unregisterReceiver(stateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reread on resume because the email receiver is unregistered while the screen is paused.
        emailView.setText(ComponentRegistry.getMainSettings().getEmail());
        registerReceiver(emailReceiver, UcpConnectClient.emailChangedFilter);
        registerReceiver(stateReceiver, stateIntentFilter);

        // Checked on every resume, so installing or removing a listed package while away takes
        // effect when the user returns.
        kisaButtonView.setVisibility(isSecurityAppInstalled() ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportStop in onStop, which brackets the time the screen is visible for
        // analytics.
        analytics.reportStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        analytics.reportStop(this);
    }

    @Override
    final void onIssue(Issue issue) {
        // Issues not listed leave the banner as it was. OK is the only case with title drawable 0,
        // which clears the arrow, and a color rather than a background drawable for the pane;
        // ACCOUNT_DELETED is the only case with the disconnected text and icon.
        switch (issue) {
            case OK:
                updateBanner(issue,
                        R.string.device_protected, 0,           // Top banner section
                        R.color.green_1, R.color.green_3,       // Pane and status bar background
                        R.drawable.banner_states,               // Banner features states picture
                        R.string.all_features_enabled, R.color.grey_1,  // Features summary
                        R.string.connected_to_mykaspersky, R.color.green_2, R.drawable.icon_connected     // Connection info
                );
                break;
            case DEVICE_ADMIN_DISABLED:
                updateBanner(issue,
                        R.string.kis_issues_deviceadmin_inactive_short_info, R.drawable.icon_forward,
                        R.drawable.banner_pane_red_bg, R.color.red_2,
                        R.drawable.banner_states_red,
                        R.string.all_features_disabled, R.color.red,
                        R.string.connected_to_mykaspersky, R.color.green_2, R.drawable.icon_connected
                );
                break;
            case LOCATION_DISABLED:
                updateBanner(issue,
                        R.string.kis_issues_gps_inactive_short_info, R.drawable.icon_forward,
                        R.drawable.banner_pane_orange_bg, R.color.orange_2,
                        R.drawable.banner_states,
                        R.string.some_features_disabled, R.color.orange_2,
                        R.string.connected_to_mykaspersky, R.color.green_2, R.drawable.icon_connected
                );
                break;
            case ACCOUNT_NOT_ACTIVE:
                updateBanner(issue,
                        R.string.kis_dialogs_account_not_validated_title, R.drawable.icon_forward,
                        R.drawable.banner_pane_orange_bg, R.color.orange_2,
                        R.drawable.banner_states,
                        R.string.all_features_enabled, R.color.grey_1,
                        R.string.connected_to_mykaspersky, R.color.green_2, R.drawable.icon_connected
                );
                break;
            case ACCOUNT_DELETED:
                updateBanner(issue,
                        R.string.account_deleted, R.drawable.icon_forward,
                        R.drawable.banner_pane_red_bg, R.color.red_2,
                        R.drawable.banner_states_red,
                        R.string.all_features_disabled, R.color.red,
                        R.string.disconnected_from_portal, R.color.red, R.drawable.icon_disconnected
                );
                break;
        }
    }

    /**
     * Sets all ten resource values in one place, so a later issue overwrites every part of an
     * earlier one and never leaves stale pieces behind.
     */
    private void updateBanner(Issue issue, int title, int titleDrawable,
                              int bannerPaneDrawable, int statusBarColor,
                              int featuresDrawable,
                              int featuresText, int featuresTextColor,
                              int connectionText, int connectionStateColor, int connectionIcon) {
        paneTextView.setText(title);
        // The drawable goes on the right end of the text; 0 removes any arrow set by an earlier
        // call.
        paneTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, titleDrawable, 0);
        bannerPaneView.setBackgroundResource(bannerPaneDrawable);

        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColor(statusBarColor);
        }

        mobileBannerView.setImageResource(featuresDrawable);

        featuresStatesView.setText(featuresText);
        featuresStatesView.setTextColor(getResources().getColor(featuresTextColor));

        connectToPortalView.setText(connectionText);
        connectToPortalView.setTextColor(getResources().getColor(connectionStateColor));

        connectedIconView.setImageResource(connectionIcon);

        // The map has no entry for OK, so get returns null and the pane gets no handler; each of
        // the other four issues gets the listener registered in MainActivity.onCreate.
        bannerPaneView.setOnClickListener((View.OnClickListener) issueHandlers.get(issue));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(getResources().getColor(color));
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so a normal
     * return means the package is installed. The loop stops at the first hit, and the method
     * returns false only after every entry has failed.
     */
    private boolean isSecurityAppInstalled() {
        boolean installed = false;

        PackageManager pm = getPackageManager();
        for (String name : SECURITY_APP_PACKAGES) {
            try {
                pm.getPackageInfo(name, 0);
                installed = true;
                break;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, try the next package
            }
        }

        return installed;
    }

    @Override
    public void onClick(View view) {
        // Routes the five views that use this activity as their listener.
        switch (view.getId()) {
            case R.id.learn_more:
                startActivity(new Intent(this, FeatureListActivity.class));
                break;
            case R.id.connected_wrapper:
                startActivity(new Intent(this, ConnectedToPortalActivity.class));
                break;
            case R.id.get_kisa:
                // The tap is reported to both analytics services before the browser opens.
                analytics.sendEvent(GoogleAnalyticsHelper.Category.KisaBanner, GoogleAnalyticsHelper.KisaBannerAction.GetKisa, null, null);
                AppsFlyerLib.sendTrackingWithEvent(KMSApplication.appContext, AppsFlyerEvent.BANNER_CLICK.getEventName(), "");
                // The configured URL template is filled with the locale code and then the app
                // version, in that order, before it is parsed.
                Utils.openUrlInBrowser(this, Uri.parse(AppContext.getConfig().getFormattedValue("ucp.kisa_banner_url",
                        UcpStatusStorage.getLocaleCode(),
                        Utils.getAppVersion())));
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sample_social_text, "https://short.example/app"));
                shareIntent.setType("text/plain");
                // createChooser makes the system show its app picker every time instead of reusing
                // a default ACTION_SEND handler. The analytics event that follows is sent whether
                // or not the user finishes sharing.
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share)));
                GoogleAnalyticsHelper.getInstance().sendEvent(
                        GoogleAnalyticsHelper.Category.Share,
                        GoogleAnalyticsHelper.ShareAction.ShareAction,
                        null,
                        null);
                break;
        }
    }
}
