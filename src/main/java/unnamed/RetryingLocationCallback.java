/*
 * Callback for each attempt of a LocationFinder search. It counts the attempts, limits each one to
 * five minutes, chooses between a retry and failure, and passes a fix on.
 */
package unnamed;

import android.location.Location;

import java.util.concurrent.TimeUnit;

final class RetryingLocationCallback implements LocationConsumer {
    private boolean located;
    final LocationFinder finder;

    RetryingLocationCallback(LocationFinder finder) {
        this.finder = finder;
    }

    /**
     * Called on the looper thread once updates are registered; 300000 ms is five minutes.
     */
    public final void finish() {
        this.finder.findState.increaseAttempts();
        this.finder.attemptStore.saveState(this.finder.findState);
        this.finder.scheduler.schedule(new StopProviderTask(this), 300000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Example: no fix with the count at 1 schedules a retry in 1200000 ms (twenty minutes), leaves
     * Wi-Fi as it is and returns false. With the count at 3 the search fails, then the receiver is
     * unregistered and Wi-Fi restored.
     */
    public final boolean isExpired() {
        if(!this.located) {
            if(this.finder.findState.getAttempts() < 3) {
                this.finder.scheduler.schedule(new RetryLocationTask(this), 1200000L, TimeUnit.MILLISECONDS);
                return false;
            }

            this.finder.fail("Cannot get current location. Number of attempts were exceeded.");
        }

        this.finder.context.unregisterReceiver(this.finder.wifiReceiver);
        this.finder.enableWifi(false);
        return true;
    }

    /**
     * Stopping the provider quits the loop; isExpired then sees located and cleans up.
     */
    public final void onLocation(Location location) {
        this.located = true;
        this.finder.callback.accept(location);
        this.finder.resetAttempts();
        this.finder.provider.stop();
    }
}
