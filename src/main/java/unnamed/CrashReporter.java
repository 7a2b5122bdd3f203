package unnamed;

import com.evvania.kmsshared.KMSLog;

/**
 * Default uncaught-exception handler: the filter gets the first look; what it leaves is logged
 * and handed to the handler that was the default before this one.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private final ExceptionFilter filter;
    private final String appVersion;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashReporter(ExceptionFilter filter, String appVersion) {
        this.filter = filter;
        this.appVersion = appVersion;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        if (filter != null && filter.handle(th)) {
            return;
        }
        KMSLog.error("KMS", "Uncaught exception in thread " + thread.getName() + ", app version " + appVersion, th);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, th);
        }
    }
}
