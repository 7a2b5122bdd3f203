package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

/**
 * Guards this app against package broadcasts, in ordered broadcasts only, that list its own
 * package.
 */
public final class OwnPackageBroadcastReceiver
		extends BroadcastReceiver {
	private KMSApplication app;

	public OwnPackageBroadcastReceiver(KMSApplication app) {
		this.app = app;
	}

	@Override
	public final void onReceive(Context context, final Intent intent) {
		if (Utils.isOrderedBroadcast(this)) {
			// This loop throws if the intent carries no PACKAGES extra.
			final String[] packages = intent.getStringArrayExtra("android.intent.extra.PACKAGES");
			for (String packageName : packages) {
				if (packageName.equals(this.app.getApplicationInfo().packageName)) {
					// Setting result code 0 and aborting stop this ordered broadcast from reaching
					// later receivers whenever this app's package is listed.
					this.setResultCode(0);
					this.abortBroadcast();
					return;
				}
			}
		}
	}

}
