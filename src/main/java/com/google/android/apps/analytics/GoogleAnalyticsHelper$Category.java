package com.google.android.apps.analytics;

/**
 * Event categories; the constant name is sent as the category string.
 */
public enum GoogleAnalyticsHelper$Category {
	Installation,
	Commands,
	MainScreen,
	LockDevice,
	KisaBanner,
	Share,
	RateUs
}
