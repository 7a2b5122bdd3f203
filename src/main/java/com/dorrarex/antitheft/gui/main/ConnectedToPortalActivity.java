/*
 * Shows the portal connection screen: a colored state line that depends on the current issue, the
 * account email, and a summary whose portal name is a clickable link. MainActivity's onResume runs
 * the issue check and calls onIssue here, so the state line is refreshed each time the screen
 * resumes. Both receivers, the email one created here and the base class's stateReceiver, are
 * registered only between onResume and onPause.
 */
package com.dorrarex.antitheft.gui.main;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.antitheft.R;
import com.dorrarex.components.ucp.UcpConnectClient;
import com.evvania.kmsshared.Issue;

import unnamed.ClickableSpanMovementMethod;
import unnamed.ComponentRegistry;
import unnamed.ConnectedToPortalClickListener;
import unnamed.MenuHelper;
import unnamed.WizardNavigator;

public class ConnectedToPortalActivity extends MainActivity {
    private MenuHelper menuHelper;
    private TextView connectionStateView;
    private TextView emailView;

    private EmailChangedReceiver emailReceiver;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.activity_connected);
        getHelper();

        WizardNavigator.configureActionBar(getActionBar());

        View open = findViewById(R.id.open_my_kaspersky);
        open.setOnClickListener(new ConnectedToPortalClickListener(this));

        emailView = (TextView) findViewById(R.id.email);
        emailReceiver = new EmailChangedReceiver(emailView);

        TextView summary = (TextView) findViewById(R.id.open_my_kaspersky_summary);
        summary.setText(getPortalText(R.string.my_kaspersky_consolidates));
        summary.setMovementMethod(new ClickableSpanMovementMethod());

        menuHelper = new MenuHelper(this);

        connectionStateView = (TextView) findViewById(R.id.connection_state);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuHelper.handleOptionsItem(item);
    }

    @Override
    protected void onPause() {
        // Must mirror onResume, which registers both receivers; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(emailReceiver);
        unregisterReceiver(stateReceiver);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The email is reread on every resume because the receiver is off while the screen is
        // paused and would miss a change made then.
        emailView.setText(ComponentRegistry.getMainSettings().getEmail());
        registerReceiver(emailReceiver, UcpConnectClient.emailChangedFilter);
        registerReceiver(stateReceiver, stateIntentFilter);
    }

    @Override
    final void onIssue(Issue issue) {
        // Five issue values are handled, and any other value leaves the previous state on screen.
        // ACCOUNT_DELETED is the only case that shows the disconnected text and hides the email.
        switch (issue) {
            case OK:
            case DEVICE_ADMIN_DISABLED:
            case LOCATION_DISABLED:
            case ACCOUNT_NOT_ACTIVE:
                updateConnectionState(R.string.connected_to_mykaspersky, R.color.green_2, true);
                break;
            case ACCOUNT_DELETED:
                updateConnectionState(R.string.disconnected_from_portal, R.color.red, false);
                break;
        }
    }

    /**
     * Applies one state: the text, a color resolved from its resource id, and the email's
     * visibility, where GONE also frees the space the email takes in the layout.
     */
    private void updateConnectionState(int stateMessage, int colorId, boolean showEmail) {
        connectionStateView.setText(stateMessage);
        connectionStateView.setTextColor(getResources().getColor(colorId));
        emailView.setVisibility(showEmail ? View.VISIBLE : View.GONE);
    }
}
