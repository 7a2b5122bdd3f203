/*
 * Collects dialog settings into an AlertParams and turns them into an AlertDialogImpl. Setters
 * store text, listeners and a view, and return the builder so calls can be chained. show() builds
 * a new dialog from the collected params and displays it. Both the params context and the dialog
 * use the R.style.kis_dialog_theme style.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dorrarex.antitheft.R;

public final class AlertDialogBuilder {
    private final AlertParams params;
    private final int themeResId;

    public AlertDialogBuilder(Context context) {
        this(context, R.style.kis_dialog_theme);
    }

    private AlertDialogBuilder(Context context, int theme) {
        this.params = new AlertParams(context, R.style.kis_dialog_theme);
        this.themeResId = R.style.kis_dialog_theme;
    }

    /**
     * The resource ID is turned into text at once, through the themed params context.
     */
    public final AlertDialogBuilder setTitle(int titleId) {
        this.params.title = this.params.context.getText(titleId);
        return this;
    }

    public final AlertDialogBuilder setTitle(CharSequence title) {
        this.params.title = title;
        return this;
    }

    public final AlertDialogBuilder setMessage(int messageId) {
        this.params.message = this.params.context.getText(messageId);
        return this;
    }

    public final AlertDialogBuilder setMessage(CharSequence message) {
        this.params.message = message;
        return this;
    }

    /**
     * Only the text and listener are stored here; the button is added only if the text is non-null
     * when apply runs.
     */
    public final AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.params.positiveText = this.params.context.getText(textId);
        this.params.positiveListener = listener;
        return this;
    }

    public final AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.params.negativeText = this.params.context.getText(textId);
        this.params.negativeListener = listener;
        return this;
    }

    public final AlertDialogBuilder setCancelable(boolean cancelable) {
        this.params.cancelable = false;
        return this;
    }

    public final AlertDialogBuilder setView(View view) {
        this.params.view = view;
        this.params.customViewSet = false;
        return this;
    }

    /**
     * Params reach the dialog's controller before show, and show is what triggers onCreate and
     * installContent. Cancel and dismiss listeners are cleared.
     */
    private AlertDialogImpl build() {
        AlertDialogImpl dialog = new AlertDialogImpl(this.params.context, this.themeResId);
        this.params.apply(dialog.controller);
        dialog.setCancelable(this.params.cancelable);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        return dialog;
    }

    /**
     * Each call builds a fresh dialog from the same params, so calling it twice shows two dialogs.
     */
    public final AlertDialogImpl show() {
        AlertDialogImpl dialog = this.build();
        dialog.show();
        return dialog;
    }
}
