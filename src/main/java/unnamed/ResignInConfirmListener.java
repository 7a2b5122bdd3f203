/*
 * Listener for the confirm button of the re-sign-in dialog. It sets the main screen's wizard back
 * to the SIGN_IN step through the activity's helper.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.kmsshared.WizardStep;

final class ResignInConfirmListener implements DialogInterface.OnClickListener {
	private ResignInClickListener owner;

	ResignInConfirmListener(ResignInClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.getHelper().setWizardStep(WizardStep.SIGN_IN);
	}
}
