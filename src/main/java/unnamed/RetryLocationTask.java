/*
 * Scheduled retry that starts a new location attempt on the finder's scheduler thread.
 */
package unnamed;

final class RetryLocationTask implements Runnable {
    private RetryingLocationCallback owner;

    RetryLocationTask(RetryingLocationCallback owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.finder.startLocating();
    }
}
