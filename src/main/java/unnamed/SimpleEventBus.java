package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Brute force, simple and effective implementation that's backed by a HashMap.
 * Note that it invokes the listeners in the thread that has executed the publish() call.
 */
public final class SimpleEventBus implements EventBus
{
    // Subscribers. All access should be done under the lock of this bus.
    private final Map subscribers = new HashMap();

    /**
     * A listener is held once per type. Subscribing it again to the same type has no effect.
     */
    @Override
    public final void subscribe (Class eventType, BusEventListener listener)
    {
        synchronized (this)
        {
            Set listenersForType = (Set) subscribers.get (eventType);

            if (listenersForType == null)
            {
                // A new set sized for a single listener.
                listenersForType = new HashSet (1);
                listenersForType.add (listener);
                subscribers.put (eventType, listenersForType);
            }
            else
            {
                // Just add the listener.
                listenersForType.add (listener);
            }
        }
    }

    /**
     * Removing from the map through the iterator avoids ConcurrentModificationException while sets
     * emptied by the removal are dropped.
     */
    public final void unsubscribe (BusEventListener listener)
    {
        synchronized (this)
        {
            final Iterator classesIterator = subscribers.keySet().iterator();

            while (classesIterator.hasNext())
            {
                final Class aClass = (Class) classesIterator.next();
                final Set listenersForClass = (Set) subscribers.get (aClass);
                // Is this listener subscribed to this class?
                SimpleEventBus.removeFromSets (listenersForClass, listener);

                // List for the class is now empty? Get rid of it.
                if (listenersForClass.isEmpty())
                {
                    classesIterator.remove();
                }
            }
        }
    }

    /**
     * Remove this particular listener from all listeners subscribed to
     * a particular type.
     */
    private static void removeFromSets (final Set listenersForClass, final BusEventListener listener)
    {
        for (final Iterator iterator = listenersForClass.iterator(); iterator.hasNext(); /* empty */)
        {
            final BusEventListener registeredListener = (BusEventListener) iterator.next();

            // Look for equal rather than identical objects.
            if (registeredListener.equals (listener))
            {
                iterator.remove();
            }
        }
    }

    /**
     * Listeners run outside the lock, so a listener may subscribe or unsubscribe without
     * deadlocking. It may still get this event after unsubscribing.
     */
    public final void publish (BusEvent event)
    {
        // Copy the listeners to a new HashSet and notify them
        // outside of the critical section.
        // HashSet is used for deduplication... if a single user is listening to
        // several types of event, she will be notified exactly once if more than
        // one listened-for-type has been matched for the event.
        final Set listenersToNotify = new HashSet();

        synchronized (this)
        {
            // Handle class hierarchy: a listener subscribed to a base type
            // receives events of all its subtypes.
            final Set keys = subscribers.keySet();

            for (final Iterator iterator = keys.iterator(); iterator.hasNext(); /* empty */)
            {
                final Class listenedType = (Class) iterator.next();

                // With subscriptions to Object and to X, an X event matches both keys but is
                // delivered once.
                if (listenedType.isAssignableFrom (event.getClass()))
                {
                    final Set listeners = (Set) subscribers.get (listenedType);
                    listenersToNotify.addAll (listeners);
                }
            }
        }

        // Notify
        for (final Iterator iterator = listenersToNotify.iterator(); iterator.hasNext(); /* empty */)
        {
            final BusEventListener listener = (BusEventListener) iterator.next();
            listener.onEvent (event);
        }
    }

}
