/*
 * Receives Location values through accept and is reset through clear.
 */
package unnamed;

import android.location.Location;

public interface LocationCallback {
    void accept(Location value);

    void clear();
}
