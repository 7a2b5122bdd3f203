/*
 * Click listener that asks the connected-to-portal screen it was built with to open the portal
 * each time it is clicked.
 */
package unnamed;

import android.view.View;

import com.dorrarex.antitheft.gui.main.ConnectedToPortalActivity;

public final class ConnectedToPortalClickListener implements View.OnClickListener {
    private ConnectedToPortalActivity activity;

    public ConnectedToPortalClickListener(ConnectedToPortalActivity connectedToPortalActivity) {
        this.activity = connectedToPortalActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.openPortal();
    }
}
