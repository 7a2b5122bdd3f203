/*
 * Base activity that reports each start and stop to one shared analytics helper, which subclasses
 * also use through the analytics field to log wizard events.
 */
package com.dorrarex.antitheft.gui.wizard;

import android.app.Activity;

import com.google.android.apps.analytics.GoogleAnalyticsHelper;

public class TrackedActivity extends Activity
{
	public static final GoogleAnalyticsHelper analytics = GoogleAnalyticsHelper.getInstance();

	@Override
	protected void onStart()
	{
		super.onStart();
		analytics.reportStart( this );
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		analytics.reportStop( this );
	}
}
