/*
 * Three-level logging interface taking a tag and a message, implemented by LogcatLogger.
 */
package unnamed;

public interface Logger
{
    public void debug (String tag, String message);
    public void info (String tag, String message);
    public void error (String tag, String message);
}
