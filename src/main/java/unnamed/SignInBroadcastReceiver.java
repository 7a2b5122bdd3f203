/*
 * Ordered-broadcast receiver that switches its WizardNavigator to the SIGN_IN step. It then aborts
 * the broadcast so that lower-priority receivers do not get it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.WizardStep;

final class SignInBroadcastReceiver extends BroadcastReceiver {
	private WizardNavigator owner;

	SignInBroadcastReceiver(WizardNavigator owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.setWizardStep(WizardStep.SIGN_IN);
		abortBroadcast();
	}
}
