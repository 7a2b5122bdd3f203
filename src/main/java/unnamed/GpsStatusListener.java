/*
 * Empty GPS status listener; it is registered so the provider can remove it again in stop().
 */
package unnamed;

import android.location.GpsStatus;

final class GpsStatusListener implements GpsStatus.Listener {
    private LocationManagerProvider provider;

    GpsStatusListener(LocationManagerProvider provider) {
        this.provider = provider;
    }

    public final void onGpsStatusChanged(int status) {

    }
}
