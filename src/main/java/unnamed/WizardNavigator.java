/*
 * Bundles helpers for the setup wizard screens of the wrapped Activity. They cover saving and
 * moving to a WizardStep, confirming exit on the back key, and a receiver for account deletion.
 * They also handle keyboard hiding, fullscreen and lock-screen window flags, error display on
 * input fields, the rate-us screen and install tracking. registerReceiver and unregisterReceiver
 * have to be called in pairs.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.main.DeviceProtectedActivity;
import com.dorrarex.antitheft.gui.rateus.KMSRateUsActivity;
import com.dorrarex.antitheft.gui.wizard.AgreementList;
import com.dorrarex.antitheft.gui.wizard.ConnectActivity;
import com.dorrarex.antitheft.gui.wizard.CreateAccountActivity;
import com.dorrarex.antitheft.gui.wizard.PreDeviceAdminActivity;
import com.dorrarex.antitheft.gui.wizard.SignInActivity;
import com.dorrarex.components.ucp.UcpConnectClient;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.WizardStep;

import java.util.Locale;

public final class WizardNavigator {
	final Activity activity;

	private BroadcastReceiver receiver;

	public WizardNavigator(Activity activity) {
		super();
		this.receiver = new SignInBroadcastReceiver(this);
		this.activity = activity;
	}

	/**
	 * The step is saved before navigating, because navigateTo finishes the current activity.
	 */
	public final void setWizardStep(WizardStep step) {
		WizardSettings wizardSettings = ComponentRegistry.getDeviceSettings();
		wizardSettings.setWizardStep(step);
		wizardSettings.save();
		navigateTo(step);
	}

	/**
	 * Starts the screen for the step and finishes the current one, so the previous wizard screen
	 * does not stay on the back stack.
	 */
	public final void navigateTo(WizardStep step) {
		Intent intent = new Intent();
		switch (step) {
		case SIGN_IN:
			intent.setClass(activity, SignInActivity.class);
			break;
		case CONNECT:
			intent.setClass(activity, ConnectActivity.class);
			break;
		case CREATE_ACCOUNT:
			intent.setClass(activity, CreateAccountActivity.class);
			break;
		case AGREEMENTS:
			intent.setClass(activity, AgreementList.class);
			break;
		case PRE_DEVICE_ADMIN:
			intent.setClass(activity, PreDeviceAdminActivity.class);
			break;
		case MAIN_ACTIVITY:
			intent.setClass(activity, DeviceProtectedActivity.class);
			break;
		}
		activity.startActivity(intent);
		activity.finish();
	}

	public static boolean isVolumeKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
	}

	public final void sendCloseDialogs() {
		Intent closeDialogsIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		closeDialogsIntent.putExtra("reason", "die");
		activity.sendBroadcast(closeDialogsIntent);
	}

	/**
	 * All three names are display names in the default locale's language, so the comparison
	 * matches by country. With default locale de_DE, both sides read "Deutschland" and the result
	 * is true.
	 */
	public static boolean isGermanyOrJapan() {
		boolean result = false;
		String country = Locale.getDefault().getDisplayCountry();
		String germany = Locale.GERMANY.getDisplayCountry();
		String japan = Locale.JAPAN.getDisplayCountry();
		if (germany.equals(country) || japan.equals(country)) {
			result = true;
		}
		return result;
	}

	/**
	 * Only the back key is handled. It shows a cancel-wizard dialog whose positive button runs
	 * FinishOnClickListener, and it returns true to consume the key. Every other key returns
	 * false.
	 */
	public final boolean onBackPressed(final int keyCode) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			FinishOnClickListener exitDialogListener = new FinishOnClickListener(
					this);
			new AlertDialogBuilder(
					activity)
					.setTitle(R.string.str_wizard_cancel_dialog_title)
					.setMessage(R.string.str_wizard_cancel_dialog_info)
					.setNegativeButton(R.string.str_wizard_cancel_dialog_btn_cancel, null)
					.setPositiveButton(R.string.str_wizard_cancel_dialog_btn_ok, exitDialogListener)
					.show();
			result = true;
			break;
		}
		return result;
	}

	public final void registerReceiver() {
		activity.registerReceiver(this.receiver, UcpConnectClient.accountDeletedFilter);
	}

	/**
	 * Android throws IllegalArgumentException if this runs without a matching registerReceiver.
	 */
	public final void unregisterReceiver() {
		activity.unregisterReceiver(this.receiver);
	}

	public final void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so the keyboard is left alone.
		if (currentFocus == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(
				currentFocus.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public final void setFullscreen() {
		// requestWindowFeature must run before the activity's content is set, or Android throws.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = activity.getWindow();
		// SHOW_WHEN_LOCKED lets the wizard appear over the lock screen.
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public final void showRateUsIfNeeded() {
		AntiThiefSettings mainSettings = ComponentRegistry.getMainSettings();
		long runRateUsTime = mainSettings.getRunRateUsTime();
		int rateUsShownTimes = mainSettings.getRateUsShownTimes();
		// Example: once the scheduled time has passed, the screen opens after 2 earlier displays
		// but never after 3. This method does not change either stored value.
		if (System.currentTimeMillis() >= runRateUsTime
				&& rateUsShownTimes < 3) {
			Intent intent = new Intent(this.activity, KMSRateUsActivity.class);
			this.activity.startActivity(intent);
		}
	}

	public static void configureActionBar(ActionBar bar) {
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayUseLogoEnabled(false);
	}

	public final void showError(EditText editText, TextView errorTextView,
			int errorTextId) {
		Resources resources = this.activity.getResources();
		Drawable errorBackground = resources
				.getDrawable(R.drawable.edit_text_background_error);
		// The field gets the error background and the message is made visible. Nothing in this
		// method puts back the normal look.
		editText.setBackgroundDrawable(errorBackground);
		errorTextView.setVisibility(View.VISIBLE);
		errorTextView.setText(errorTextId);
	}

	public final void trackInstall() {
		// Tracking is sent only once the wizard is past the agreements step, using the application
		// context.
		if (Utils.isWizardPastAgreements()) {
			Context applicationContext = this.activity.getApplicationContext();
			AppsFlyerLib.sendTracking(applicationContext);
		}
	}
}
