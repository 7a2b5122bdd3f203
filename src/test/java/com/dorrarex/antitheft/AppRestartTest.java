package com.dorrarex.antitheft;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrarex.antitheft.gui.main.DeviceProtectedActivity;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A later start: with the wizard finished (as it leaves the stored settings), the launcher goes
 * straight to the main screen and the start-up initialisation behind the licence gate starts the
 * protection.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppRestartTest {
    @Test
    public void finishedWizardStartsOnMainScreen() throws Exception {
        AppHost.restart();
        Activity welcome = AppHost.launch();
        assertTrue(welcome.isFinishing());
        assertTrue(AppHost.next(welcome) instanceof DeviceProtectedActivity);
        assertTrue(AppHost.waitFor(() -> KMSApplication.getAntiThiefController().isStarted(), 10000));
    }
}
