package com.evvania.kmsshared.alarmscheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import unnamed.StreamUtils;

/**
 * This class stores and manages alarm events.
 */
public class AlarmEventsStorage implements Serializable {

    private static final long serialVersionUID = 1L;

    private AlarmEvent[] mEvents;

    /**
     * The slot count is fixed here. Event ids are indexes into this array.
     */
    public AlarmEventsStorage(int amount) {
        mEvents = new AlarmEvent[amount];
    }

    /**
     * Sets event to storage according to id. Please use this method only to add new event or to remove an existing
     * one.
     */
    public synchronized void setEvent(int id, AlarmEvent alarm) {
        // There is no bounds check here, unlike getEvent. An id outside 0..length-1 throws
        // ArrayIndexOutOfBoundsException.
        mEvents[id] = alarm;
    }

    /**
     * Gets event for given id or null if there is no event.
     *
     * @return null or event
     */
    public synchronized AlarmEvent getEvent(int id) {
        if (id < 0 || id >= mEvents.length) {
            return null;
        } else {
            return mEvents[id];
        }
    }

    /**
     * @return Vector of event IDs with equal nearest call time or null if there is no actual events left.
     */
    public synchronized Vector getNextEventsIds() {
        Date currentDate = new Date();
        Date nextEventDate;
        // Empty or dropped slots keep distance 0. Live distances are always positive, so those
        // slots never match the nearest one.
        long distances[] = new long[mEvents.length];
        long distanceToNearestEvent = -1;
        long distanceToEvent;

        // Searching the closest event
        for (int i = 0; i < mEvents.length; i++) {
            AlarmEvent event = mEvents[i];

            if (event == null) {
                continue;
            }

            // This may change the event's stored date as a side effect.
            nextEventDate = advanceToNextDate(event);

            if (nextEventDate == null) {// Event has no next date or was missed
                // The event is removed from the storage for good.
                mEvents[i] = null;

            } else {//All OK, this Event can be executed.

                distanceToEvent = nextEventDate.getTime() - currentDate.getTime();
                distances[i] = distanceToEvent;

                // -1 works as "none found yet" only because every live distance is greater than
                // zero.
                if (distanceToNearestEvent == -1
                        || distanceToEvent < distanceToNearestEvent) {
                    distanceToNearestEvent = distanceToEvent;
                }
            }
        }

        // Return null if there is no actual events left
        if (distanceToNearestEvent == -1) {
            return null;
        }

        Vector nextEventsIds = new Vector();
        for (int i = 0; i < distances.length; i++) {
            // Events are grouped by exact millisecond equality. Two events both 60000 ms away are
            // returned together; 60000 and 60001 are not.
            if (distances[i] == distanceToNearestEvent) {
                nextEventsIds.add(i);
            }
        }

        return nextEventsIds;
    }

    /**
     * Store events to file.
     */
    public synchronized void storeEvents(File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // This writes the whole storage, so every stored event must be serializable.
            objectOutputStream.writeObject(this);
            objectOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(fileOutputStream);
        }

    }

    /**
     * Read events from file.
     *
     * @return storage with events or null if file could not be opened
     */
    public static AlarmEventsStorage restoreEvents(File file) {

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            try {
                // A missing file is created empty and null is returned. The next call then fails
                // to read an empty stream and also returns null.
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        if (fileInputStream == null) {
            return null;
        }

        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(fileInputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (objectInputStream == null) {
            StreamUtils.closeQuietly(fileInputStream);
            return null;
        }

        AlarmEventsStorage storage = null;
        try {
            storage = (AlarmEventsStorage) objectInputStream.readObject();
            objectInputStream.close();

            // Files with more than 4 slots are rejected with an exception rather than truncated.
            if (storage.mEvents.length > 4) {
                throw new RuntimeException("Number of events were decreased. Ask developers!");
            }

            // Shorter arrays are padded with nulls. For example, 3 saved slots become 4, and the
            // last one is empty.
            storage.mEvents = Arrays.copyOf(storage.mEvents, 4);

        } catch (IOException e) {
            e.printStackTrace();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(objectInputStream);
        }

        // This is null when reading or class lookup fails.
        return storage;
    }

    /**
     * Advances the event's next time until it lies in the future.
     *
     * @param event Given event to advance.
     * @return The event's next date, or null if it has no next date or is a missed non-periodic event.
     */
    private static Date advanceToNextDate(AlarmEvent event) {

        if (event.getNextUTCDate() == null) {// Nothing to update
            return null;
        }

        Date currentDate = new Date();

        // A non-periodic date equal to now is not "before" it, so it passes this check and gets
        // advanced once.
        if (!event.isPeriodic() && event.getNextUTCDate().before(currentDate)) {// Missed non-periodic event
            return null;
        }

        // A date exactly equal to now still counts as due and is stepped forward.
        while (!event.getNextUTCDate().after(currentDate)) {
            event.updateNextTime();
        }

        return event.getNextUTCDate();
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}
