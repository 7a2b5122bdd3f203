package unnamed;

import android.os.SystemClock;

/**
 * Static state machine that tracks service activity. It uses a 180000 ms (3 minute) window
 * measured on SystemClock.elapsedRealtime.
 */
public final class InactivityTracker {
	private static int activeCount;
	private static boolean expired;
	private static boolean firstRun = true;
	private static long startTime;
	private static boolean timedOut;

	/**
	 * With isFirstRun true, it resets startTime to 0 and clears firstRun. Otherwise it updates the
	 * timeout flags and sets activeCount to 1.
	 */
	private static void update(boolean isFirstRun) {
		if (isFirstRun) {
			startTime = 0L;
			firstRun = false;
		} else {
			if (firstRun && startTime != 0L) {
				long deltaTime = SystemClock.elapsedRealtime() - startTime;
				if (deltaTime >= 180000L && !timedOut) {
					timedOut = true;
					expired = false;
				} else if (deltaTime < 180000L) {
					timedOut = false;
				}
			}
			++activeCount;
			// activeCount is clamped to the range 0..1, so repeated updates or releases never
			// accumulate.
			if (activeCount > 1) {
				activeCount = 1;
			}
			firstRun = false;
		}
	}

	public static void release() {
		--activeCount;
		if (activeCount < 0) {
			activeCount = 0;
		}
	}

	private static boolean checkTimeout() {
		if (startTime != 0L) {
			// Nothing shown sets startTime to a nonzero value. While it stays 0, the previous
			// timedOut value is returned unchanged.
			timedOut = SystemClock.elapsedRealtime() - startTime >= 180000L;
		}
		return timedOut;
	}

	private static int getActiveCount() {
		return activeCount;
	}

	public static void handleServiceState(ServiceState serviceState) {
		// A state that is not released on pause resets the tracker. A null state counts as released.
		if (serviceState != null && !serviceState.shouldReleaseOnPause()) {
			update(true);
		} else {
			update(false);
			if (InactivityTracker.getActiveCount() == 1) {
				// refreshes the timed-out flag
				checkTimeout();
			}
		}

	}
}
