package unnamed;

/**
 * A screen seen by InactivityTracker; false keeps the tracker active while the screen is paused.
 */
public interface ServiceState {
    boolean shouldReleaseOnPause();
}
