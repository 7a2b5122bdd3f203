package com.dorrarex.kts.antitheft.remoting;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

import java.util.Date;

import unnamed.ComponentRegistry;

/**
 * Periodic event that asks the portal for queued commands every sync_interval minutes.
 */
public class AntiThiefScheduler extends AlarmEvent {

    private static final long serialVersionUID = 1L;

    /**
     * Used while no sync interval has been stored yet (the stored default is -1).
     */
    private static final int DEFAULT_SYNC_MINUTES = 15;

    public AntiThiefScheduler() {
        mRunIfMissed = true;
        // The first run comes one period after construction, not at once.
        mNextDate = new Date(System.currentTimeMillis() + getPeriod());
    }

    private static long getPeriod() {
        int minutes = ComponentRegistry.getMainSettings().getSyncInterval();
        // Example: a stored 30 gives 1,800,000 ms; 0 or -1 gives 15 minutes, 900,000 ms.
        return (minutes > 0 ? minutes : DEFAULT_SYNC_MINUTES) * 60000L;
    }

    @Override
    public void onStartEvent() {
        // Nothing is fetched until registration has completed.
        if (ComponentRegistry.getUcpSettings().isRegistrationCompleted()) {
            KMSApplication application = KMSApplication.getInstance();
            application.getCommandClient().forceUpdateCommands();
            application.getComponents().markUpdated();
        }
    }

    /**
     * Steps one period past the later of the stored date and now, so the date always moves
     * forward and a long sleep is skipped in one step.
     */
    @Override
    public void updateNextTime() {
        // Example: stored 10:00, now 13:07, 15-minute period: the next run is at 13:22.
        long base = Math.max(mNextDate.getTime(), System.currentTimeMillis());
        mNextDate = new Date(base + getPeriod());
    }

    @Override
    public boolean isPeriodic() {
        return true;
    }
}
