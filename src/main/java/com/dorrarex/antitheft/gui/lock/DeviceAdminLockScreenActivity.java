package com.dorrarex.antitheft.gui.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsHelper;
import com.dorrarex.antitheft.R;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.settings.WhyLocked;

import unnamed.AlarmCommand;
import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;
import unnamed.StringUtils;
import unnamed.WizardNavigator;

/**
 * Full-screen lock screen shown while the device is locked by command or admin; the back key does
 * nothing and only volume keys are consumed.
 */
public class DeviceAdminLockScreenActivity extends KMSBaseActivity implements View.OnClickListener {

	private WizardNavigator lockController;

	private int state = 0;
	private String customText;
	private WhyLocked whyLocked;
	private GoogleAnalyticsHelper analytics;

	public DeviceAdminLockScreenActivity() {
		analytics = GoogleAnalyticsHelper.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A running alarm needs the ringer set back to normal so it stays audible over the lock
		// screen.
		if(AlarmCommand.isAlarmRunning()) {
			Utils.setRingerNormal();
		}
		lockController = new WizardNavigator(this);
		lockController.setFullscreen();

		customText = getIntent().getStringExtra("DeviceAdminLockScreenActivity.customtext");
		setContentView(R.layout.activity_lock_screen);

		final TextView titleText = (TextView) findViewById(R.id.kts_device_admin_locked_screen_info_title);

		// The extra is required: a missing one leaves null, and the switch below then throws.
		whyLocked = (WhyLocked) getIntent().getSerializableExtra("com.dorrarex.antitheft.intent.extra.WHY_LOCKED");

		// Only COMMAND and ADMIN locks may open this screen; any other reason is treated as a
		// launch error.
		switch (whyLocked) {
			case COMMAND:
			case ADMIN:
				titleText.setText(whyLocked.getLockScreenTitle());
				setupInfoText();
				break;

			default:
				throw new RuntimeException("This screen shoudn't have been launched because the state of the device is " + whyLocked);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus means something is drawn over the lock screen, so system dialogs are closed
		// to keep it on top.
		if (!hasFocus) {
			lockController.sendCloseDialogs();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStart() {
		super.onStart();
		analytics.reportStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		analytics.reportStop(this);
	}

	/**
	 * Left empty so Back cannot leave the lock screen.
	 */
	@Override
	public void onBackPressed() {
	}

	private void setupInfoText() {
		AntiThiefSettings mainSettings = ComponentRegistry.getMainSettings();
		final View slideButton = findViewById(R.id.btnSlide);
		final TextView infoText = ((TextView) findViewById(R.id.infoText));
		slideButton.setOnClickListener(this);

		// A blank custom text from the intent falls back to the lock text kept in settings.
		if (StringUtils.isBlank(customText)) {
			infoText.setText(mainSettings.getBlockText());
		} else {
			infoText.setText(customText);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSlide:
				Intent howToUnlockIntent = new Intent(getApplicationContext(), HowToUnlockActivity.class);
				howToUnlockIntent.putExtra("com.dorrarex.antitheft.intent.extra.WHY_LOCKED", whyLocked);
				startActivity(howToUnlockIntent);
				// Finishing here swaps screens instead of stacking them; HowToUnlockActivity
				// starts this screen again the same way.
				finish();
				break;
		}
	}

	@Override
	public final boolean shouldReleaseOnPause() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true only for volume keys consumes them; all other keys fall through as
		// unhandled.
		return WizardNavigator.isVolumeKey(keyCode);
	}
}
