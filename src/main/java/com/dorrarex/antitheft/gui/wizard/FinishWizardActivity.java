/*
 * Final wizard screen. onCreate draws a random four-digit PIN, and the Continue button is wired to
 * WizardFinishClickListener, which can read the PIN and call completeWizard through the static
 * methods. completeWizard stores the PIN as the password along with the EULA index, enables the
 * main settings, sets the first rate-us time and the sync interval, sends tracking and analytics
 * events, and finally starts WizardCompleteTask on a new thread. On resume the screen goes back to
 * PreDeviceAdminActivity if this app's admin is not active.
 */
package com.dorrarex.antitheft.gui.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.appsflyer.AppsFlyerLib;
import com.google.android.apps.analytics.GoogleAnalyticsHelper.Category;
import com.google.android.apps.analytics.GoogleAnalyticsHelper.InstallationAction;
import com.dorrarex.antitheft.R;
import com.dorrarex.components.appsflyer.AppsFlyerEvent;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.GeneralSettingsData;
import com.evvania.kmsshared.settings.AccountState;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import unnamed.WizardFinishClickListener;
import unnamed.WizardCompleteTask;
import unnamed.DeviceAdminHelper;
import unnamed.EulaIndexReader;
import unnamed.WizardNavigator;
import unnamed.UcpSessionManager;
import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;

public class FinishWizardActivity extends TrackedActivity {

    private String pinCode;
    private WizardNavigator backKeyHandler;

    public static void completeWizard(FinishWizardActivity activity) {
        activity.completeWizard();
    }

    public static String getPinCode(FinishWizardActivity activity) {
        return activity.pinCode;
    }

    public static WizardNavigator getBackKeyHandler(FinishWizardActivity activity) {
        return activity.backKeyHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_wizard);
        backKeyHandler = new WizardNavigator(this);
        SecureRandom rand = new SecureRandom();
        // nextInt(10000) returns a value from 0 to 9999, so the PIN never has more than four
        // digits.
        int pin = rand.nextInt(10000);
        // Left-pad the PIN with zeros to four digits
        StringBuilder zeros = new StringBuilder();
        // Worked example: a pin of 42 is two digits long, so two zeros are appended, giving
        // "0042". A pin of 1234 gets no zeros, and a pin of 0 becomes "0000".
        int digits = Integer.toString(pin).length();
        int pinLength = 4;
        while (digits < pinLength) {
            zeros.append(0);
            ++digits;
        }
        zeros.append(pin);
        pinCode = zeros.toString();
        findViewById(R.id.Continue).setOnClickListener(new WizardFinishClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!DeviceAdminHelper.isOwnAdminActive(this)) {
            startActivity(new Intent(this, PreDeviceAdminActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return backKeyHandler.onBackPressed(keyCode);
    }

    private void completeWizard() {
        GeneralSettingsData generalSettings = ComponentRegistry.getGeneralSettings();
        // The activation reminder is scheduled only when the account is not yet active.
        if (generalSettings.getAccountState() == AccountState.NOT_ACTIVE) {
            UcpSessionManager.scheduleActivationReminder();
        }

        // The three password and EULA writes happen under one lock on the class object, which
        // excludes other code that synchronizes on the same class.
        synchronized (GeneralSettingsData.class) {
            generalSettings.setPassword(pinCode);
            generalSettings.setEulaVersion(EulaIndexReader.getEulaIndex(this));
            generalSettings.save();
        }
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        settings.setEnabled(true);
        // The first rate-us prompt is set to 3 days after the wizard finishes, and
        // KMSRateUsActivity later spaces repeats 4 days apart.
        settings.setRunRateUsTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3L));
        settings.setSyncInterval(15);
        settings.save();
        AppsFlyerLib.sendTrackingWithEvent(KMSApplication.appContext,
                AppsFlyerEvent.WIZARD_COMPLETED.getEventName(), "");
        analytics.sendEvent(Category.Installation, InstallationAction.WizardCompleted, null, null);
        // The thread starts only after both settings objects are saved, so the task sees the
        // stored values.
        new Thread(new WizardCompleteTask(this)).start();
    }
}
