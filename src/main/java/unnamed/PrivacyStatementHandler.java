package unnamed;

import android.os.Message;
import android.webkit.WebView;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.wizard.AgreementList;

/**
 * Receives the privacy statement loaded by LicenseLoadTask (null when loading failed), shows it
 * in the agreement screen and closes its progress dialog.
 */
public final class PrivacyStatementHandler extends DeferredHandler {
    private final AgreementList activity;

    public PrivacyStatementHandler(AgreementList activity) {
        this.activity = activity;
    }

    @Override
    public final void process(Message message) {
        String html = (String) message.obj;
        if (html == null) {
            html = activity.getString(R.string.pp_load_error);
        }
        WebView ppWebView = AgreementList.getPpWebView(activity);
        // Loaded with a charset rather than loadData, so '#' or '%' in the page stay as they are.
        ppWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        AgreementList.getProgressDialog(activity).dismiss();
    }
}
