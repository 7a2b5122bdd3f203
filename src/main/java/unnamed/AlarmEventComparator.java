/*
 * Orders alarm events for the scheduler's due list: earlier next UTC date sorts first, and on
 * equal dates the lower priority value sorts first.
 */
package unnamed;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

import java.util.Comparator;

final class AlarmEventComparator implements Comparator
{
    private AlarmScheduler scheduler;

    AlarmEventComparator (AlarmScheduler s)
    {
        scheduler = s;
    }

    @Override
    public final int compare (Object first, Object second)
    {
        // The casts throw ClassCastException if the sorted collection holds anything other than
        // AlarmEvent.
        return compareEvents ((AlarmEvent)first, (AlarmEvent)second);
    }

    private static int compareEvents (AlarmEvent e1, AlarmEvent e2)
    {
        // Starts at -1, which is the answer when e1's date is strictly before e2's.
        int result = -1;

        if (!e1.getNextUTCDate().before (e2.getNextUTCDate()))
        {
            if (e1.getNextUTCDate().after (e2.getNextUTCDate()))
            {
                result = 1;
            }
            else
            {
                // Same instant, so priority decides: 3 against 5 gives -1, 5 against 3 gives 1, 4
                // against 4 gives 0.
                if (e1.getPriority() >= e2.getPriority())
                {
                    result = (e1.getPriority() > e2.getPriority()) ? 1 : 0;
                }
                else
                {
                    result = -1;
                }
            }
        }

        return result;
    }

}
