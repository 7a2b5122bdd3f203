/*
 * Abstract base for serializable scheduled events. Subclasses supply the action and the rule for
 * moving mNextDate forward, and AlarmEventsStorage reads the date and the periodic flag to pick
 * and reschedule events.
 */
package com.evvania.kmsshared.alarmscheduler;

import java.io.Serializable;
import java.util.Date;

public abstract class AlarmEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Date mNextDate;
    protected boolean mRunIfMissed;
    protected int mEventPriority;
    protected boolean mRunning;

    public abstract void onStartEvent();

    /**
     * Updates next call moment.
     */
    public abstract void updateNextTime();

    /**
     * @return next time to call this event
     */
    public Date getNextUTCDate() {
        return mNextDate;
    }

    public boolean runIfMissed() {
        return mRunIfMissed;
    }

    public int getPriority() {
        return mEventPriority;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * AlarmEventsStorage drops a non-periodic event once its date has passed. It keeps calling
     * updateNextTime on a periodic event until the date is in the future.
     */
    public boolean isPeriodic() {
        return false;
    }
}
