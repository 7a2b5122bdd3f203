/*
 * Dialog button listener that finishes the activity held by its WizardNavigator, whichever button
 * was pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	private WizardNavigator owner;

	FinishOnClickListener(WizardNavigator owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
