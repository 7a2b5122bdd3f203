/*
 * Filters thrown errors: a PpcsConfigurationException or KisUserException, whether thrown directly
 * or as the immediate cause, is shown in a toast and the application is then shut down. Anything
 * else returns false so other handling can take it.
 */
package unnamed;

import android.os.Looper;

import com.evvania.kmsshared.utils.KisUserException;
import com.evvania.services.ppcs.PpcsConfigurationException;

public final class ExceptionToastHandler implements ExceptionFilter
{
    /**
     * ToastLooperThread sets this once its looper exists, and LooperKillerRunnable quits it.
     */
    Looper looper;

    @Override
    public final boolean handle (Throwable th)
    {
        boolean result = false;

        if ((th instanceof PpcsConfigurationException ||
                th.getCause() instanceof PpcsConfigurationException ||
                th instanceof KisUserException ||
                th.getCause() instanceof KisUserException))
        {
            showErrorAndExit (th);
            result = true;
        }

        return result;
    }

    private void showErrorAndExit (Throwable th)
    {
        String text = "";
        Throwable cause = th.getCause();

        if (cause != null)
        {
            // The cause's message is used first, since the matching exception may be the wrapped
            // one.
            text = cause.getMessage();
        }
        else
        {
            text = th.getMessage();
        }

        Object lock = new Object();

        ToastLooperThread looperThread = new ToastLooperThread (this, text, lock);

        looperThread.start();

        // The toast is shown for a few seconds, after this the application is finished.
        Thread killerThread = new Thread (new LooperKillerRunnable (this, lock));

        killerThread.start();
    }
}
