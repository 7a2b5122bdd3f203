/*
 * Supplies the alarm event for a numeric slot id when AlarmScheduler.addEvent fills that slot.
 */
package unnamed;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

public interface AlarmEventProvider
{
    public AlarmEvent getEvent (int id);
}
