package unnamed;

/**
 * Publish/subscribe contract in which matching is by type assignability.
 */
public interface EventBus
{
    /**
     * Subscribes an EventListener to receive all types of events that are assignable
     * to the given type. Thus to receive all events one can pass in the most generic class possible,
     * e.g. Object.class.
     *
     * @param eventType A class that this subscription should trigger on if an event of type
     * eventType is published into the EventBus (including the eventType itself).
     * @param listener The listener to invoke.
     */
    public abstract void subscribe (final Class eventType, final BusEventListener listener);

    /**
     * Unsubscribe the given listener from all the associated types.
     */
    public abstract void unsubscribe (final BusEventListener listener);

    /**
     * Posts the given event into the bus.
     */
    public abstract void publish (final BusEvent event);

}
