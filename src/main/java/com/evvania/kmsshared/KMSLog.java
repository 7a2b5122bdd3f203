/*
 * Static logging front end that drops messages below a minimum level and passes the rest to a
 * Logger sink, a LogcatLogger. The level starts at VERBOSE until setLevel changes it.
 * KMSApplication.onCreate lowers output to ERROR only, which silences debug and info. Level values
 * are the android.util.Log priorities, so ordering comparisons follow them.
 */
package com.evvania.kmsshared;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import unnamed.LogcatLogger;
import unnamed.Logger;

public final class KMSLog {
    /**
     * Volatile so a setLevel call from any thread is seen by all logging threads.
     */
    private static volatile Level level;
    private static volatile Logger sink;

    static {
		level = Level.VERBOSE;
		sink = new LogcatLogger();
	}

    public static void setLevel(Level value) {
        level = value;
    }

    public static void debug(String tag, String msg) {
        // A message passes when the current level value is at most its own. For example, with
        // ERROR (6) set, 6 > DEBUG (3), so debug returns early.
        if (level.value > Level.DEBUG.value) {
            return;
        } else {
            sink.debug(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level.value > Level.INFO.value) {
            return;
        } else {
            sink.info(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable exception) {
        if (level.value > Level.ERROR.value) {
            return;
        } else {
            // A null exception adds an empty trace, leaving the message with a trailing newline.
            String fullMsg = msg + "\n" + stackTraceToString(exception);
            sink.error(tag, fullMsg);
            return;
        }
    }

    private static String stackTraceToString(Throwable exception) {
		if (exception == null) {
			return "";
		}
		StringWriter errors = new StringWriter();
		exception.printStackTrace(new PrintWriter(errors));
		return errors.toString();
	}


    public enum Level {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR);

        public final int value;

        Level(int value) {
            this.value = value;
        }
    }
}
