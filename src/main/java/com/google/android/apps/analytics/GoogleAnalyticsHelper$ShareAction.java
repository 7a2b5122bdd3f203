package com.google.android.apps.analytics;

public enum GoogleAnalyticsHelper$ShareAction {
	/**
	 * The id argument is accepted but not stored; only the name reaches analytics.
	 */
	ShareAction(0);

	GoogleAnalyticsHelper$ShareAction(int id) {
	}
}
