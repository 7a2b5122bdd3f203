package com.dorrarex.antitheft;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dorrarex.antitheft.gui.wizard.WelcomeActivity;
import com.evvania.ksn.locator.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: a first start from the manifest brings up the native layer and shows the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void firstStartShowsWelcomeScreen() throws Exception {
        AppHost.grantManifestPermissions();
        AppHost.bindDaemon();
        Activity screen = AppHost.launch();

        assertTrue(screen instanceof WelcomeActivity);
        assertNotEquals(0, ServiceLocator.getInstance().getHandle());
        View next = screen.findViewById(R.id.Continue);
        assertTrue(next.isShown() && next.hasOnClickListeners());
    }
}
