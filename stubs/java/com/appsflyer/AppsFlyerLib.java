/*
 * Stand-in for the install-tracking library (com.appsflyer), which is not served: the settings are
 * accepted and no tracking is sent anywhere.
 */
package com.appsflyer;

import android.content.Context;

public final class AppsFlyerLib {
    private AppsFlyerLib() {
    }

    public static void setAppsFlyerKey(String key) {
    }

    public static void setAppUserId(String id) {
    }

    public static void setUseHTTPFalback(boolean useHttpFallback) {
    }

    public static void setCollectAndroidID(boolean collect) {
    }

    public static void setCollectMACAddress(boolean collect) {
    }

    public static void setCollectIMEI(boolean collect) {
    }

    public static void sendTracking(Context context) {
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
    }
}
