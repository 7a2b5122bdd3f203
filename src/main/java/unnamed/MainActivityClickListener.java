/*
 * View click listener that makes the main screen it wraps show its account-not-validated dialog,
 * once for each click.
 */
package unnamed;

import android.view.View;

import com.dorrarex.antitheft.gui.main.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
	private MainActivity activity;

	public MainActivityClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.showAccountNotValidatedDialog();
	}
}
