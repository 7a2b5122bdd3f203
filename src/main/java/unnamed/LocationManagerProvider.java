/*
 * Starts location updates on a new LocationLooperThread and stops them by quitting that thread's
 * looper. listener, callback and gpsListener are shared with the thread, which also stores its
 * looper here.
 */
package unnamed;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public final class LocationManagerProvider implements LocationRequester {
    final LocationManager locationManager;
    final LocationFinder finder;
    final Context context;
    LocationListener listener;
    GpsStatus.Listener gpsListener;
    volatile Looper looper;
    LocationConsumer callback;

    public LocationManagerProvider(LocationFinder finder, Context context) {
        this.finder = finder;
        this.context = context;
        this.locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns false and starts nothing when callback or listener is null. The looper is cleared
     * before the new thread runs, so stop has nothing to quit until the thread stores its own
     * looper. signalLock frees the previous attempt's waiting thread.
     */
    public final boolean requestUpdates(int mode, LocationListener listener, int minTime, int minDistance, LocationConsumer callback) {
        if(callback != null && listener != null) {
            this.looper = null;
            this.listener = listener;
            this.callback = callback;
            this.finder.signalLock();
            (new LocationLooperThread(this, mode, minTime, minDistance)).start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The looper is taken and cleared under the lock, so only the first of several callers, such
     * as a fix and the five-minute timer, removes the listeners and quits.
     */
    public final void stop() {
        Looper prevLooper = null;
        if(this.looper != null) {
            synchronized(this) {
                if(this.looper != null) {
                    prevLooper = this.looper;
                    this.looper = null;
                }
            }
        }

        if(prevLooper != null) {
            this.locationManager.removeUpdates(this.listener);
            if(this.gpsListener != null) {
                this.locationManager.removeGpsStatusListener(this.gpsListener);
            }

            prevLooper.quit();
        }

    }
}
