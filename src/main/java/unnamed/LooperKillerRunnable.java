/*
 * Ends the application after an error toast. It waits 3.5 seconds, quits the toast thread's looper
 * and waits up to 2 seconds for that thread to signal that it left its loop. It then opens the
 * home screen and kills its own process.
 */
package unnamed;

import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

final class LooperKillerRunnable implements Runnable
{
    private ExceptionToastHandler owner;
    private Object lock;

    LooperKillerRunnable (ExceptionToastHandler newOwner, Object newLock)
    {
        owner = newOwner;
        lock = newLock;
    }


    @Override
    public final void run ()
    {
        try
        {
            Thread.sleep (3500L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        KMSLog.debug ("KMS", "force exit from the loop.");

        // Quitting makes Looper.loop return in ToastLooperThread, which then notifies the shared
        // lock.
        owner.looper.quit();

        // wait until the toast thread leaves its loop (at most 2 seconds)
        try
        {
            synchronized (lock)
            {
                // The 2-second timeout keeps shutdown going even if the notify came before this
                // wait began and was missed.
                lock.wait (2000L);
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        // application is shutting down now
        Intent intent = new Intent (Intent.ACTION_MAIN);
        intent.addCategory (Intent.CATEGORY_HOME);
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);

        KMSApplication.appContext.startActivity (intent);

        android.os.Process.killProcess (android.os.Process.myPid());

    }
}
