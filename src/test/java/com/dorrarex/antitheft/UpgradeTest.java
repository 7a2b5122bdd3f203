package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;

/** An app update re-arms the rate-us prompt that had been stopped: due in three days again. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpgradeTest {
    @Test
    public void upgradeRearmsRateUs() throws Exception {
        // Starts with the prompt stopped: shown three times, no due time, no prompt after
        // commands.
        Application app = AppHost.restart("rate_us_shown_times", 3, "run_rate_us_time", 0, "show_rate_us_after_command", false);
        // Read before the broadcast, so the due time is measured from no later than the update.
        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // Runs the receiver work queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the saved file itself, so the check is on what was stored.
        JSONObject stored = new JSONObject(new String(Files.readAllBytes(new File(app.getDir("", Context.MODE_PRIVATE), "prefs.dat").toPath()), "UTF-8"));
        assertEquals(0, stored.getInt("rate_us_shown_times"));
        assertTrue(stored.getBoolean("show_rate_us_after_command"));
        long due = stored.getLong("run_rate_us_time") - before;
        // 259200000 ms = 3 × 24 × 3600 × 1000, three days. The extra minute allows for the test's
        // run time.
        assertTrue(String.valueOf(due), due >= 259200000L && due < 259200000L + 60000L);
    }
}
