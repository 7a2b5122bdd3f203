package com.evvania.kmsshared;

import android.content.Context;

import com.dorrarex.kts.antitheft.GpsStateNotifier;
import com.evvania.kmsshared.settings.GeneralSettingsData$AccountState;

import unnamed.PasswordHelper;
import unnamed.SettingsProvider;

/**
 * Each constant checks its own condition each time it is asked, using current settings or system
 * state.
 */
public enum Issue {
    ACCOUNT_DELETED {
        @Override
        public final boolean isActual() {
            return SettingsProvider.getGeneralSettings().getAccountState() ==
                    GeneralSettingsData$AccountState.DELETED;
        }
    },
    ACCOUNT_NOT_ACTIVE {
        @Override
        public final boolean isActual() {
            return SettingsProvider.getGeneralSettings().getAccountState() ==
                    GeneralSettingsData$AccountState.NOT_ACTIVE;
        }
    },
    DEVICE_ADMIN_DISABLED {
        @Override
        public final boolean isActual() {
            Context context = KMSApplication.appContext;
            return !PasswordHelper.isDeviceAdminActive(context);
        }
    },
    LOCATION_DISABLED {
        @Override
        public final boolean isActual() {
            Context context = KMSApplication.appContext;
            return !GpsStateNotifier.isLocationEnabled(context);
        }
    },
    /**
     * OK is always actual, so code that takes the first actual issue should keep it last.
     */
    OK {
        @Override
        public final boolean isActual() {
            return true;
        }
    };

    /**
     * Returns whether the issue applies right now; nothing is cached.
     */
    public abstract boolean isActual();
}
