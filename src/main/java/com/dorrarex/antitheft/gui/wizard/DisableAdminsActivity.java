/*
 * Wizard step that asks the user to turn off other device administrators. On resume it returns to
 * PreDeviceAdminActivity if this app's admin is not active. Otherwise it shows a loading dialog
 * and posts AdminsRefreshTask one second later, and that task receives the activity and can use
 * the static accessors to fill the admin list, the layout listener and the list shadow. "Disable"
 * opens a system settings screen for the first listed admin with request code 200. When that
 * screen returns, the list is read again and settings may be opened once more. "Skip" moves on to
 * FinishWizardActivity.
 */
package com.dorrarex.antitheft.gui.wizard;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.views.BottomReachScrollView;

import java.util.List;

import unnamed.AdminsRefreshTask;
import unnamed.SettingsScreen;
import unnamed.BottomReachListener;
import unnamed.DeviceAdminHelper;
import unnamed.WizardNavigator;
import unnamed.StringUtils;

public class DisableAdminsActivity extends TrackedActivity implements OnClickListener, BottomReachListener {

    /**
     * These are the fallback targets in order of preference. Only the first one is passed a
     * specific admin.
     */
    private static final SettingsScreen[] SETTINGS_SCREENS = { new SettingsScreen("com.android.settings.DeviceAdminAdd", true),
            new SettingsScreen("com.android.settings.DeviceAdminSettings", false),
            new SettingsScreen("com.android.settings.Settings", false) };

    /**
     * Holds the component of the last settings screen that was started. It is saved in the bundle
     * so a recreated activity still has it when onActivityResult runs.
     */
    private ComponentName disablingAdmin;
    private List incompatAdmins;
    private LinearLayout incompatAdminsLayout;
    private BottomReachScrollView scrollView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ProgressDialog progressDialog;
    /**
     * Holds the package of the admin last sent to the admin screen. openAdminSettings uses it to
     * avoid opening the same admin twice in a row.
     */
    private String lastPackage;

    private ImageView listShadow;
    private WizardNavigator backKeyHandler;

    /**
     * Posted on a Handler created with the activity, so the task runs on the main thread.
     */
    private Runnable checkAdminRunnable = new AdminsRefreshTask(this);
    private Handler handler = new Handler();

    /**
     * These static accessors expose private state to code outside the class that holds the
     * activity.
     */
    public static ProgressDialog getProgressDialog(DisableAdminsActivity activity) {
        return activity.progressDialog;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener setLayoutListener(DisableAdminsActivity activity,
            ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        activity.layoutListener = layoutListener;
        return layoutListener;
    }

    public static List setIncompatAdmins(DisableAdminsActivity activity, List incompatAdmins) {
        activity.incompatAdmins = incompatAdmins;
        return incompatAdmins;
    }

    public static void setListShadowVisible(DisableAdminsActivity activity, boolean show) {
        activity.updateListShadow(show);
    }

    public static List getIncompatAdmins(DisableAdminsActivity activity) {
        return activity.incompatAdmins;
    }

    public static LinearLayout getIncompatAdminsLayout(DisableAdminsActivity activity) {
        return activity.incompatAdminsLayout;
    }

    public static BottomReachScrollView getScrollView(DisableAdminsActivity activity) {
        return activity.scrollView;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(DisableAdminsActivity activity) {
        return activity.layoutListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_admins);
        findViewById(R.id.disable).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);

        incompatAdminsLayout = (LinearLayout) findViewById(R.id.incompat_admins);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.str_app_loading));

        if (savedInstanceState != null) {
            disablingAdmin = savedInstanceState.getParcelable("com.dorrarex.antitheft.extra.DISABLING_ADMIN");
        }

        scrollView = (BottomReachScrollView) findViewById(R.id.disable_admins_scroll);
        scrollView.setBottomListener(this);
        backKeyHandler = new WizardNavigator(this);
        listShadow = (ImageView) findViewById(R.id.list_shadow);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (disablingAdmin != null) {
            outState.putParcelable("com.dorrarex.antitheft.extra.DISABLING_ADMIN", disablingAdmin);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.disable:
            openAdminSettings();
            break;
        case R.id.skip:
            startActivity(new Intent(this, FinishWizardActivity.class));
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        backKeyHandler.registerReceiver();
        // The loading dialog stays up until something dismisses it, at the latest the dismiss()
        // call in onPause.
        progressDialog.show();
        if (DeviceAdminHelper.isOwnAdminActive(this)) {
            // The first admin check is delayed by 1000 ms after the screen resumes.
            handler.postDelayed(checkAdminRunnable, 1000L);
        } else {
            startActivity(new Intent(this, PreDeviceAdminActivity.class));
            finish();
        }
    }

    @Override
    public void onPause() {
        // Drops a check that is still pending, so no refresh runs while the activity is paused.
        handler.removeCallbacks(checkAdminRunnable);
        progressDialog.dismiss();
        backKeyHandler.unregisterReceiver();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code 200 matches the code openAdminSettings starts the settings screen with.
        if (requestCode == 200) {
            incompatAdmins = DeviceAdminHelper.getValidActiveAdmins(this);
            // Another pass starts only when at least one admin remains and the fresh list does not
            // contain disablingAdmin. The size check also guarantees that get(0) inside
            // openAdminSettings has an element to read.
            if (!incompatAdmins.contains(disablingAdmin) && incompatAdmins.size() > 0) {
                openAdminSettings();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return backKeyHandler.onBackPressed(keyCode);
    }

    @Override
    public final void onBottomReached(boolean canScroll) {
        updateListShadow(canScroll);
    }

    /**
     * The is_tablet resource chooses the tablet or phone shadow, and resource id 0 clears the
     * image.
     */
    private void updateListShadow(boolean show) {
        if (show) {
            Resources resources = getResources();
            int imageResId = resources.getBoolean(R.bool.is_tablet) ? R.drawable.tablet_list_shadow
                    : R.drawable.mobile_list_shadow;
            listShadow.setImageResource(imageResId);
        } else {
            listShadow.setImageResource(0);
        }
    }

    // Tries each settings screen in turn until one of them can be started
    private void openAdminSettings() {
        // One intent is reused across all attempts. A screen that takes no admin must therefore
        // remove the extra left behind by an earlier attempt.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        for (int i = 0; i < SETTINGS_SCREENS.length; ++i) {
            intent.setClassName("com.android.settings", SETTINGS_SCREENS[i].className);
            if (SETTINGS_SCREENS[i].takesAdmin) {
                // Only the first admin in the list is offered. The list must not be empty here, or
                // get(0) throws.
                ComponentName componentName = (ComponentName) incompatAdmins.get(0);
                // Worked case: the first click for an admin in package p opens the admin screen
                // and stores p. A later call with p still first clears the stored package and ends
                // the loop with nothing opened, and the next call opens the screen again.
                if (!StringUtils.isBlank(lastPackage) && lastPackage.equals(componentName.getPackageName())) {
                    lastPackage = null;
                    break;
                }
                intent.putExtra("android.app.extra.DEVICE_ADMIN", componentName);
                lastPackage = componentName.getPackageName();
            } else {
                intent.removeExtra("android.app.extra.DEVICE_ADMIN");
            }
            try {
                // This is recorded before the start attempt, so it names the last screen tried,
                // even when that start failed.
                disablingAdmin = intent.getComponent();
                // Any exception from the start is ignored and the loop moves on to the next
                // screen. If every start fails, nothing opens.
                startActivityForResult(intent, 200);
                break;
            } catch (Exception e) {
            }
        }
    }
}
