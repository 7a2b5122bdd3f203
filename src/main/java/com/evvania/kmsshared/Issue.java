/*
 * Device and account problems, each able to tell whether it currently applies. isActual reads the
 * settings or system state again on every call and caches nothing. OK returns true
 * unconditionally, so it reports true even when another constant is also actual.
 */
package com.evvania.kmsshared;

import com.dorrarex.kts.antitheft.GpsStateNotifier;
import com.evvania.kmsshared.settings.AccountState;

import unnamed.DeviceAdminHelper;
import unnamed.ComponentRegistry;

public enum Issue {
    ACCOUNT_DELETED {
        @Override
        public final boolean isActual() {
            return ComponentRegistry.getGeneralSettings().getAccountState() ==
                    AccountState.DELETED;
        }
    },
    ACCOUNT_NOT_ACTIVE {
        @Override
        public final boolean isActual() {
            return ComponentRegistry.getGeneralSettings().getAccountState() ==
                    AccountState.NOT_ACTIVE;
        }
    },
    DEVICE_ADMIN_DISABLED {
        @Override
        public final boolean isActual() {
            // True when this app's device admin is not active.
            return !DeviceAdminHelper.isOwnAdminActive(KMSApplication.appContext);
        }
    },
    LOCATION_DISABLED {
        @Override
        public final boolean isActual() {
            return !GpsStateNotifier.isLocationEnabled(KMSApplication.appContext);
        }
    },
    OK {
        @Override
        public final boolean isActual() {
            return true;
        }
    };

    /**
     * Evaluated live on each call, so results can change between calls.
     */
    public abstract boolean isActual();
}
