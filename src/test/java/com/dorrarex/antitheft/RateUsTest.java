package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.dorrarex.antitheft.gui.rateus.KMSRateUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;

/**
 * The rate-us prompt comes 3 days after setup, at most 3 times; "later" postpones it, "don't
 * show again" and "rate now" stop it. Days pass by moving the stored due time back, as the app
 * compares it with the wall clock.
 */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
    @Test
    public void rateUsWhenDue() throws Exception {
        Activity main = Setup.complete("rate.us@example.com", "Strong1Pass");
        // Setup itself brings up no prompt.
        assertNull(shadowOf(main).peekNextStartedActivity());
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        // Due three days after setup, within a minute.
        assertEquals(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3), settings.getRunRateUsTime(), 60000);

        daysPass(3);
        // A fresh launch reaches the main screen, and the main screen brings up the prompt that is
        // due.
        Activity rate = AppHost.next(AppHost.next(AppHost.launch()));
        assertTrue(rate instanceof KMSRateUsActivity);
        rate.findViewById(R.id.dialog_negative_button).performClick();
        assertTrue(rate.isFinishing());
        // "Later" postpones: nothing after 3 days, due after 4. So the delay is over 3 days and at
        // most 4.
        daysPass(3);
        assertNull(prompt(main));
        daysPass(1);
        prompt(main).findViewById(R.id.dialog_negative_button).performClick();
        daysPass(4);
        prompt(main).findViewById(R.id.dialog_negative_button).performClick();
        // Shown three times (the launch and two via About), so 30 more days bring no prompt.
        daysPass(30);
        assertNull(prompt(main));

        // A fresh count, as before the first prompt: "don't show again" stops the prompts.
        settings.setRateUsShownTimes(0);
        rate = prompt(main);
        ((CheckBox) rate.findViewById(R.id.dont_show_rateus_again)).setChecked(true);
        rate.findViewById(R.id.dialog_negative_button).performClick();
        daysPass(30);
        assertNull(prompt(main));

        settings.setRateUsShownTimes(0);
        rate = prompt(main);
        rate.findViewById(R.id.dialog_positive_button).performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dorrarex.antitheft", store.getDataString());
        daysPass(30);
        assertNull(prompt(main));
    }

    private static void daysPass(int days) {
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        // Moves the stored due time back instead of the clock forward. save() keeps the change.
        settings.setRunRateUsTime(settings.getRunRateUsTime() - TimeUnit.DAYS.toMillis(days));
        settings.save();
    }

    /** Opens About from the main screen; returns the rate-us prompt it brought up, or null. */
    private static Activity prompt(Activity main) throws Exception {
        main.findViewById(R.id.about).performClick();
        // About comes first, then the prompt if one is due. The tests expect null when none is.
        return AppHost.next(AppHost.next(main));
    }
}
