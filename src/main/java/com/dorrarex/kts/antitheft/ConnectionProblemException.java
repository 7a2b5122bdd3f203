package com.dorrarex.kts.antitheft;

/**
 * A result could not be delivered for a temporary reason; the action is tried again later.
 */
public class ConnectionProblemException extends Exception {
    /**
     * Carries no message; AbstractCommand.send answers it with retryLater().
     */
    public ConnectionProblemException() {
    }
}
