/*
 * Shows the connect button and a sentence that links to both agreements. The sentence is built by
 * formatting a string resource with the two localized titles. Each title is then located in the
 * result and covered with a clickable span that opens that agreement. Key presses go to the wizard
 * navigator.
 */
package com.dorrarex.antitheft.gui.wizard;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.dorrarex.antitheft.R;

import unnamed.ConnectClickListener;
import unnamed.AgreementLinkSpan;
import unnamed.WizardNavigator;
import unnamed.ClickableSpanMovementMethod;

public class ConnectActivity extends Activity {

    private WizardNavigator backKeyHandler;

    public static WizardNavigator getBackKeyHandler(ConnectActivity activity) {
        return activity.backKeyHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        backKeyHandler = new WizardNavigator(this);
        findViewById(R.id.connect_to_portal).setOnClickListener(new ConnectClickListener(this));

        TextView text = (TextView) findViewById(R.id.agreement_links);
        // A movement method is what lets a TextView pass taps on to its clickable spans. The
        // transparent highlight stops a tapped link from being tinted.
        text.setMovementMethod(new ClickableSpanMovementMethod());
        text.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String eula = getString(Agreement.EULA.getLocalLabel());
        String pp = getString(Agreement.PRIVACY_STATEMENT.getLocalLabel());
        String label = getString(R.string.connecting_to_portal);
        String formattedText = String.format(label, eula, pp);
        final SpannableString s = new SpannableString(formattedText);
        // The format string must contain both placeholders, or indexOf returns -1 for the missing
        // title. Only the first occurrence of each title is linked.
        int eulaIndex = formattedText.indexOf(eula);
        int ppIndex = formattedText.indexOf(pp);
        ClickableSpan eulaSpan = new AgreementLinkSpan(this, Agreement.EULA);
        ClickableSpan ppSpan = new AgreementLinkSpan(this, Agreement.PRIVACY_STATEMENT);
        // Each span covers exactly the title's characters. For example, a title found at index 10
        // with length 4 covers indices 10 to 14, end exclusive.
        s.setSpan(eulaSpan, eulaIndex, eulaIndex + eula.length(), 0);
        s.setSpan(ppSpan, ppIndex, ppIndex + pp.length(), 0);

        text.setText(s, BufferType.SPANNABLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return backKeyHandler.onBackPressed(keyCode);
    }
}
