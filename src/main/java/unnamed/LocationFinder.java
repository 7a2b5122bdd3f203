/*
 * Runs a location search of up to three attempts, with the count kept in a FindStateStore so it
 * survives between attempts. startLocating turns Wi-Fi on, watches it, and asks
 * LocationManagerProvider for GPS and network updates on a looper thread. RetryingLocationCallback
 * then counts the attempt, stops it after five minutes and schedules a retry twenty minutes later.
 * The lock holds each finished looper thread until the next attempt starts or the search gives up.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dorrarex.kts.antitheft.find.FindState;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class LocationFinder {
    FindState findState;
    /**
     * A single thread runs the stop and retry tasks, one at a time.
     */
    final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private Object lock = new Object();
    private boolean wifiWasEnabled;
    private final WifiManager wifiManager;
    final LocationRequester provider;
    final LocationCallback callback;
    final FindStateStore attemptStore;
    final Context context;
    WifiStateReceiver wifiReceiver;

    LocationFinder(Context context, LocationCallback callback, FindStateStore attemptStore) {
        this.provider = new LocationManagerProvider(this, context);
        this.callback = callback;
        this.attemptStore = attemptStore;
        this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        this.context = context;
    }

    /**
     * Called on a looper thread after its loop ends; blocks until signalLock. An interrupt is
     * logged and ends the wait.
     */
    final void awaitLock() {
        synchronized(this.lock) {
            try {
                this.lock.wait();
            } catch (InterruptedException e) {
                Log.e("GPS", null, e);
            }
        }

    }

    /**
     * notify wakes only one waiting thread.
     */
    final void signalLock() {
        synchronized(this.lock) {
            this.lock.notify();
        }

    }

    public final void startLocating() {
        this.findState = this.attemptStore.loadState();
        // Example: after three failed attempts the stored count is 3, so the search goes straight
        // to fail, which reports the failure and resets the count to 0.
        if(this.findState.getAttempts() < 3) {
            this.enableWifi(true);
            this.wifiReceiver = new WifiStateReceiver(this);
            // Reacts to Wi-Fi state changes to turn Wi-Fi back on if it goes off during the
            // search.
            this.context.registerReceiver(this.wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            RetryingLocationCallback callback = new RetryingLocationCallback(this);
            // Mode 3 sets both bits the looper thread checks, 1 for GPS and 2 for network; zero
            // time and distance ask for every update.
            this.provider.requestUpdates(3, new LocationFilter(callback), 0, 0, callback);
        } else {
            // Frees a looper thread still waiting from the last attempt.
            this.signalLock();
            this.fail("Cannot get current location. Number of attempts were exceeded.");
        }

    }

    /**
     * Reports the failure through the callback and resets the count, so a later command starts
     * from zero.
     */
    void fail(String s) {
        this.callback.clear();
        this.resetAttempts();
    }

    final void resetAttempts() {
        this.findState.setAttempts(0);
        this.attemptStore.saveState(this.findState);
    }

    /**
     * true records whether Wi-Fi was already on and switches it on if not; false turns it off only
     * when it was off before, which restores the earlier state.
     */
    public final void enableWifi(boolean enable) {
        if(enable) {
            this.wifiWasEnabled = this.wifiManager.isWifiEnabled();
            if(!this.wifiWasEnabled) {
                this.wifiManager.setWifiEnabled(true);
            }
        } else if(!this.wifiWasEnabled) {
            this.wifiManager.setWifiEnabled(false);
        }

    }
}
