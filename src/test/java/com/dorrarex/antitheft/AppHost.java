package com.dorrarex.antitheft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.selfprotection.DeviceAdmin;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run: what the platform does for the app and nothing more. It grants the
 * manifest's permissions (the app targets an SDK that grants them at install), hands the daemon's
 * binder to bindService, starts activities the app asks for, and shows what is on the screen.
 */
public final class AppHost {
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantManifestPermissions() throws Exception {
        Application app = app();
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(requested);
    }

    public static void bindDaemon() {
        KMSDaemon daemon = Robolectric.buildService(KMSDaemon.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), KMSDaemon.class), daemon.onBind(new Intent(app(), KMSDaemon.class)));
    }

    /**
     * A restart after the wizard was finished: the app finds the settings that run stored
     * (prefs.dat; PIN 1234, protection on, device registered), with the given key, value pairs
     * over them, and the device admin that the platform keeps active, then starts. Before it
     * starts the host grants the manifest's permissions and hands a daemon binder (of a service
     * that is not created) to bindService. The test class needs @LazyApplication(ON).
     */
    public static Application restart(Object... settings) throws Exception {
        JSONObject json = new JSONObject().put("current_wizard_step", 6).put("wizard_completed", true)
                .put("general_current_eula_version", Integer.parseInt(Files.readAllLines(Paths.get("src/main/assets/kms_eula.index")).get(0).trim()))
                .put("general_password_string", Base64.encodeToString("1234".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .put("at_is_enabled", true).put("sync_interval", 15).put("run_rate_us_time", System.currentTimeMillis() + 259200000L)
                .put("ucpRegistrationCompleted", true);
        for (int i = 0; i < settings.length; i += 2)
            json.put((String) settings[i], settings[i + 1]);
        File dir = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("com.dorrarex.antitheft-dataDir").toFile(), "app_");
        dir.mkdirs();
        Files.write(new File(dir, "prefs.dat").toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        Class<?> type = Class.forName("androidx.test.runner.lifecycle.ApplicationLifecycleCallback");
        Object beforeOnCreate = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onApplicationLifecycleChanged") && args[1].toString().equals("PRE_ON_CREATE")) {
                Application app = (Application) args[0];
                shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
                shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(new ComponentName(app, DeviceAdmin.class));
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KMSDaemon.class), new KMSDaemon().onBind(null));
            }
            return null;
        });
        Object monitor = Class.forName("androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry").getMethod("getInstance").invoke(null);
        monitor.getClass().getMethod("addLifecycleCallback", type).invoke(monitor, beforeOnCreate);
        Application app = app();
        // The monitor holds its callbacks weakly.
        Reference.reachabilityFence(beforeOnCreate);
        return app;
    }

    /** Starts the manifest's launcher activity as the home screen would. */
    public static Activity launch() throws Exception {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Starts the activity that the given one (or the app, when null) asked for last. A screen that
     * finished itself is destroyed first, as the platform does.
     */
    public static Activity next(Activity from) throws Exception {
        Intent intent = from == null ? shadowOf(app()).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        if (from != null && from.isFinishing() && controllers.containsKey(from))
            controllers.remove(from).pause().stop().destroy();
        return intent == null ? null : start(intent);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(50);
        }
    }

    /** The texts of the shown views, one a line, in layout order. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), sb);
    }

    /** Draws the activity's window into a PNG under target/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
