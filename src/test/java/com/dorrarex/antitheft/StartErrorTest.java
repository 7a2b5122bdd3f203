package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.utils.KisUserException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * A KisUserException that ends the app's start (here the "not enough space" one of the native
 * library loader) shows its message and ends the app. The platform wraps an exception from
 * Application.onCreate and hands it to the thread's uncaught-exception handler; Robolectric can't
 * make the start run out of storage, so the host does that part.
 */
@RunWith(RobolectricTestRunner.class)
public class StartErrorTest {
    @Test
    public void startErrorShowsMessageAndEndsApp() throws Exception {
        Application app = AppHost.app();
        String message = app.getString(R.string.error_no_enought_space, 1048576L);
        // This thread plays the failing main thread. Its uncaught exception reaches the default
        // handler, as the platform's wrapped one does.
        Thread main = new Thread(() -> {
            // The KisUserException is the cause, so the handler must look through the wrapper to
            // find the message.
            throw new RuntimeException("Unable to create application " + KMSApplication.class.getName(), new KisUserException(message));
        });
        main.start();
        main.join();

        // Waits until the process is killed, then checks the toast and the home-screen launch.
        assertTrue(AppHost.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()), 10000));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(app).getNextStartedActivity();
        // Ending the app goes to the home screen.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
