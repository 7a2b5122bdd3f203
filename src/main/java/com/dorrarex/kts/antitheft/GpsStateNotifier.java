package com.dorrarex.kts.antitheft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.evvania.kmsshared.Utils;

/**
 * Keeps the "GPS is off" notice in step with the GPS provider.
 */
public final class GpsStateNotifier extends BroadcastReceiver {

    /**
     * Instances are made only by init.
     */
    private GpsStateNotifier() {
    }

    /**
     * Watches location provider changes: shows the notice when GPS goes off, cancels it when on.
     */
    public static void init(Context context) {
        // Registered on the application context, not the caller's; each call to init adds one more
        // receiver.
        context.getApplicationContext().registerReceiver(new GpsStateNotifier(),
                new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only GPS is checked, so a change to any other provider just applies the notice for the
        // current GPS state again.
        if (isLocationEnabled(context)) {
            Utils.cancelGpsNotification();
        } else {
            Utils.showGpsNotification();
        }
    }
}
