package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorrarex.antitheft.gui.main.AboutActivity;

/**
 * Support website link on the About screen; its text is the address to open.
 */
public final class SupportWebsiteSpan extends PressableSpan {
    private final AboutActivity activity;
    private final String url;

    public SupportWebsiteSpan(AboutActivity aboutActivity, Context context, String url) {
        super(context);
        this.activity = aboutActivity;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        Uri uri = Uri.parse(url);
        // The shown address may leave out the scheme, which a browser needs to be found.
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url);
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
