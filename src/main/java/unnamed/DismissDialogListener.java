/*
 * Dialog button listener for the about dialog's close button. It dismisses the dialog whichever
 * button index it receives.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	private AboutLinkSpan owner;

	DismissDialogListener(AboutLinkSpan owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
