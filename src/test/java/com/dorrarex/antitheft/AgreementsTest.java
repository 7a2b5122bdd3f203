package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrarex.antitheft.gui.wizard.AgreementList;
import com.dorrarex.antitheft.gui.wizard.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The agreements screen. Each title unfolds and folds its text (the EULA from the app, the
 * privacy statement from the portal); Back asks to quit; Decline closes; Accept leads to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementsTest {
    @Test
    public void agreementsFoldQuitDeclineAndAccept() throws Exception {
        Activity agreements = Setup.openAgreements();
        assertTrue(agreements instanceof AgreementList);

        WebView eula = agreements.findViewById(R.id.eula_text), pp = agreements.findViewById(R.id.pp_agreement_webview);
        assertTrue(AppHost.waitFor(() -> shadowOf(pp).getLastLoadDataWithBaseURL() != null, 20000));
        assertTrue(shadowOf(pp).getLastLoadDataWithBaseURL().data.contains("Privacy statement: the portal keeps your e-mail"));
        assertFalse(AgreementList.getProgressDialog((AgreementList) agreements).isShowing());
        assertTrue(shadowOf(eula).getLastLoadData().data.contains("End User License Agreement"));

        TextView eulaTitle = agreements.findViewById(R.id.eula_title);
        eulaTitle.performClick();
        assertEquals(View.VISIBLE, eula.getVisibility());
        assertEquals(agreements.getResources().getColor(R.color.wizardLicenceTitlePressed), eulaTitle.getCurrentTextColor());
        agreements.findViewById(R.id.pp_title).performClick();
        assertEquals(View.VISIBLE, pp.getVisibility());
        eulaTitle.performClick();
        assertEquals(View.GONE, eula.getVisibility());
        assertEquals(View.VISIBLE, pp.getVisibility());

        agreements.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertEquals(agreements.getString(R.string.str_wizard_cancel_dialog_title), ((TextView) quit.findViewById(R.id.dialog_title_text_textview)).getText().toString());
        quit.findViewById(R.id.dialog_positive_button).performClick();
        AppHost.waitFor(() -> agreements.isFinishing(), 1000);
        assertTrue(agreements.isFinishing());

        // The launcher comes back to the stored step; Decline closes the wizard there.
        Activity again = AppHost.next(AppHost.launch());
        assertTrue(again instanceof AgreementList);
        again.findViewById(R.id.decline).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());

        Activity last = AppHost.next(AppHost.launch());
        last.findViewById(R.id.accept).performClick();
        assertTrue(AppHost.next(last) instanceof SignInActivity);
    }
}
