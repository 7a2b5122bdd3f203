/*
 * Runs on an AsyncEventBus executor thread and hands one event to the bus's delegate, so listeners
 * run off the publisher's thread.
 */
package unnamed;

final class EventDispatchRunnable implements Runnable
{
    private AsyncEventBus bus;
    private BusEvent event;

    EventDispatchRunnable (AsyncEventBus newBus, BusEvent event)
    {
        bus = newBus;
        this.event = event;
    }

    @Override
    public final void run()
    {
        bus.delegate.publish (event);
    }
}
