package com.google.android.apps.analytics;

public enum GoogleAnalyticsHelper$LockAction {
	/**
	 * Actions for the LockDevice category; names are sent as-is.
	 */
	Locked, WrongPassword, Unlocked
}
