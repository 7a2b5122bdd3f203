package unnamed;

import com.dorrarex.kts.antitheft.AntiThiefBusEventType;

/**
 * An anti-theft state change published on the event bus; always uses code 0.
 */
public final class AntiThiefBusEvent extends UcpEvent {
    public AntiThiefBusEvent(AntiThiefBusEventType type, Object data) {
        super(0, type, data);
    }
}
