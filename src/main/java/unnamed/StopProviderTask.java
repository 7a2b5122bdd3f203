/*
 * Timer task that stops location updates; it does nothing if the provider is already stopped.
 */
package unnamed;

final class StopProviderTask implements Runnable {
    private RetryingLocationCallback owner;

    StopProviderTask(RetryingLocationCallback owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.finder.provider.stop();
    }
}
