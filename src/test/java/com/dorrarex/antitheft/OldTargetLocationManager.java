package com.dorrarex.antitheft;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The host's part: the platform keeps the GpsStatus calls for an app that targets an SDK before 31,
 * as this one does; Robolectric refuses them by the runtime SDK alone.
 */
@Implements(LocationManager.class)
public class OldTargetLocationManager extends ShadowLocationManager {
    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Reports the listener as added; no GPS status is ever sent to it.
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
