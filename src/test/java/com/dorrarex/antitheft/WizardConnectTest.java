package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrarex.antitheft.gui.wizard.AgreementList;
import com.dorrarex.antitheft.gui.wizard.ConnectActivity;
import com.evvania.kmsshared.WizardStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ComponentRegistry;

/** From the welcome screen to the Connect screen, whose agreement links show those texts; Connect stores AGREEMENTS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WizardConnectTest {
    @Test
    public void connectScreenShowsAgreementsAndMovesOn() throws Exception {
        AppHost.grantManifestPermissions();
        AppHost.bindDaemon();
        Activity welcome = AppHost.launch();
        welcome.findViewById(R.id.Continue).performClick();
        Activity connect = AppHost.next(welcome);
        assertTrue(connect instanceof ConnectActivity);
        // Leaving welcome already stores CONNECT.
        assertEquals(WizardStep.CONNECT, ComponentRegistry.getDeviceSettings().getWizardStep());

        TextView links = connect.findViewById(R.id.agreement_links);
        // Both links are spans in one text view, so each is hit by tapping on its words.
        tap(links, connect.getString(R.string.connecting_to_portal_str_eula_title));
        // The EULA is loaded as data. The privacy policy is loaded as a URL on the local portal.
        assertTrue(shadowOf(webView(ShadowDialog.getLatestDialog())).getLastLoadData().data.contains("End User License Agreement"));
        // Dismissed so that the next getLatestDialog is the privacy one.
        ShadowDialog.getLatestDialog().dismiss();
        tap(links, connect.getString(R.string.connecting_to_portal_str_pp_title));
        assertEquals("http://127.0.0.1:18089/privacy", shadowOf(webView(ShadowDialog.getLatestDialog())).getLastLoadedUrl());

        connect.findViewById(R.id.connect_to_portal).performClick();
        assertTrue(AppHost.next(connect) instanceof AgreementList);
        assertEquals(WizardStep.AGREEMENTS, ComponentRegistry.getDeviceSettings().getWizardStep());
    }

    private static WebView webView(Dialog dialog) {
        // The web view is the first child of the dialog's custom container.
        return (WebView) ((ViewGroup) dialog.findViewById(R.id.dialog_custom)).getChildAt(0);
    }

    /** A finger's press and release on the given words of the text. */
    static void tap(TextView view, String words) throws InterruptedException {
        // The layout exists only after the view is laid out. Waits up to 1 s.
        AppHost.waitFor(() -> view.getLayout() != null, 1000);
        Layout layout = view.getLayout();
        // +1 moves into the words, off the boundary with the text before them.
        int offset = view.getText().toString().indexOf(words) + 1;
        int line = layout.getLineForOffset(offset);
        // +1 px likewise lands inside the character. The padding is added because the layout's
        // coordinates leave it out.
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1;
        // Vertically, the middle of the line.
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same spot 50 ms later: a tap, well short of a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
