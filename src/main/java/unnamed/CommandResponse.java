package unnamed;

/**
 * The result of one action, as sent back to the portal.
 */
public interface CommandResponse {
    /**
     * Returns the action id.
     */
    String getData();

    /**
     * Returns 0 on success, else the error's code.
     */
    int getCode();
}
