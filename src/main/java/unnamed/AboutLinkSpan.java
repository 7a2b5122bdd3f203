/*
 * Shows an HTML text in a dialog when this link span on the about screen is tapped. The click
 * builds a WebView from the stored markup and sets it as the dialog's content, and the dialog's
 * close button dismisses it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.main.AboutActivity;

public final class AboutLinkSpan extends PressableSpan {
    private AboutActivity activity;
    private String html;
    private String title;

    public AboutLinkSpan(AboutActivity aboutActivity, Context context, String htmlText, String title) {
        super(context);
        this.activity = aboutActivity;
        this.html = htmlText;
        this.title = title;
    }

    @Override
    public final void onClick(View view) {
        // A new WebView is built on each click, so each dialog renders its own copy of the markup.
        WebView webView = new WebView(activity);
        webView.loadData(html, "text/html; charset=UTF-8", null);
        new AlertDialogBuilder(activity)
                .setTitle(title)
                .setPositiveButton(R.string.close, new DismissDialogListener(this))
                .setView(webView)
                .show();
    }

}
