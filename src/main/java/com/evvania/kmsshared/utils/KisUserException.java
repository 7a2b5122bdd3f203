package com.evvania.kmsshared.utils;

/**
 * User Exception.
 * Carries a message meant for the user.
 */
public class KisUserException extends RuntimeException {
    /**
     * Carries a message meant for the user and is unchecked, so callers are not forced to catch
     * it.
     */
    private static final long serialVersionUID = 1L;

    public KisUserException(final String message) {
        super(message);
    }
}
