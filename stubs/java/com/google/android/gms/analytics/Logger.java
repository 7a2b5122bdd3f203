/*
 * Stand-in for the analytics logger (com.google.android.gms.analytics): the stand-in logs nothing,
 * so the level has no effect.
 */
package com.google.android.gms.analytics;

public class Logger {
    public void setLogLevel(int level) {
    }
}
