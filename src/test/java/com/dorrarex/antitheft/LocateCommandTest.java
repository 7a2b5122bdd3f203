package com.dorrarex.antitheft;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;

/** The portal locates the phone; with no fix left to wait for, it gets the "no coordinates" error. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OldTargetLocationManager.class)
public class LocateCommandTest {
    private static final String EMAIL = "locate@example.com";

    @Test
    public void locateReportsPositionOrNoFixError() throws Exception {
        Setup.complete(EMAIL, "Strong1Pass");
        // Three searches already ran without a fix (the count a search stores before it starts).
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        settings.setFindAttempts(3);
        settings.save();
        // With the stored count, the command fails at once with error code 13.
        String noFix = PortalStandIn.result(PortalStandIn.command(EMAIL, "type", "locate"));
        assertTrue(noFix, noFix.contains("&state=failed&result=error&code=13&"));

        // A second command does search; the test waits for its location listener before sending a
        // location.
        String id = PortalStandIn.command(EMAIL, "type", "locate");
        LocationManager locationManager = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(AppHost.waitFor(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty(), 10000));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        // Paris coordinates, 48.8584 and 2.2945, must come back unchanged in the result.
        shadowOf(locationManager).simulateLocation(fix);
        String found = PortalStandIn.result(id);
        assertTrue(found, found.contains("&state=done&result=position&") && found.contains("&latitude=48.8584&") && found.contains("&longitude=2.2945&"));
    }
}
