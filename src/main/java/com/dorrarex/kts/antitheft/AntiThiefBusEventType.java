package com.dorrarex.kts.antitheft;

import unnamed.AntiThiefBusEvent;
import unnamed.BusEvent;

/**
 * Anti-theft state changes; the order of the constants is relied on by AntiThiefEventSwitchMap.
 */
public enum AntiThiefBusEventType {
    AntiThiefStatusRefresh,
    AntiThiefEnabled,
    AtCommandStatusesChanged,
    AntiThiefDisabled,
    WizardCompleted;

    /**
     * Each call builds a new event of this type; the second argument is always null.
     */
    public BusEvent newEvent() {
        return new AntiThiefBusEvent(this, null);
    }
}
