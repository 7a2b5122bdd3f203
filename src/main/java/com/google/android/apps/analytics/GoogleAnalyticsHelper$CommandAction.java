package com.google.android.apps.analytics;

/**
 * Actions for the Commands category; names are sent as-is.
 */
public enum GoogleAnalyticsHelper$CommandAction {
	LockAndLocate,
	Alarm,
	Mugshot,
	DataWipe
}
