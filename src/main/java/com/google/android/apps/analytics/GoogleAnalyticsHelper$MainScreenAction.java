package com.google.android.apps.analytics;

public enum GoogleAnalyticsHelper$MainScreenAction {
	/**
	 * The id argument is accepted but not stored; only the name reaches analytics.
	 */
	OpenPortal(0);

	GoogleAnalyticsHelper$MainScreenAction(int id) {
	}
}
