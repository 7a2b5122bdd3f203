package unnamed;

/**
 * Gets the first look at an uncaught exception.
 */
public interface ExceptionFilter {
    /**
     * @return true when the exception was dealt with and needs no further reporting
     */
    boolean handle(Throwable th);
}
