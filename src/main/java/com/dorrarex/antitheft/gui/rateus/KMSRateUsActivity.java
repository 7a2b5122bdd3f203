/*
 * Shows a "rate us" prompt inside a generic alert-dialog layout and keeps its schedule in the
 * shared main settings. Each time the screen is created it raises the shown-times counter and sets
 * the next prompt time, or clears that time once the counter reaches three. The positive button
 * opens the store page through rateNow. The negative button closes the prompt, and it also stops
 * further prompts only when the "don't show again" box is ticked.
 */
package com.dorrarex.antitheft.gui.rateus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsHelper;
import com.google.android.apps.analytics.GoogleAnalyticsHelper.Category;
import com.google.android.apps.analytics.GoogleAnalyticsHelper.RateUsAction;
import com.dorrarex.antitheft.R;

import java.util.concurrent.TimeUnit;

import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;

public class KMSRateUsActivity extends Activity implements OnClickListener {

    /**
     * Taken from the analytics singleton in the constructor, before onCreate runs.
     */
    private GoogleAnalyticsHelper analytics;
    private CheckBox dontShowAgainCheckBox;

    public KMSRateUsActivity() {
        analytics = GoogleAnalyticsHelper.getInstance();
    }

    /**
     * Writes the same count and zero time that onCreate reaches on the third showing, and also
     * clears the show-after-command flag. It is shared by the "rate now" and "never show again"
     * paths, and save() persists the change.
     */
    private static void resetRateUsSettings() {
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        settings.setShowRateUsAfterCommand(false);
        settings.setRunRateUsTime(0);
        settings.setRateUsShownTimes(3);
        settings.save();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        // Hides the layout's plain text body so that only the custom content inflated into
        // dialog_custom is visible.
        findViewById(R.id.dialog_content_linearlayout).setVisibility(View.GONE);
        TextView titleText = (TextView) findViewById(R.id.dialog_title_text_textview);
        titleText.setText(R.string.str_rate_instructions_title);
        FrameLayout dialogCustomLayout = (FrameLayout) findViewById(R.id.dialog_custom);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // attachToRoot is true, so the inflated views join the frame and the findViewById calls
        // below can reach them.
        layoutInflater.inflate(R.layout.rate_us_contents, dialogCustomLayout, true);
        TextView summary = (TextView) findViewById(R.id.rate_us_summary);
        summary.setText(getString(R.string.str_rate_instructions, getString(R.string.app_name)));
        dontShowAgainCheckBox = (CheckBox) findViewById(R.id.dont_show_rateus_again);
        Button positiveButton = (Button) findViewById(R.id.dialog_positive_button);
        Button negativeButton = (Button) findViewById(R.id.dialog_negative_button);
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setText(R.string.str_device_admin_unlocked_dialog_ok_btn);
        negativeButton.setText(R.string.str_rate_later_button);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        // Worked numbers: a stored count of 0 becomes 1 and the next prompt is set to now plus 4
        // days. A stored count of 2 becomes 3 and the time is set to 0.
        int rateUsCount = settings.getRateUsShownTimes() + 1;
        settings.setRateUsShownTimes(rateUsCount);
        // Ask again in four days until the prompt has been shown three times
        if (rateUsCount < 3) {
            settings.setRunRateUsTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(4));
        } else {
            settings.setRunRateUsTime(0);
        }

        // A single save persists both the new count and the new time.
        settings.save();
    }

    private void rateNow() {
        analytics.sendEvent(Category.RateUs, RateUsAction.RateNow, null, null);
        try {
            // The market: scheme needs an app that handles it. If none does,
            // ActivityNotFoundException sends the user to the web page for the same package
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + getPackageName())));
        } finally {
            // Runs whether or not either start succeeds, so a tap on "rate now" always ends future
            // prompts. If the fallback start throws too, the exception still propagates after the
            // reset.
            resetRateUsSettings();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_negative_button: {
            // Without the tick, "later" only closes the prompt, and the next time already written
            // in onCreate stands.
            if (dontShowAgainCheckBox.isChecked()) {
                analytics.sendEvent(Category.RateUs, RateUsAction.NeverShowAgain, null, null);
                resetRateUsSettings();
            }
            break;
        }

        case R.id.dialog_positive_button: {
            rateNow();
            break;
        }

        default:
            // Returns without finish(), so a click from any other view leaves the prompt open.
            // Both buttons fall through to finish().
            return;
        }
        finish();
    }
}
