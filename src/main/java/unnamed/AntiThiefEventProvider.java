/*
 * Maps slot id 0 to a new AntiThiefScheduler event. Any other id yields null, which addEvent then
 * stores just as removeEvent does.
 */
package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefScheduler;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

public final class AntiThiefEventProvider implements AlarmEventProvider
{

    @Override
    public final AlarmEvent getEvent (int id)
    {
        AlarmEvent result = null;

        switch (id)
        {
            case 0:
            {
                result = new AntiThiefScheduler();
            }
        }

        return result;
    }
}
