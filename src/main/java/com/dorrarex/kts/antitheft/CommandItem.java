package com.dorrarex.kts.antitheft;

/**
 * An item that carries the action a command response is built for.
 */
public interface CommandItem {
    /**
     * ActionResponseBuilder reads this once, in its constructor.
     */
    ActionInfo getActionInfo();
}
