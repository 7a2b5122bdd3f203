/*
 * Asks for location updates with a mode, a listener, a minimum time and distance and a
 * LocationConsumer, and stops them again.
 */
package unnamed;

import android.location.LocationListener;

public interface LocationRequester {
    boolean requestUpdates(int mode, LocationListener listener, int minTime, int minDistance,
                           LocationConsumer callback);

    void stop();
}
