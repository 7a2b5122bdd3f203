package unnamed;

/**
 * Callback target. The calling thread depends on the bus implementation.
 */
public interface BusEventListener
{
    /**
     * This method will be called by a bus on an event that was posted to it and matches
     * (i.e. isAssignableFrom) the type that this listener has been subscribed to.
     * See subscribe().
     *
     * @param event The event object.
     */
    void onEvent (BusEvent event);
}
