package com.dorrarex.antitheft;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would, under Robolectric: the portal stand-in, then the manifest's
 * launcher; prints the texts on the screen and writes target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        PortalStandIn.start();
        AppHost.grantManifestPermissions();
        AppHost.bindDaemon();
        Activity screen = AppHost.launch();
        // Follows each started screen until none is started, so the screen printed is the one the
        // user ends on.
        for (Activity next; (next = AppHost.next(screen)) != null; )
            screen = next;
        System.out.println("Screen " + screen.getClass().getSimpleName() + ":\n" + AppHost.texts(screen));
        // A real picture needs the native graphics mode set on the class.
        System.out.println("Picture: " + AppHost.screenshot(screen, "start-screen").getAbsolutePath());
    }
}
