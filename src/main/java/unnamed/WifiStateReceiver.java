/*
 * Broadcast receiver that keeps Wi-Fi switched on during a location search.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {
    private LocationFinder finder;
    private final WifiManager wifiManager;

    WifiStateReceiver(LocationFinder finder) {
        this.finder = finder;
        this.wifiManager = (WifiManager)this.finder.context.getSystemService(Context.WIFI_SERVICE);
    }

    public final void onReceive(Context context, Intent intent) {
        // Reads the current state from WifiManager rather than from the intent; a disabled or
        // disabling state turns Wi-Fi back on.
        int wifiState = this.wifiManager.getWifiState();
        if(wifiState == WifiManager.WIFI_STATE_DISABLED || wifiState == WifiManager.WIFI_STATE_DISABLING) {
            this.wifiManager.setWifiEnabled(true);
        }

    }
}
