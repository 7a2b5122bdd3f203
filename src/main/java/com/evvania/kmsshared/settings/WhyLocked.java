/*
 * Lists why the device is locked, each reason carrying string resource ids for the lock-screen
 * title and its unlock instructions.
 */
package com.evvania.kmsshared.settings;

import com.dorrarex.antitheft.R;

public enum WhyLocked {

    /**
     * NOT_LOCKED uses 0 for both ids, which Android never assigns to a resource, so it has no
     * text.
     */
    NOT_LOCKED(0,0),
    COMMAND(R.string.str_kts_command_locked_screen_info_title, R.string.how_to_unlock),
    ADMIN(R.string.str_kts_device_admin_locked_screen_info_title, R.string.how_to_unlock_device_admin);

    private final int mHowToUnlock;
    private final int mLockScreenTitle;
    
    WhyLocked(final int lockScreenTitle, final int howToUnlock) {
        this.mLockScreenTitle = lockScreenTitle;
        this.mHowToUnlock = howToUnlock;
    }
    
    public final int getLockScreenTitle() {
        return mLockScreenTitle;
    }
    
    public final int getHowToUnlock() {
        return mHowToUnlock;
    }
}
