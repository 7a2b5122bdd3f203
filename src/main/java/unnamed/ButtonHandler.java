package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs the button messages of AlertController: a button's listener gets the dialog and the button
 * id; message 1 dismisses the dialog in its obj. The dialog is held weakly.
 */
public final class ButtonHandler extends Handler {
    private final WeakReference<DialogInterface> dialog;

    public ButtonHandler(DialogInterface dialog) {
        this.dialog = new WeakReference<DialogInterface>(dialog);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) message.obj).onClick(dialog.get(), message.what);
                break;
            case 1:
                ((DialogInterface) message.obj).dismiss();
                break;
        }
    }
}
