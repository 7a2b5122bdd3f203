package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorrarex.antitheft.gui.main.AboutActivity;

/**
 * Support e-mail link on the About screen; its text is the address to write to.
 */
public final class SupportEmailSpan extends PressableSpan {
    private final AboutActivity activity;
    private final String email;

    public SupportEmailSpan(AboutActivity aboutActivity, Context context, String email) {
        super(context);
        this.activity = aboutActivity;
        this.email = email;
    }

    @Override
    public final void onClick(View view) {
        // ACTION_SENDTO with a mailto URI is answered only by mail apps; fromParts encodes the
        // address, so it needs no escaping here.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
    }
}
