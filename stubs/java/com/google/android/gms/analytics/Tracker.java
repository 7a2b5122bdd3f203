/*
 * Stand-in for the analytics tracker (com.google.android.gms.analytics): there is no analytics
 * service behind it, so parameters are dropped and no hit is sent.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void set(String key, String value) {
    }

    public void send(Map<String, String> hit) {
    }
}
