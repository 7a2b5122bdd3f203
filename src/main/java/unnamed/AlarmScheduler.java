package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.AlarmEventsStorage;
import com.evvania.kmsshared.alarmscheduler.KMSAlarmBroadcastReceiver;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

/**
 * Keeps up to 4 event slots and a single AlarmManager alarm for the earliest of them. It also runs
 * due events on a worker thread under a wake lock.
 */
public final class AlarmScheduler
{
    private AlarmEventProvider provider;
    private AlarmManager alarmManager;
    private Context context;
    private PowerManager.WakeLock wakeLock;
    AlarmEventsStorage storage;
    private Intent intent;

    public AlarmScheduler (Context ctx, AlarmEventProvider prov)
    {
        provider = prov;
        context = ctx;
        // Slot count 4 must match the loop bound in collectDueEvents.
        storage = new AlarmEventsStorage (4);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Callers hold the scheduler's lock.
     */
    final void updateAlarm ()
    {
        /*
         * 1) Determine if we need to set a new alarm or cancel an existing one
         * 2) Cancel the previously scheduled alarm
         * 3) Create a new one (if there should be one)
         * 4) Save storage on the filesystem
         */

        Vector nextAlarms = storage.getNextEventsIds();

        Intent intent = new Intent (context, KMSAlarmBroadcastReceiver.class);

        boolean cancelAlarm = false;
        AlarmEvent event = null;

        // All ids due at the earliest time travel with one alarm, and the first id supplies the
        // fire time.
        if (nextAlarms != null && nextAlarms.size() > 0)
        {
            event = storage.getEvent(((Integer) nextAlarms.get(0)));

            int []ids = new int [nextAlarms.size()];

            for (int i = 0; i < nextAlarms.size(); i++)
            {
                ids[i] = ((Integer) nextAlarms.get (i)).intValue();
            }

            intent.putExtra ("com_evvania_alarmscheduler_eventid", ids);
        }
        else
        {
            cancelAlarm = true;
        }

        // Same request code 0 and component every time, so the PendingIntent matches the earlier
        // one and the cancel replaces it.
        PendingIntent sender = PendingIntent.getBroadcast (context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // cancel the previously scheduled alarm
        try
        {
            alarmManager.cancel (sender);
        }
        catch (Exception e)
        {
            Log.e ("KMS", "AlarmManager update was not canceled. " + e.toString());
        }

        if (!cancelAlarm)
        {
            if (event != null)
            {
                alarmManager.set (AlarmManager.RTC_WAKEUP, event.getNextUTCDate().getTime(), sender);
            }
        }

        File fileDir = context.getDir("", Context.MODE_PRIVATE);

        File alarmStorageFile = new File (fileDir, "events.dat");

        // Written also when no event is left, so a removed event is not restored from the file.
        storage.storeEvents (alarmStorageFile);
    }


    /**
     * A null storage means a worker thread is still restoring it, and the change is skipped.
     */
    public final synchronized void removeEvent (int eventId)
    {
        if (storage != null)
        {
            storage.setEvent (eventId, null);

            updateAlarm();
        }
    }

    public final synchronized void addEvent (int eventId)
    {
        if (storage != null)
        {
            AlarmEvent ev = provider.getEvent (eventId);

            storage.setEvent (eventId, ev);

            updateAlarm();
        }
    }

    /**
     * Overdue means more than 15000 ms, or 15 s, in the past. Smaller gaps count as on time.
     */
    private static boolean isOverdue (AlarmEvent event)
    {
        boolean result = false;

        Date currentUTC = new Date();
        Date alarmUTC = event.getNextUTCDate();

        if (alarmUTC.before (currentUTC) && (Math.abs (alarmUTC.getTime() - currentUTC.getTime()) > 15000))
        {
            result = true;
        }
        return result;
    }

    /**
     * Future means more than 15 s ahead. Anything within ±15 s of now is due.
     */
    private static boolean isFuture (AlarmEvent event)
    {
        boolean result = false;

        Date currentUTC = new Date();
        Date alarmUTC = event.getNextUTCDate();

        if (alarmUTC.after (currentUTC) && (Math.abs (alarmUTC.getTime() - currentUTC.getTime()) > 15000))
        {
            result = true;
        }
        return result;
    }

    private void startEvents (Vector events)
    {
        AlarmStartRunnable alarmStartRunnable = new AlarmStartRunnable (this, events);

        Thread thread = new Thread (alarmStartRunnable);

        thread.start();
    }

    /**
     * Loops over all 4 slots. Missed events are kept only when runIfMissed is true.
     */
    final Vector collectDueEvents ()
    {
        // collect overdue events that should run when missed, and the events that are due now
        Vector dueEvents = new Vector();

        for (int i = 0; i < 4; i++)
        {
            AlarmEvent event = storage.getEvent (i);

            if (event != null)
            {
                if (isOverdue (event))
                {
                    // we will run events that are overdue and missed
                    if (event.runIfMissed())
                    {
                        dueEvents.add (event);
                    }
                }
                else if (!isFuture (event))
                {
                    // now we have to get all events that are on time
                    dueEvents.add (event);
                }
            }
        }

        // sort them by next date, then by priority
        Collections.sort (dueEvents, new AlarmEventComparator (this));

        return dueEvents;
    }

    /**
     * One reference-counted lock serves every broadcast: each acquire here is matched by one
     * releaseWakeLock from its worker thread, so the lock is held while any worker runs.
     */
    private boolean acquireWakeLock()
    {
        boolean result = false;

        PowerManager pwmgr = (PowerManager) context.getSystemService (Context.POWER_SERVICE);

        if (wakeLock == null)
            wakeLock = pwmgr.newWakeLock (PowerManager.PARTIAL_WAKE_LOCK, "KMSSchedulerWakeLock");

        try
        {
            // host application has to have WAKE_LOCK permission, otherwise wake lock acquire will fail
            wakeLock.acquire();
            result = true;
        }
        catch (Exception e)
        {
            // probably there is no android.permission.WAKE_LOCK permission ?
            e.printStackTrace();
        }
        return result;
    }

    final boolean releaseWakeLock()
    {
        boolean result = true;

        if (wakeLock != null)
        {
            try
            {
                if (wakeLock.isHeld())
                    wakeLock.release();
            }
            catch (Exception e)
            {
                e.printStackTrace();

                result = false;
            }
        }

        return result;
    }

    /**
     * Falls back to an empty 4-slot storage if the file cannot be restored, so storage is never
     * null afterwards.
     */
    final void restoreStorage()
    {
        File fileDir = context.getDir("", Context.MODE_PRIVATE);
        File alarmStorageFile = new File (fileDir, "events.dat");
        storage = AlarmEventsStorage.restoreEvents (alarmStorageFile);

        if (storage == null)
        {
            Log.e ("KMS", "Can't restore events storage");
            storage = new AlarmEventsStorage (4);
        }
    }

    /**
     * Entry point for the alarm broadcast.
     */
    public final void handleIntent (Intent intent)
    {
        this.intent = intent;

        Vector dueEvents = null;

        // Without a wake lock, the work is done right here. With one, storage is set to null and
        // the worker thread restores it and collects events.
        if (!acquireWakeLock())
        {
            synchronized (this)
            {
                restoreStorage();

                if (storage != null)
                {
                    dueEvents = collectDueEvents ();

                    updateAlarm ();
                }
            }
        }
        else
        {
            synchronized (this)
            {
                // the wake lock is held, so the storage is
                // restored and the events are collected
                // in the worker thread
                storage = null;
            }

        }

        // dueEvents is null on the wake-lock path, which tells the runnable to collect the events
        // itself.
        startEvents (dueEvents);
    }
}
