package com.dorrarex.antitheft;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.antitheft.gui.wizard.WelcomeActivity;
import com.evvania.ksn.locator.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A first start from the manifest brings up the native layer and shows the welcome screen; on
 * an unsupported CPU the welcome screen shows only the "close app" dialog.
 */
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

        // On a CPU the app doesn't support, the launcher only offers to close the app.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "mips");
        Activity unsupported = AppHost.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_content_message_textview)).getText().toString().contains("mips"));
        assertFalse(unsupported.findViewById(R.id.Continue).hasOnClickListeners());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        AppHost.waitFor(unsupported::isFinishing, 1000);
        assertTrue(unsupported.isFinishing());
    }
}
