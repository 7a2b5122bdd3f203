package com.google.android.apps.analytics;

public enum GoogleAnalyticsHelper$RateUsAction {
	/**
	 * Actions for the RateUs category; names are sent as-is.
	 */
	RateNow, NeverShowAgain
}
