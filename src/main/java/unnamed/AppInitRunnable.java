package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

/**
 * Runs app initialization off the calling thread. The log line records which thread performed it.
 */
public final class AppInitRunnable
		implements Runnable {
	private KMSApplication app;

	public AppInitRunnable(KMSApplication app) {
		this.app = app;
	}

	@Override
	public final void run() {
		KMSLog.info("KMS", "initApp thread id = " + Thread.currentThread().getId());
		this.app.initialize();
	}
}
