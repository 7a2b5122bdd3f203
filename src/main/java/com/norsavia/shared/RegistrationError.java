/*
 * Lists the ways account registration can fail, and pairs each case with a string resource shown
 * to the user and a fixed label used for analytics. Callers read both values through the two
 * getters.
 */
package com.norsavia.shared;

import com.dorrarex.antitheft.R;

public enum RegistrationError {
    GeneralError(R.string.str_wizard_ucp_registration_general_error,
            "General error"),

    MailAlreadyExistsError(R.string.str_wizard_ucp_registration_mail_exists_error,
            "E-mail already exists"),

    BadEmailError(R.string.str_wizard_ucp_registration_invalid_mail_format_error,
            "Invalid e-mail (Portal)"),

    PasswordNotStrong(R.string.str_wizard_ucp_registration_password_not_strong_error,
            "Weak password (Portal)"),

    /**
     * This case uses the same text resource as BadCredentialsError, so users see the same message
     * while analytics get different labels.
     */
    InvalidRegistrationDataError(R.string.str_wizard_ucp_registration_bad_credentials_error,
            "InvalidRegistrationDataError"),

    BadCredentialsError(R.string.str_wizard_ucp_registration_bad_credentials_error,
            "BadCredentialsError"),

    OperationCanceledError(R.string.str_wizard_ucp_registration_canceled_error,
            "Unable to register an account"),
    ;

    private final int mTextResId;

    private final String mAnalyticsError;

    /**
     * Both values are fixed per constant when the enum is initialised and never change afterwards.
     */
    RegistrationError(final int textResId, final String analyticsError) {
        this.mTextResId = textResId;
        this.mAnalyticsError = analyticsError;
    }

    public final int getTextResId() {
        return this.mTextResId;
    }

    public final String getAnalyticsError() {
        return mAnalyticsError;
    }

}
