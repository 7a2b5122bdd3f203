package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Hands published events over to single-thread executors, which pass them on to the delegate bus.
// Serial events get an executor of their own.
public final class AsyncEventBus implements EventBus
{
    final EventBus delegate;
    private final ExecutorService defaultExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    public AsyncEventBus(EventBus delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final void subscribe (Class eventType, BusEventListener listener)
    {
        delegate.subscribe (eventType, listener);
    }

    @Override
    public final void unsubscribe (BusEventListener listener)
    {
        delegate.unsubscribe (listener);
    }

    /**
     * Each executor is single-threaded, so events in each queue are delivered in publish order.
     * There is no ordering between the two queues.
     */
    @Override
    public final void publish (BusEvent event)
    {
        final Runnable dispatch = new EventDispatchRunnable (this, event);

        if (event instanceof SerialEvent)
            serialExecutor.execute (dispatch);
        else
            defaultExecutor.execute (dispatch);
    }
}
