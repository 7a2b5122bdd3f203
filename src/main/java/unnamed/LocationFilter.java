/*
 * LocationListener that forwards only fresh, accurate fixes to a LocationConsumer. isReliable
 * requires a fix to be at most 120000 ms (two minutes) old, with an accuracy radius within 60
 * meters for GPS or 80 meters for any other provider. Accepted fixes are stored as lastLocation
 * and passed to onLocation; rejected fixes are dropped. The provider and status callbacks do
 * nothing.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

final class LocationFilter implements LocationListener {
    private final LocationConsumer listener;
    private Location lastLocation;

    public LocationFilter(LocationConsumer listener) {
        this.listener = listener;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (isReliable(location)) {
            lastLocation = location;
            listener.onLocation(lastLocation);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Example: a GPS fix 90000 ms old with accuracy 50 passes, but the same fix with accuracy 70
     * fails. A network fix 130000 ms old fails on age whatever its accuracy.
     */
    private static boolean isReliable(Location location) {
        long age;
        {
            TimeZone utcTimeZone = TimeZone.getTimeZone("GMT");
            // The GMT zone has no effect on the result: getTime gives epoch milliseconds either
            // way, the same scale as Location.getTime.
            Calendar nowCalendar = GregorianCalendar.getInstance(utcTimeZone);
            age = nowCalendar.getTime().getTime() - location.getTime();
        }

        // A fix stamped in the future gives a negative age and so passes this check.
        boolean timeAccepted = age <= 120000;
        if (timeAccepted) {
            boolean reliable = true;
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                reliable = location.getAccuracy() <= 60.0;
            } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
                reliable = location.getAccuracy() <= 80.0;
            } else {
                reliable = location.getAccuracy() <= 80.0;
            }
            return reliable;
        }
        return false;
    }
}
