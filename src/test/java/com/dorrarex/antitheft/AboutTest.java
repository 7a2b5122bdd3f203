package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About shows the version, opens each legal text in a dialog and opens each link's target. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutOpensLegalTextsAndLinks() throws Exception {
        Activity main = Setup.complete("about@example.com", "Strong1Pass");
        main.findViewById(R.id.about).performClick();
        Activity about = AppHost.next(main);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        // Pairs of the link's view id and the title string its dialog must show.
        int[][] links = {{R.id.eula, R.string.str_eula_title}, {R.id.third_party_code, R.string.third_party_code},
                {R.id.about_data_provision, R.string.about_data_provision}, {R.id.about_trademarks, R.string.about_trademarks}};
        for (int[] link : links) {
            // These links are clickable text spans, which react to touch events rather than to
            // performClick.
            tap(about.findViewById(link[0]));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(about.getString(link[1]), ((TextView) dialog.findViewById(R.id.dialog_title_text_textview)).getText().toString());
            WebView text = (WebView) ((FrameLayout) dialog.findViewById(R.id.dialog_custom)).getChildAt(0);
            // Any markup in the loaded data shows a legal text was loaded, without pinning its
            // content.
            assertTrue(shadowOf(text).getLastLoadData().data.contains("<"));
            dialog.findViewById(R.id.dialog_positive_button).performClick();
            // The dialog may close after the click returns, so the test waits up to 2 seconds.
            assertTrue(AppHost.waitFor(() -> !dialog.isShowing(), 2000));
        }

        about.findViewById(R.id.twitter_icon).performClick();
        assertEquals("https://twitter.com/examplevendor", shadowOf(about).getNextStartedActivity().getDataString());
        tap(about.findViewById(R.id.about_support_website));
        Intent website = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(about.getString(R.string.about_support_website), website.getDataString());
        tap(about.findViewById(R.id.about_support_email));
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // fromParts encodes the address and getSchemeSpecificPart decodes it, so the plain string
        // compares.
        assertEquals(about.getString(R.string.about_support_email), mail.getData().getSchemeSpecificPart());
    }

    /** A finger's tap on the start of the view's text. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down then up at one instant and point: 4 pixels into the text at half the height, where
        // the span lies.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getPaddingLeft() + 4, view.getHeight() / 2f, 0));
    }
}
