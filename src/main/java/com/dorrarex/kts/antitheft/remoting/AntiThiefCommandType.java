package com.dorrarex.kts.antitheft.remoting;

/**
 * The kinds of remote command the anti-theft part runs.
 */
public enum AntiThiefCommandType {
    /**
     * ActionResponseBuilder reports a failure of either reset kind as ErrorWipingData.
     */
    HardReset,
    SoftReset,
    GetDeviceLocation,
    GetPhotoFromDevice,
    BlockDevice,
    Alarm
}
