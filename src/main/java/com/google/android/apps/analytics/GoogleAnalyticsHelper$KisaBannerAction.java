package com.google.android.apps.analytics;

public enum GoogleAnalyticsHelper$KisaBannerAction {
	/**
	 * The id argument is accepted but not stored; only the name reaches analytics.
	 */
	GetKisa(0);

	GoogleAnalyticsHelper$KisaBannerAction(int id) {
	}
}
