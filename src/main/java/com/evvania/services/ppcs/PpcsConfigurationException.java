package com.evvania.services.ppcs;

/**
 * A configuration error whose message is shown to the user before the app ends.
 */
public class PpcsConfigurationException extends RuntimeException {
    /**
     * Unchecked, so it passes up through callers without a throws clause.
     */
    public PpcsConfigurationException(String message) {
        super(message);
    }
}
