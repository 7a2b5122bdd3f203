package com.dorrarex.antitheft.gui.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.rateus.KMSRateUsActivity;

import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;
import unnamed.SetPasswordClickListener;

public class UnlockedActivity extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unlocked);
		final TextView titleText = (TextView) findViewById(R.id.titleText);
		final TextView infoText = (TextView) findViewById(R.id.infoText);
		String title = getIntent().getStringExtra("com.dorrarex.kts.LockInfoActivity.title");
		String info = getIntent().getStringExtra("com.dorrarex.kts.LockInfoActivity.info");

		findViewById(R.id.Continue).setOnClickListener(this);

		if (title != null) {
			titleText.setText(title);
		}
		if (info != null) {
			infoText.setText(info);
		}

		// The PIN and how-to-unlock views are filled only on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String howToUnlock = getIntent().getStringExtra("com.dorrarex.kts.LockInfoActivity.how_to_unlock");
			final TextView infoTextHowToUnlock = (TextView) findViewById(R.id.infoTextHowToUnlock);
			final TextView pinView = (TextView) findViewById(R.id.pin);
			pinView.setText(ComponentRegistry.getGeneralSettings().getPassword());
			// A missing how-to-unlock extra sets a null text, which shows as empty.
			infoTextHowToUnlock.setText(howToUnlock);

			findViewById(R.id.disable_lock).setOnClickListener(new SetPasswordClickListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Continue:
				AntiThiefSettings mainSettings = ComponentRegistry.getMainSettings();

				// The flag is cleared and saved before the rate-us screen starts, so it appears
				// once per set flag.
				if (mainSettings.isShowRateUsAfterCommand()) {
					mainSettings.setShowRateUsAfterCommand(false);
					mainSettings.save();
					startActivity(new Intent(this, KMSRateUsActivity.class));
				}
				finish();
				break;
		}
	}
}
