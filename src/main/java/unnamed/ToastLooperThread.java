/*
 * Shows a long toast from a new thread with its own Looper and publishes that looper to the
 * handler so LooperKillerRunnable can quit it. It notifies the shared lock once the loop ends.
 */
package unnamed;

import android.os.Looper;
import android.widget.Toast;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

final class ToastLooperThread extends Thread
{
    private ExceptionToastHandler owner;
    private String message;
    private Object lock;

    ToastLooperThread (ExceptionToastHandler newOwner, String msg, Object _lock)
    {
        super();

        owner = newOwner;
        message = msg;
        lock = _lock;
    }

    @Override
    public final void run ()
    {
        // A Toast needs a Looper on the calling thread, and prepare creates one for this thread.
        Looper.prepare();

        Toast.makeText (KMSApplication.appContext, message, Toast.LENGTH_LONG).show();

        owner.looper = Looper.myLooper();

        // Blocks here until the looper is quit.
        Looper.loop();

        // wakeup killer thread
        synchronized (lock)
        {
            lock.notify();
        }

        KMSLog.debug ("KMS", "exit from the loop!!!");
    }

}
