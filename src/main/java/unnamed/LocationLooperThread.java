/*
 * Thread that owns the looper on which one attempt's location updates arrive. It holds a wake
 * lock, registers the provider's listener for GPS and/or network according to the mode bits, and
 * loops until LocationManagerProvider.stop quits the looper. It then asks the callback whether the
 * search is over, and if not, waits on the finder's lock before releasing the wake lock.
 */
package unnamed;

import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;

final class LocationLooperThread extends Thread {
    private volatile boolean running;
    private LocationManagerProvider provider;
    private final int mode;
    private final int minTime, minDistance;

    LocationLooperThread(LocationManagerProvider provider, int mode, int minTime, int minDistance) {
        this.provider = provider;
        this.mode = mode;
        this.minTime = minTime;
        this.minDistance = minDistance;
    }

    public final void run() {
        PowerManager.WakeLock wakeLock = DeviceUtils.acquireWakeLock(this.provider.context, "GpsWakeLock");
        // Must come before registering, because requestLocationUpdates without a looper argument
        // delivers updates to the calling thread's looper.
        Looper.prepare();
        this.provider.looper = Looper.myLooper();

        try {
            if((this.mode & 1) != 0) {
                this.provider.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        (long)this.minTime, (float)this.minDistance,
                        this.provider.listener);
                this.provider.gpsListener = new GpsStatusListener(this.provider);
                this.provider.locationManager.addGpsStatusListener(this.provider.gpsListener);
                this.running = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            if((this.mode & 2) != 0) {
                this.provider.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        (long)this.minTime, (float)this.minDistance,
                        this.provider.listener);
                this.running = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Only when a provider was registered is the attempt counted and the loop run; Looper.loop
        // returns once the looper is quit.
        if(this.running) {
            this.provider.callback.finish();
            Looper.loop();
        }

        // false means a retry is scheduled, so the thread waits until the next attempt's
        // requestUpdates, or a give-up, signals the lock.
        if(!this.provider.callback.isExpired()) {
            this.provider.finder.awaitLock();
        }

        DeviceUtils.releaseWakeLock(wakeLock);
    }
}
