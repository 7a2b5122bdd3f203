package com.google.android.apps.analytics;

/**
 * Actions for the Installation category; names are sent as-is.
 */
public enum GoogleAnalyticsHelper$InstallationAction {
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
