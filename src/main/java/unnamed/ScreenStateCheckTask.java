/*
 * Task that, when the application context is available as a KMSApplication, queries the screen
 * state and runs the license check.
 */
package unnamed;

import android.content.Context;

import com.evvania.kmsdaemon.ScreenStateChangedReceiver;
import com.evvania.kmsshared.KMSApplication;

public final class ScreenStateCheckTask implements Runnable {
    private ScreenStateChangedReceiver receiver;
    private Context context;

    public ScreenStateCheckTask(ScreenStateChangedReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    public final void run() {
        try {
            // A null application context ends the task. A failing cast throws ClassCastException,
            // which the catch logs before also ending the task.
            if((KMSApplication) this.context.getApplicationContext() == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        ScreenStateChangedReceiver.isScreenOn();
        KMSApplication.checkLicense();

    }
}
