package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.Utils;

/**
 * On each connectivity broadcast, asks the session manager whether a refresh is due.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    private UcpSessionManager controller;

    NetworkChangeReceiver(UcpSessionManager manager) {
        super();
        this.controller = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // onlineSinceUpdate can only be cleared here, never set, so going offline switches
        // refreshIfDue to the 6 h period.
        if (this.controller.onlineSinceUpdate) {
            this.controller.onlineSinceUpdate = Utils.isNetworkConnected();
        }
        this.controller.refreshIfDue(false);
    }
}
