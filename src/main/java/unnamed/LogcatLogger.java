/*
 * Forwards each debug, info and error call to Android's Log at the matching level, with the same
 * tag and message.
 */
package unnamed;

import android.util.Log;

public final class LogcatLogger implements Logger
{
    @Override
    public final void debug (String tag, String message)
    {
        Log.d(tag, message);

    }

    @Override
    public final void info (String tag, String message)
    {
        Log.i(tag, message);
    }

    @Override
    public final void error (String tag, String message)
    {
        Log.e(tag, message);
    }
}
