/*
 * Application that sets up the process in onCreate and then, only when the EULA check passes, runs
 * AppInitRunnable on a minimum-priority thread. onCreate sets up the static context, the crash
 * handler, logging, native libraries, the GPS notifier, the alarm scheduler, the stored lock state
 * and the anti-theft controller. initialize runs at most once under its lock. It registers
 * receivers, starts the watchdog, refreshes UCP features and starts anti-theft, then starts and
 * binds KMSDaemon. As the ServiceConnection it keeps the bound daemon and prunes listeners on
 * connect and disconnect. getInstance casts appContext, so it works only after onCreate has set
 * it.
 */
package com.evvania.kmsshared;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.dorrarex.components.watchdog.WatchDog;
import com.dorrarex.kts.antitheft.AntiThiefBusEventType;
import com.dorrarex.kts.antitheft.GpsStateNotifier;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsdaemon.KMSDaemon.Binder;
import com.evvania.kmsdaemon.ScreenStateChangedReceiver;
import com.evvania.kmsshared.settings.WhyLocked;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.AntiThiefManager;
import unnamed.AppInitRunnable;
import unnamed.CommandApi;
import unnamed.ConditionCheck;
import unnamed.ConnectApi;
import unnamed.CrashReporter;
import unnamed.DeviceAdminLocker;
import unnamed.ExceptionToastHandler;
import unnamed.GsmModuleSupport;
import unnamed.MobileApi;
import unnamed.NativeLibLoader;
import unnamed.NativeLibraryPaths;
import unnamed.OwnPackageBroadcastReceiver;
import unnamed.PhotoListener;
import unnamed.AppContext;
import unnamed.ComponentRegistry;
import unnamed.TaskManager;
import unnamed.UcpSessionManager;
import unnamed.AlarmScheduler;
import unnamed.AntiThiefEventProvider;

public class KMSApplication extends Application implements ServiceConnection {
    /**
     * Guards the lazy creation of connectivityManager.
     */
    private static final Object connectivityLock = new Object();
    public static Context appContext;
    public static AlarmScheduler alarmScheduler;
    private static ConnectivityManager connectivityManager;
    /**
     * Assigned in onCreate before the init thread starts, so it stays null while the earlier steps
     * run.
     */
    private static AntiThiefManager antiThiefController = null;
    /**
     * Serializes initialize so that receivers and services are not set up twice by parallel
     * callers.
     */
    private final Object lock;
    private final BroadcastReceiver packageRestartReceiver;
    /**
     * Holds ConditionCheck objects; every access is synchronized on the set itself.
     */
    private final Set listeners;
    private TaskManager taskManager;
    /**
     * Written by the service connection callbacks and read from other threads, hence volatile.
     */
    private volatile KMSDaemon daemon;
    private volatile boolean initialized;
    /**
     * Volatile so the double-checked creation in getComponents publishes a fully built instance.
     */
    private volatile UcpSessionManager components;

    private PhotoListener photoListener;

    public KMSApplication() {
        lock = new Object();

        listeners = new HashSet();
        packageRestartReceiver = new OwnPackageBroadcastReceiver(this);
        initialized = false;
        taskManager = new TaskManager();
    }

    /**
     * ADMIN and COMMAND both lock the device, passing the reason on. Every other reason does
     * nothing.
     */
    private static void applyWhyLocked(WhyLocked whyLocked) {
        switch (whyLocked) {
            case ADMIN:
            case COMMAND:
                DeviceAdminLocker.lockDeviceWithAnalytics(whyLocked);
                break;
            default:
                break;
        }
    }

    public static void checkLicense() {
        if (!GsmModuleSupport.isNetworkAvailable()) ;
    }

    /**
     * Double-checked lazy lookup. It returns null while appContext is still null, which makes
     * isNetworkConnected report false.
     */
    private static ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null)
            if (appContext != null) {
                synchronized (connectivityLock) {
                    if (connectivityManager == null)
                        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }

        return connectivityManager;
    }

    /**
     * Counts a connecting network as connected, unlike Utils.isNetworkConnected, which needs
     * isConnected.
     */
    public static boolean isNetworkConnected() {
        boolean isNetworkConnected = false;

        ConnectivityManager cm = getConnectivityManager();
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null)
                isNetworkConnected = info.isConnectedOrConnecting();
        }

        return isNetworkConnected;
    }

    private static void freeNativeResources() {
        Utils.freeNativeLibrary();
    }

    public static AntiThiefManager getAntiThiefController() {
        return antiThiefController;
    }

    /**
     * Only valid after onCreate, since appContext is null before that.
     */
    public static KMSApplication getInstance() {
        return (KMSApplication) appContext;
    }

    public final ConnectApi getConnectClient() {
        return getComponents().getConnectClient();
    }

    private boolean isInitialized() {
        return initialized;
    }

    public final CommandApi getCommandClient() {
        return getComponents().getCommandClient();
    }

    public final PhotoListener getPhotoListener() {
        return photoListener;
    }

    public final void setPhotoListener(PhotoListener listener) {
        photoListener = listener;
    }

    public final KMSDaemon getDaemon() {
        return daemon;
    }

    public final TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * The first caller builds the UcpSessionManager under this object's monitor. The second null
     * check inside the block stops a racing thread from building another one. The client getters
     * all go through here, so their first use triggers creation.
     */
    public final UcpSessionManager getComponents() {
        if (components != null)
            return components;
        else
            synchronized (this) {
                if (components != null)
                    return components;
                components = new UcpSessionManager();
            }
        return components;
    }

    public final MobileApi getMobileClient() {
        return getComponents().getMobileClient();
    }

    /**
     * initialized is set only after every step, so if a step throws, the next call runs all steps
     * again.
     */
    public final void initialize() {
        synchronized (lock) {
            if (isInitialized())
                return;
            IntentFilter packageRestartFilter = new IntentFilter();
            // With a data scheme added, the filter matches only intents that carry a package: URI.
            packageRestartFilter.addAction("android.intent.action.QUERY_PACKAGE_RESTART");
            packageRestartFilter.addDataScheme("package");
            registerReceiver(packageRestartReceiver, packageRestartFilter);

            registerScreenReceivers();

            NativeLibraryPaths nativeLibraryPaths = new NativeLibraryPaths(getApplicationContext());
            WatchDog.start(getApplicationContext(), nativeLibraryPaths.getLibraryPath(), NativeLibraryPaths.getWatchdogStartedAction(), NativeLibraryPaths.getLaunchAction());
            // Registration completion gates both the feature refresh and the command client.
            boolean ucpEnabled = ComponentRegistry.getUcpSettings().isRegistrationCompleted();

            if (ucpEnabled)
                getComponents().updateFeatureStatuses(true, false);
            if (ComponentRegistry.getMainSettings().isEnabled()) {
                CommandApi commandClient = null;

                if (ucpEnabled)
                    commandClient = getCommandClient();
                // Uses the controller built in onCreate; a null client is passed when UCP is off.
                antiThiefController.start(commandClient);
                AppContext.getEventBus().publish(AntiThiefBusEventType.AntiThiefStatusRefresh.newEvent());
            }
            // Starting before binding keeps the daemon running after an unbind. A failed bind is
            // only logged, and initialized is still set, so it is not retried.
            Intent intent = new Intent(this, KMSDaemon.class);
            startService(intent);
            if (!bindService(intent, this, Context.BIND_AUTO_CREATE))
                Log.e("KMS", "KMSApplicaiton: can't bind KMSDaemon");
            initialized = true;
        }
    }

    public void onCreate() {
        super.onCreate();

        // Must come first, because getAppVersion and getInstallId, called next, read
        // KMSApplication.appContext.
        appContext = getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(new ExceptionToastHandler(), Utils.getAppVersion()));
        AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
        AppsFlyerLib.setAppUserId(Utils.getInstallId());
        AppsFlyerLib.setUseHTTPFalback(false);
        AppsFlyerLib.setCollectAndroidID(false);
        AppsFlyerLib.setCollectMACAddress(false);
        AppsFlyerLib.setCollectIMEI(false);
        // From here on only error messages pass, so the two info calls below are filtered out.
        KMSLog.setLevel(KMSLog.Level.ERROR);
        KMSLog.info("KMS", "Starting application thread id = " + String.valueOf(Thread.currentThread().getId()));
        // Libraries are loaded before AppContext.init and initNativeLibrary, which receives the
        // loader's library directory.
        NativeLibLoader nativeLibLoader = new NativeLibLoader(appContext);
        nativeLibLoader.loadNativeLibraries();
        AppContext.init(this);
        Utils.initNativeLibrary(appContext, nativeLibLoader.getLibDir());
        KMSLog.info("KMS", "Application thread id = " + String.valueOf(Thread.currentThread().getId()));
        GpsStateNotifier.init(this);
        alarmScheduler = new AlarmScheduler(this, new AntiThiefEventProvider());
        // The stored lock reason is reapplied at every process start.
        applyWhyLocked(ComponentRegistry.getGeneralSettings().getBlocked());
        antiThiefController = new AntiThiefManager(getApplicationContext());
        // Only when the stored EULA version matches the current index.
        if (Utils.isLicenseProduct()) {
            Thread thread = new Thread(new AppInitRunnable(this));
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    /**
     * One receiver instance is registered with two filters, so both screen actions reach the same
     * object.
     */
    private void registerScreenReceivers() {
        IntentFilter screenOffFilter = new IntentFilter();

        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffFilter.addCategory(Intent.CATEGORY_DEFAULT);

        BroadcastReceiver receiver = new ScreenStateChangedReceiver();
        getApplicationContext().registerReceiver(receiver, screenOffFilter);

        IntentFilter screenOnFilter = new IntentFilter();

        screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenOnFilter.addCategory(Intent.CATEGORY_DEFAULT);

        getApplicationContext().registerReceiver(receiver, screenOnFilter);
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        // The daemon is stored before the listener pass. Each check whose isReady is true is then
        // dropped, using the iterator's remove to avoid a concurrent modification error.
        daemon = ((KMSDaemon.Binder) service).getService();
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); )
                if (((ConditionCheck) iterator.next()).isReady())
                    iterator.remove();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        // On disconnect, checks whose isPending is true are removed.
        daemon = null;
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); )
                if (((ConditionCheck) iterator.next()).isPending())
                    iterator.remove();
        }
    }

    public void onTerminate() {
        freeNativeResources();
        super.onTerminate();
    }
}
