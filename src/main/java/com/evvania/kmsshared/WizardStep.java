/*
 * Ordered wizard stages; Utils compares ordinals, so order matters.
 */
package com.evvania.kmsshared;

public enum WizardStep {
    WELCOME,
    CONNECT,
    AGREEMENTS,
    SIGN_IN,
    CREATE_ACCOUNT,
    PRE_DEVICE_ADMIN,
    MAIN_ACTIVITY
}
