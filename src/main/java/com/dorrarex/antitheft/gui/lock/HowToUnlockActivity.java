package com.dorrarex.antitheft.gui.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.antitheft.R;
import com.evvania.kmsshared.settings.WhyLocked;

import unnamed.AlertDialogBuilder;
import unnamed.WizardNavigator;

public class HowToUnlockActivity extends Activity implements View.OnClickListener {
	private WizardNavigator lockController;
	private WhyLocked whyLocked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lockController = new WizardNavigator(this);
		lockController.setFullscreen();
		setContentView(R.layout.activity_how_to_unlock);
		findViewById(R.id.unlock).setOnClickListener(this);
		findViewById(R.id.forgot_pin).setOnClickListener(this);
		findViewById(R.id.btnSlide).setOnClickListener(this);
		final TextView howToUnlockText = (TextView) findViewById(R.id.how_to_unlock_text);
		// Forwarded unchanged from the lock screen and needed on the way back; a missing extra
		// fails on the next line.
		whyLocked = (WhyLocked)getIntent().getSerializableExtra("com.dorrarex.antitheft.intent.extra.WHY_LOCKED");
		howToUnlockText.setText(whyLocked.getHowToUnlock());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.unlock:
				// Only closes this screen; no unlock is done here.
				finish();
				break;

			case R.id.btnSlide:
				// Goes back to the lock screen, passing the same reason so its switch accepts it.
				Intent intent = new Intent(getApplicationContext(), DeviceAdminLockScreenActivity.class);
				intent.putExtra("com.dorrarex.antitheft.intent.extra.WHY_LOCKED", whyLocked);
				startActivity(intent);
				finish();
				break;
			case R.id.forgot_pin:
				new AlertDialogBuilder(this).setMessage(R.string.how_to_unlock_summary)
											.setPositiveButton(R.string.str_device_admin_unlocked_dialog_ok_btn, null).show();
				break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Same focus guard as the lock screen, so overlays cannot stay above this page.
		if (!hasFocus) {
			lockController.sendCloseDialogs();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return WizardNavigator.isVolumeKey(keyCode);
	}
}
