/*
 * Link span that opens the portal through the main screen it was built with. Its colors and
 * pressed look come from PressableSpan.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.dorrarex.antitheft.gui.main.MainActivity;

public final class MainActivitySpan extends PressableSpan {
	private MainActivity activity;

	public MainActivitySpan(MainActivity mainActivity, Context context) {
		super(context);
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.openPortal();
	}
}
