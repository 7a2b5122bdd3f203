package com.dorrarex.antitheft.gui.lock;

import android.app.Activity;
import android.view.MenuItem;

import unnamed.InactivityTracker;
import unnamed.ServiceState;

/**
 * Base activity that ties the inactivity tracker to pause and resume.
 */
public abstract class KMSBaseActivity extends Activity implements ServiceState {
	public KMSBaseActivity() {
	}

	@Override
	protected void onPause() {
		// Subclasses that must stay active while paused return false to skip the release.
		if (shouldReleaseOnPause()) {
			InactivityTracker.release();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume so the tracker state is set before the activity is resumed.
		InactivityTracker.handleServiceState(this);
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean shouldReleaseOnPause() {
		return true;
	}
}
