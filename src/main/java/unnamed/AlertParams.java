/*
 * Holds the settings gathered by the builder and pushes them into an AlertController in one apply
 * call. The builder writes the text and listeners straight into public fields, and apply copies
 * only the ones that are set.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.evvania.gui.dialog.AlertController;

public final class AlertParams {
    public CharSequence title;
    /**
     * -1 means no icon; apply sets an icon only when this is 0 or more.
     */
    private int iconId = -1;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public boolean cancelable;
    public View view;
    public boolean customViewSet = false;
    public boolean dismissOnClick = true;
    public int customLayoutId = -1;
    private boolean showTitle = true;
    public final Context context;
    public final LayoutInflater inflater;


    public AlertParams(Context context, int themeId) {
        // Wrapping the context in the theme makes getText and the inflater below use the dialog
        // theme.
        this.context = new ContextThemeWrapper(context, themeId);
        this.cancelable = true;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Null fields are skipped, so the controller keeps whatever it already has for them.
     */
    public final void apply(AlertController controller) {
        if(this.title != null) {
            controller.setTitle(this.title);
        }

        if(this.iconId >= 0) {
            controller.setIcon(this.iconId);
        }

        if(this.message != null) {
            controller.setMessage(this.message);
        }

        if(this.positiveText != null) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, this.positiveText, this.positiveListener, null);
        }

        if(this.negativeText != null) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, this.negativeText, this.negativeListener, null);
        }

        if(this.view != null) {
            controller.setCustomView(this.view);
        }

        // The centred-buttons flag comes from showTitle, which nothing in this class changes from
        // true.
        controller.setCenterButtons(this.showTitle);
    }
}
