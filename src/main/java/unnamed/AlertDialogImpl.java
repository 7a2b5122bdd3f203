/*
 * Dialog that hands its content, title and key handling to an AlertController, which is created
 * with the dialog and its window. The controller exists from construction, so a builder can
 * configure it before show triggers onCreate.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evvania.gui.dialog.AlertController;

public final class AlertDialogImpl extends Dialog implements DialogInterface {
    AlertController controller;

    protected AlertDialogImpl(Context context, int theme) {
        super(context, theme);
        this.controller = new AlertController(this, this.getWindow());
    }

    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title goes to both the window and the controller.
        this.controller.setTitle(title);
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.controller.installContent();
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees the key first; the platform default runs only when the controller
        // returns false.
        return this.controller.onKeyDown(event)?true:super.onKeyDown(keyCode, event);
    }

    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.controller.onKeyUp(event)?true:super.onKeyUp(keyCode, event);
    }
}
