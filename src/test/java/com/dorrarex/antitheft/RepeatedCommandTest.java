package com.dorrarex.antitheft;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorrarex.components.ucp.UcpCommandClient;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** A command delivered again under the same id runs once; a new id of the same kind runs again. */
@RunWith(RobolectricTestRunner.class)
public class RepeatedCommandTest {
    private static final String EMAIL = "repeat@example.com";

    @Test
    public void sameIdRunsOnce() throws Exception {
        Setup.complete(EMAIL, "Strong1Pass");
        String first = PortalStandIn.command(EMAIL, "type", "lock", "text", "first lock");
        assertTrue(PortalStandIn.result(first).endsWith("&result=ok"));
        // The first lock runs and shows its text on a screen of its own.
        assertTrue(AppHost.texts(AppHost.next(null)).contains("first lock"));

        // The portal client library hands the same command on once more.
        Method onAlarmCommand = UcpCommandClient.class.getDeclaredMethod("onAlarmCommand", String.class, String.class);
        // The method is private, so reflection re-delivers the command the way the library would.
        onAlarmCommand.setAccessible(true);
        // Same id as the first, different text: a second run would show "repeated lock".
        onAlarmCommand.invoke(KMSApplication.getInstance().getCommandClient(), first, "repeated lock");

        String second = PortalStandIn.command(EMAIL, "type", "lock", "text", "second lock");
        assertTrue(PortalStandIn.result(second).endsWith("&result=ok"));
        Activity lock = AppHost.next(null);
        // On failure the message lists the screen's texts. The lock on screen must be the second
        // one.
        assertTrue(AppHost.texts(lock), AppHost.texts(lock).contains("second lock"));
        // Nothing more was started, so the repeat opened no screen.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
