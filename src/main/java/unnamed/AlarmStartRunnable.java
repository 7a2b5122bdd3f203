/*
 * Starts due alarm events on a worker thread while the scheduler's wake lock is held. If the
 * scheduler cleared its storage before starting the thread, the worker restores it from file,
 * collects the due events and reschedules the next alarm under the scheduler's lock. Otherwise it
 * uses the list it was given. Each normal exit path releases the wake lock.
 */
package unnamed;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

import java.util.Iterator;
import java.util.Vector;

final class AlarmStartRunnable implements Runnable
{
    private AlarmScheduler scheduler;
    private Vector events;

    AlarmStartRunnable (AlarmScheduler s, Vector e)
    {
        scheduler = s;
        events = e;
    }

    @Override
    public final void run ()
    {
        // events already collected by the scheduler, if any
        Vector actualEvents = events;

        try
        {
            // Holding the scheduler's monitor keeps addEvent and removeEvent, which synchronize on
            // the same object, from changing storage during restore and collection.
            synchronized (scheduler)
            {
                // the storage was left uninitialized for this thread,
                // so restore it here before starting events

                if (scheduler.storage == null)
                {
                    scheduler.restoreStorage();

                    if (scheduler.storage == null)
                    {
                        // still no storage? just exit
                        scheduler.releaseWakeLock();
                        return;
                    }

                    // collect events here
                    actualEvents = scheduler.collectDueEvents();

                    // update alarm as we changed 'storage'
                    scheduler.updateAlarm();
                }
            }

            if (actualEvents != null)
            {
                // An empty list means nothing is due, so the lock is released and the thread ends
                // early.
                if (actualEvents.size() == 0)
                {
                    scheduler.releaseWakeLock ();
                    return;
                }
                for (Iterator iter = actualEvents.iterator(); iter.hasNext(); /*nothing*/)
                {
                    AlarmEvent event = (AlarmEvent) iter.next();

                    if (event != null)
                    {
                        // Each event starts inside its own try, so one failing event does not stop
                        // the rest.
                        try
                        {
                            event.onStartEvent ();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        scheduler.releaseWakeLock();
    }
}
