/*
 * Broadcast receiver bound to one main screen. Any broadcast it receives, whatever the intent,
 * makes that screen refresh its issues through the static MainActivity.refreshIssues.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.antitheft.gui.main.MainActivity;

public final class MainActivityReceiver extends BroadcastReceiver {
	private MainActivity activity;

	public MainActivityReceiver(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		MainActivity.refreshIssues(activity);
	}
}
