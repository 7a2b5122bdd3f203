package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.antitheft.gui.main.ConnectedToPortalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portal screen shows the link and e-mail, opens the portal and follows account changes. */
@RunWith(RobolectricTestRunner.class)
public class PortalScreenTest {
    @Test
    public void portalScreenFollowsTheAccount() throws Exception {
        Activity main = Setup.complete("portal.screen@example.com", "Strong1Pass");
        // The connected line is the way into the portal screen.
        main.findViewById(R.id.connected_wrapper).performClick();
        Activity portal = AppHost.next(main);
        assertTrue(portal instanceof ConnectedToPortalActivity);
        TextView state = portal.findViewById(R.id.connection_state), email = portal.findViewById(R.id.email);
        assertEquals(portal.getString(R.string.connected_to_mykaspersky), state.getText().toString());
        assertEquals("portal.screen@example.com", email.getText().toString());

        portal.findViewById(R.id.open_my_kaspersky).performClick();
        Intent open = shadowOf(portal).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://portal.example", open.getDataString());

        PortalStandIn.admin("email", "email", "portal.screen@example.com", "new", "portal.screen.new@example.com");
        // The e-mail changes on the portal side while the screen stays open, so the test polls for
        // up to 15 s until the screen shows the new address.
        assertTrue(AppHost.waitFor(() -> email.getText().toString().equals("portal.screen.new@example.com"), 15000));

        PortalStandIn.admin("delete", "email", "portal.screen.new@example.com");
        // Deleting the account on the portal disconnects the phone. The state turns red and the
        // e-mail line is hidden.
        assertTrue(AppHost.waitFor(() -> state.getText().toString().equals(portal.getString(R.string.disconnected_from_portal)), 15000));
        assertEquals(portal.getColor(R.color.red), state.getCurrentTextColor());
        assertEquals(View.GONE, email.getVisibility());
        // Up closes the screen.
        shadowOf(portal).clickMenuItem(android.R.id.home);
        assertTrue(portal.isFinishing());
    }
}
