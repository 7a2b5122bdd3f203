package com.google.android.apps.analytics;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrarex.antitheft.R;
import com.evvania.kmsshared.KMSApplication;

import unnamed.AppContext;
import unnamed.StringResolver;

public class GoogleAnalyticsHelper {

	private final GoogleAnalytics analytics;
	private final Tracker tracker;

	private static volatile GoogleAnalyticsHelper instance = null;

	/**
	 * Lazily creates the single shared helper with double-checked locking; the volatile field
	 * makes a fully built instance visible to other threads.
	 */
	public static GoogleAnalyticsHelper getInstance() {
		GoogleAnalyticsHelper localInstance = instance;
		if (localInstance == null) {
			synchronized (GoogleAnalyticsHelper.class) {
				localInstance = instance;
				if (localInstance == null) {
					// Only one thread can reach this inside the lock, so the tracker is built at
					// most once.
					instance = localInstance = new GoogleAnalyticsHelper();
				}
			}
		}
		return localInstance;
	}

	private GoogleAnalyticsHelper() {
		StringResolver config = AppContext.getConfig();
		analytics = GoogleAnalytics.getInstance(KMSApplication.appContext);
		tracker = analytics.newTracker(R.xml.tracker_global_config);
		// Overrides the dispatch period from the tracker XML with the value the config resolves
		// for this key.
		tracker.set("ga_dispatchPeriod", config.resolve("ga_dispatchPeriod_Release"));
		analytics.getLogger().setLogLevel(0);
	}

	/**
	 * Label and value are optional; null leaves them off the hit. Category and action must be
	 * non-null, since toString is called on both.
	 */
	public final void sendEvent(Category category, Enum action, String label, Long value) {
		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder(category.toString(), action.toString());
		if (label != null) {
			eventBuilder.setLabel(label);
		}
		if (value != null) {
			eventBuilder.setValue(value);
		}
		tracker.send(eventBuilder.build());
	}

	public final void reportStart(Activity activity) {
		analytics.reportActivityStart(activity);
	}

	public final void reportStop(Activity activity) {
		analytics.reportActivityStop(activity);
	}

	/**
	 * Event categories; the constant name is sent as the category string.
	 */
	public enum Category {
		Installation,
		Commands,
		MainScreen,
		LockDevice,
		KisaBanner,
		Share,
		RateUs
	}

	/**
	 * Actions for the Commands category; names are sent as-is.
	 */
	public enum CommandAction {
		LockAndLocate,
		Alarm,
		Mugshot,
		DataWipe
	}

	/**
	 * Actions for the Installation category; names are sent as-is.
	 */
	public enum InstallationAction {
		ForgotPassword,
		ShowAgreement,
		AgreementAccepted,
		SignIn,
		SignUp,
		AdminEnabledInApp,
		AdminEnabledInSettings,
		AdminNotEnabled,
		WizardCompleted
	}

	public enum KisaBannerAction {
		/**
		 * The id argument is accepted but not stored; only the name reaches analytics.
		 */
		GetKisa(0);

		KisaBannerAction(int id) {
		}
	}

	public enum LockAction {
		/**
		 * Actions for the LockDevice category; names are sent as-is.
		 */
		Locked, WrongPassword, Unlocked
	}

	public enum MainScreenAction {
		/**
		 * The id argument is accepted but not stored; only the name reaches analytics.
		 */
		OpenPortal(0);

		MainScreenAction(int id) {
		}
	}

	public enum RateUsAction {
		/**
		 * Actions for the RateUs category; names are sent as-is.
		 */
		RateNow, NeverShowAgain
	}

	public enum ShareAction {
		/**
		 * The id argument is accepted but not stored; only the name reaches analytics.
		 */
		ShareAction(0);

		ShareAction(int id) {
		}
	}
}
