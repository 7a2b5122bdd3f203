package com.evvania.ucp;

import unnamed.BusEvent;
import unnamed.TypedUcpEvent;

/**
 * Portal connection changes published on the event bus.
 */
public enum UcpEventType {
    Connected,
    Disconnected;

    /**
     * Each call builds a new event of this type; the second argument is always null.
     */
    public BusEvent newEvent() {
        return new TypedUcpEvent(this, null);
    }
}
