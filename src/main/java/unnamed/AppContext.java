/*
 * Process-wide holder for the application, an asynchronous event bus, the asset-based build config
 * and a settings-backed enabled check. init must be called exactly once, before any getter. A
 * second init, or a getter called before init, throws IllegalStateException.
 */
package unnamed;

import android.app.Application;

import com.evvania.kmsshared.KMSApplication;

public final class AppContext {
    private static KMSApplication app;
    private static EventBus eventBus;
    private static UcpConfig config;
    /**
     * Created when the class loads, yet its getter still requires init.
     */
    private static final EnabledCheck enabledCheck = new SettingsEnabledCheck();
    private static volatile boolean initialized = false;

    public static void init(KMSApplication app) {
        if (initialized) {
            throw new IllegalStateException("App has already been initialized!");
        }
        AppContext.app = app;
        eventBus = new AsyncEventBus(new SimpleEventBus());
        config = new BuildConfig(AppContext.app);
        // The volatile flag is written after the fields, so a thread that reads true also sees the
        // fields.
        initialized = true;
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("App class must be initialized before usage!");
        }
    }

    public static Application getApplication() {
        checkInitialized();
        return app;
    }

    public static EventBus getEventBus() {
        checkInitialized();
        return eventBus;
    }

    public static EnabledCheck getEnabledCheck() {
        checkInitialized();
        return enabledCheck;
    }

    public static UcpConfig getConfig() {
        checkInitialized();
        return config;
    }
}
