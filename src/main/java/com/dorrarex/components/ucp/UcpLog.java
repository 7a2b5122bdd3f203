/*
 * Static debug logging helper. Loading the class runs native init once, and logDebug writes the
 * tag and message through Log.println at debug level, returning the byte count that Log.println
 * reports.
 */
package com.dorrarex.components.ucp;

import android.util.Log;

public class UcpLog {
	
	public static int logDebug(final String tag, final String message) {
		return printLog(Log.DEBUG, tag, message);
	}
	
	private static native void init();
	
	static {
		init();
	}

	private static int printLog(final int priority, final String tag, final String message) {
		return Log.println(Log.DEBUG, tag, message);
	}

}
