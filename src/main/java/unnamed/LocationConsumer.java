/*
 * LocationFilter calls onLocation on this consumer, and only for the fixes it accepts.
 */
package unnamed;

import android.location.Location;

public interface LocationConsumer {
    void finish();

    boolean isExpired();

    void onLocation(Location location);
}
