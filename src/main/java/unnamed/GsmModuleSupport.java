package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.evvania.kmsshared.KMSApplication;

public final class GsmModuleSupport {

    private static volatile boolean checked = false;

    /**
     * Telephony devices always report true; others need a mobile network entry.
     */
    public static boolean isNetworkAvailable() {
        boolean available;
        Context context = KMSApplication.appContext;
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            available = true;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checks only that mobile network info exists, not that it is connected.
            available = connectivityManager != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null;
        }
        return available;
    }

}
