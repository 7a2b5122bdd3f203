/*
 * Base class for bus events, carrying an event object, a type and an optional payload.
 */
package unnamed;

public abstract class UcpEvent implements BusEvent
{
    private final Object event;
    private final Object type;
    private final Object payload;

    protected UcpEvent (Object event, Object type, Object payload)
    {
        // Event and type must be non-null and are checked here, so getType never returns null;
        // payload may be null.
        if(event == null)
        {
            throw new IllegalArgumentException ("Event object cannot be null!");
        }
        if(type == null)
        {
            throw new IllegalArgumentException ("Event type cannot be null!");
        }
        this.event = event;
        this.type = type;
        this.payload = payload;
    }

    public final Object getType()
    {
        return type;
    }
}
