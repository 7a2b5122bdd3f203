/*
 * Static helpers shared across the app. They cover native library setup and release, stream and
 * asset reading, and device identifiers cached in GeneralSettingsData. Others handle browser
 * launching with several fallbacks, the padded version string, the EULA match, byte decoding, and
 * network, audio and wizard checks. One more shows and cancels the GPS-off notification, which
 * both use id 4. Most helpers read KMSApplication.appContext, so they need the application's
 * onCreate to have run first.
 */
package com.evvania.kmsshared;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorrarex.antitheft.R;
import com.evvania.kmsshared.settings.GeneralSettingsData;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BaseExtractor;
import unnamed.BrowserPackages;
import unnamed.EulaIndexReader;
import unnamed.FileStreamSource;
import unnamed.HashUtils;
import unnamed.LauncherAppInfo;
import unnamed.ServiceNameSetter;
import unnamed.ComponentRegistry;
import unnamed.StorageUtils;
import unnamed.StringUtils;

public final class Utils {
    /**
     * Created in initNativeLibrary.
     */
    private static SoundPool soundPool;
    private static int soundPoolStreamId;
    private static AtomicBoolean nativeLoaded = new AtomicBoolean();
    private static Object lock = new Object();
    private static AtomicBoolean gpsNoticeShown = new AtomicBoolean();
    private static final List ownPackagePrefixes = Arrays.asList("com.evvania", "com.dorrarex.kts", "com.kts.free");
    /**
     * Filled on the first getAppVersion call and returned afterwards.
     */
    private static String cachedVersionName;

    public static native String freeNative();

    public static native String initNative();

    /**
     * The order is fixed: name the service, extract bases from the given directory, start the
     * native side, then create a SoundPool allowing 20 simultaneous streams. KMSApplication passes
     * the native library directory here.
     */
    public static void initNativeLibrary(Context context, String ancestorPackage) {
        ServiceNameSetter.setServiceName("KISA-android");

        BaseExtractor.extractBases(context, new FileStreamSource(context, 4), ancestorPackage);

        initNative();

        soundPool = new SoundPool(20, 3, 0);
    }

    public static void freeNativeLibrary() {
        freeNative();
    }

    /**
     * Returns false only when close throws IOException; a null argument counts as success.
     */
    public static boolean closeQuietly(Closeable closeable) {
        boolean result = true;
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException ioException) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Any failure, including a missing asset, yields null.
     */
    public static String readAssetText(String assetFileName, Context context) {
        String result = null;
        try {
            InputStream open = context.getAssets().open(assetFileName);
            result = readStreamText(open);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Reads in 2048-byte chunks until read returns -1, closes both streams, and decodes with the
     * platform default charset.
     */
    private static String readStreamText(InputStream inputStream) throws IOException {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();

        byte[] tmp = new byte[2048];
        while (true) {
            final int read = inputStream.read(tmp);
            if (-1 == read) {
                break;
            }
            buf.write(tmp, 0, read);
        }
        buf.close();
        inputStream.close();
        return buf.toString();
    }

    /**
     * Same as readAssetText but for raw resources; any failure yields null.
     */
    public static String readRawResourceText(int resId, Context context) {
        String result = null;
        try {
            InputStream open = context.getResources().openRawResource(resId);
            result = readStreamText(open);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the cached hex MD5 of getDeviceId. When none is stored, it computes the hash and
     * saves it under the GeneralSettingsData class lock.
     */
    public static String getDeviceUid() {
        final GeneralSettingsData generalStorage = ComponentRegistry.getGeneralSettings();
        String deviceUid = generalStorage.getDeviceIdMd5();

        if (StringUtils.isEmpty(deviceUid)) {
            final Context appContext = KMSApplication.appContext;
            String deviceId = getDeviceId(appContext);

            byte[] hash = HashUtils.hashString(deviceId, "MD5");

            deviceUid = StringUtils.toHex(hash);


            synchronized (GeneralSettingsData.class) {
                generalStorage.setDeviceIdMd5(deviceUid);
                generalStorage.save();
            }
        }
        return deviceUid;
    }

    /**
     * The stored hash is computed once by StorageUtils and then reused. KMSApplication passes it
     * to AppsFlyer as the user id.
     */
    public static String getInstallId() {
        final GeneralSettingsData generalStorage = ComponentRegistry.getGeneralSettings();
        String installId = generalStorage.getDeviceIdSha256();

        if (StringUtils.isEmpty(installId)) {
            final Context appContext = KMSApplication.appContext;
            installId = StorageUtils.getDeviceIdHash(appContext);
            synchronized (GeneralSettingsData.class) {
                generalStorage.setDeviceIdSha256(installId);
                generalStorage.save();
            }
        }

        return installId;
    }

    /**
     * A stored id is returned when present but is still written back on every call. If every
     * source yields null, null is stored and returned.
     */
    public static String getDeviceId(Context context) {
        final GeneralSettingsData generalStorage = ComponentRegistry.getGeneralSettings();
        String deviceId2 = generalStorage.getDeviceId();
        if (StringUtils.isEmpty(deviceId2)) {

            // Falls back from IMEI to Android ID, serial number and finally the Wi-Fi MAC address
            final TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telMgr.getDeviceId();
            if (null == deviceId || deviceId.equals("000000000000000")) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
            if (null == deviceId || deviceId.equals("000000000000000")) {
                deviceId = Build.SERIAL;
            }

            if (null == deviceId || deviceId.equals("000000000000000")) {
                WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                deviceId = wifiInf.getMacAddress();
                if (null != deviceId) {
                    // For example, aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
                    deviceId = deviceId.replaceAll(":", "");
                }
            }

            deviceId2 = deviceId;
        }
        synchronized (GeneralSettingsData.class) {
            generalStorage.setDeviceId(deviceId2);
            generalStorage.save();
        }
        return deviceId2;
    }

    public static boolean isDeviceAdminSupported() {
        // Device administration first appeared in API level 8.
        return Build.VERSION.SDK_INT >= 8;
    }

    /**
     * Asks for the default handler of a sample http URI. MATCH_DEFAULT_ONLY limits the answer to
     * activities with the DEFAULT category.
     */
    public static ResolveInfo resolveBrowser(PackageManager pm) {
        Uri uri = Uri.parse("http://test");
        Intent browseIntent = new Intent("android.intent.action.VIEW", uri);

        browseIntent.addCategory("android.intent.category.BROWSABLE");
        browseIntent.addCategory("android.intent.category.DEFAULT");

        return pm.resolveActivity(browseIntent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * Lists every activity that accepts a browsable http URI, with no match restriction.
     */
    public static List queryBrowsers(PackageManager pm) {
        Uri uri = Uri.parse("http://test");
        Intent browseIntent = new Intent("android.intent.action.VIEW", uri);

        browseIntent.addCategory(Intent.CATEGORY_BROWSABLE);

        return pm.queryIntentActivities(browseIntent, 0);
    }

    /**
     * Targets are tried in order: the launcher's app if it is listed, each package in
     * BrowserPackages with a fixed activity class, Chrome on API 17+, and finally an implicit
     * intent. The one Intent is reused throughout, so each attempt overwrites the component. Any
     * change made for Chrome carries into the later attempts. If everything fails, nothing
     * happens.
     */
    public static void openUrlInBrowser(Context context, Uri uri) {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (uri != null) {
            intent.setDataAndType(uri, "text/html");
        } else {
            intent.setType("text/html");
        }

        LauncherAppInfo launcherInfo = LauncherAppInfo.create(context.getPackageManager());

        if (launcherInfo.isCurrentAppListed()) {
            ActivityInfo launcherActivity = launcherInfo.launcherInfo.activityInfo;

            if ((android.os.Build.VERSION.SDK_INT >= 21) && launcherActivity.packageName.equals("com.android.chrome")) {
                // With no URI, Chrome on API 21+ is opened through ACTION_MAIN. That action then
                // stays on the intent for the later attempts.
                if (uri == null) {
                    intent.setAction(Intent.ACTION_MAIN);
                }
            }

            if (tryStartActivity(context, intent, launcherActivity.packageName, launcherActivity.name)) {
                return;
            }
        }

        for (int i = 0; i < BrowserPackages.packages.length; i++) {
            final String packageName = BrowserPackages.packages[i];
            final String name = "com.android.browser.BrowserActivity";

            if (tryStartActivity(context, intent, packageName, name))
                return;
        }

        if ((android.os.Build.VERSION.SDK_INT >= 17) && tryStartActivity(context, intent, "com.android.chrome", "com.google.android.apps.chrome.Main")) {
            return;
        }

        try {
            // Clears the component left by the last tryStartActivity so the system resolves the
            // intent itself.
            intent.setComponent(null);

            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Any exception, such as no matching activity, returns false. The component set here stays on
     * the intent.
     */
    private static boolean tryStartActivity(Context context, Intent intent, String packname, String name) {
        intent.setClassName(packname, name);

        boolean success;

        try {
            context.startActivity(intent);

            success = true;
        } catch (Exception ignored) {
            success = false;
        }

        return success;
    }

    public static boolean isHtcFlyer() {
        final String product = Build.PRODUCT;
        return "htc_flyer".equals(product);
    }

    public static boolean isEmulator() {
        final String product = Build.PRODUCT;
        return "sdk".equals(product);
    }

    public static String getAppVersion() {
        if (cachedVersionName != null)
            return cachedVersionName;

        Context context = KMSApplication.appContext;
        String version = null;

        try {
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                PackageInfo pack = manager.getPackageInfo(context.getPackageName(), 0);
                version = pack.versionName;
            }

            if (StringUtils.isEmpty(version)) {
                cachedVersionName = "9.0.0.199";
            } else {
                StringBuilder builder = new StringBuilder(version.length() + 2);
                builder.append(version);
                int dots = StringUtils.countOccurrences(version, ".");
                if (dots < 3)
                    builder.append(".0");
                cachedVersionName = builder.toString();
            }

            return cachedVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static boolean isLicenseProduct() {
        GeneralSettingsData appSettings = ComponentRegistry.getGeneralSettings();

        // KMSApplication starts its init thread only when this matches.
        return appSettings.getEulaVersion() == EulaIndexReader.getEulaIndex(KMSApplication.getInstance());
    }

    // Decodes the bytes in place, each byte shifted by a value derived from the previous decoded byte; the flag is unused
    public static void decodeBytes(byte[] bytes, boolean flag) {
        byte prev = 0;
        int length = bytes.length;

        for (int i = 0; i < length; i++) {
            // Worked trace: with prev 0, xor is (byte)249, which is -7, so a first byte of 10
            // becomes 3. prev is then 3, giving 256-15-7 = 234, which is -22 as a byte, for the
            // next byte.
            byte xor = (byte) (256 - (prev * 5) - 7);
            bytes[i] = (byte) ((bytes[i] + xor) % 256);
            prev = bytes[i];
        }
    }

    /**
     * Needs an established connection, and appContext must already be set.
     */
    public static boolean isNetworkConnected() {
        final Context appContext = KMSApplication.appContext;
        final ConnectivityManager cm = (ConnectivityManager)
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return (networkInfo != null) && networkInfo.isConnected();
    }

    public static boolean isWizardPastAgreements() {
        final WizardStep wizardStep = ComponentRegistry.getDeviceSettings().getWizardStep();
        // Depends on declaration order: SIGN_IN and later count, while AGREEMENTS itself does not.
        return wizardStep.ordinal() > WizardStep.AGREEMENTS.ordinal();
    }

    public static boolean isOrderedBroadcast(BroadcastReceiver receiver) {
        return receiver.isOrderedBroadcast();
    }

    public static void setRingerNormal() {
        final AudioManager audioManager = (AudioManager) KMSApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        // Flags 0 means no volume UI is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, maxVolume, 0);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    public static void showGpsNotification() {
        final Context context = KMSApplication.appContext;
        final Context appContext = context.getApplicationContext();

        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the tap always opens
        // location settings.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new Notification.Builder(context).setAutoCancel(false).setTicker(context.getString(R.string.kis_issues_gps_inactive_short_info)).setContentTitle(context.getString(R.string.kis_issues_gps_inactive_short_info)).setContentText(context.getString(R.string.kis_issues_gps_inactive_title)).setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_stat_notify_account).getNotification();

        // Assignment replaces all builder-set flags, making the notice ongoing so the user cannot
        // swipe it away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        final NotificationManager notMan = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 4 must match cancelGpsNotification.
        notMan.notify(4, notification);
    }

    public static void cancelGpsNotification() {
        final Context appContext = KMSApplication.appContext;

        final NotificationManager notMan = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notMan.cancel(4);
    }
}
