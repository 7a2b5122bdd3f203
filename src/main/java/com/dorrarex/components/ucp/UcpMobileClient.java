/*
 * Wraps a native handle and exposes native calls that send a MobileStatus snapshot, a restore code
 * and the push registration result, and that start a connection.
 */
package com.dorrarex.components.ucp;

import unnamed.MobileApi;

public class UcpMobileClient implements MobileApi {
    private native void init(int objectHandle);
    private static native void nativeClassInit();

    static {
        nativeClassInit();
    }

    private volatile int mHandle;

    /**
     * Zero is rejected before native init receives the handle.
     */
    public UcpMobileClient(final int objectHandle) {
        if(objectHandle == 0) {
            throw new IllegalArgumentException();
        }
        init(objectHandle);
    }

    public native void sendKmsStatus(MobileStatus status);
    @Override
    public native void sendRestoreCode(String restoreCode);
    @Override
    public native void connect();
    @Override
    public native void reportPushServiceRegistration(boolean registered, String registrationId);
}
