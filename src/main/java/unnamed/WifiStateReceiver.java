package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Turns Wi-Fi back on whenever it is off or turning off during a search.
 */
final class WifiStateReceiver extends BroadcastReceiver {
    private LocationFinder finder;
    private final WifiManager wifiManager;

    WifiStateReceiver(LocationFinder provider) {
        this.finder = provider;
        this.wifiManager = (WifiManager)this.finder.context.getSystemService("wifi");
    }

    public final void onReceive(Context context, Intent intent) {
        int wifiState = this.wifiManager.getWifiState();
        if(wifiState == 1 || wifiState == 0) {
            this.wifiManager.setWifiEnabled(true);
        }

    }
}
