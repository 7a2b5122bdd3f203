/*
 * Routes a click on one of the dialog's three buttons to the message stored for that button, then
 * may post a follow-up message to the controller's handler. The button views, their messages and
 * the handler are all read through static accessors on AlertController.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.evvania.gui.dialog.AlertController;

public final class AlertButtonListener implements View.OnClickListener {
    private AlertController controller;

    public AlertButtonListener(AlertController controller) {
        this.controller = controller;
    }

    public final void onClick(View v) {
        Message m = null;
        if(v == AlertController.getPositiveButton(this.controller) && AlertController.getPositiveMessage(this.controller) != null) {
            // A copy of the stored message is sent, so the stored message stays usable for later
            // clicks.
            m = Message.obtain(AlertController.getPositiveMessage(this.controller));
        } else if(v == AlertController.getNegativeButton(this.controller) && AlertController.getNegativeMessage(this.controller) != null) {
            m = Message.obtain(AlertController.getNegativeMessage(this.controller));
        } else if(v == AlertController.getNeutralButton(this.controller) && AlertController.getNeutralMessage(this.controller) != null) {
            m = Message.obtain(AlertController.getNeutralMessage(this.controller));
        }

        if(m != null) {
            m.sendToTarget();
        }

        // The follow-up message, with what 1 and the dialog interface, goes out when centred
        // buttons are set or when no message was sent, e.g. for an unknown view or a button with
        // no message.
        if(AlertController.getCenterButtons(this.controller) || m == null) {
            AlertController.getHandler(this.controller).obtainMessage(1, AlertController.getDialogInterface(this.controller)).sendToTarget();
        }

    }
}
