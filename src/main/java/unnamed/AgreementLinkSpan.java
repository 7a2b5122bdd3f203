package unnamed;

import android.view.View;
import android.webkit.WebView;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.wizard.Agreement;
import com.dorrarex.antitheft.gui.wizard.ConnectActivity;
import com.evvania.kmsshared.Utils;

/**
 * Link on the connect screen that shows an agreement in a web view inside a dialog: the EULA from
 * the raw resource, the privacy statement from its configured address.
 */
public final class AgreementLinkSpan extends PressableSpan {
    private final ConnectActivity activity;
    private final Agreement agreement;

    public AgreementLinkSpan(ConnectActivity activity, Agreement agreement) {
        super(activity);
        this.activity = activity;
        this.agreement = agreement;
    }

    @Override
    public final void onClick(View view) {
        // A new web view on every click, so each dialog loads its page again.
        WebView webView = new WebView(activity);
        if (agreement == Agreement.EULA) {
            // The charset in the MIME type sets how the license text is read.
            webView.loadData(Utils.readRawResourceText(R.raw.license, activity), "text/html; charset=UTF-8", null);
        } else {
            // Any agreement other than EULA takes this branch and loads the configured address.
            webView.loadUrl(AppContext.getConfig().getString("licensing.privacy_agreement_url"));
        }
        // A button without a listener dismisses the dialog.
        new AlertDialogBuilder(activity)
                .setTitle(agreement.getLocalLabel())
                .setPositiveButton(R.string.close, null)
                .setView(webView)
                .show();
    }
}
