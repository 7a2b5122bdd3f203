/*
 * Defines four events, each tied to the fixed lowercase string that getEventName returns.
 */
package com.dorrarex.components.appsflyer;

public enum AppsFlyerEvent
{
    NEW_ACCOUNT("newaccount"),
    EXISTING_ACCOUNT("existingaccount"),
    WIZARD_COMPLETED("wizard_completed"),
    BANNER_CLICK("bannerclick");

    private final String mEventName;

    private AppsFlyerEvent(String eventName)
    {
        mEventName = eventName;
    }

    public final String getEventName()
    {
        return mEventName;
    }
}
