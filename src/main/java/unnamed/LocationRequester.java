package unnamed;

import android.location.LocationListener;

/**
 * Starts location updates that feed a consumer, and stops them.
 */
public interface LocationRequester {
    boolean requestUpdates(int timeThreshold, LocationListener listener, int tolerance, int delay,
                           LocationConsumer survey);

    void stop();
}
