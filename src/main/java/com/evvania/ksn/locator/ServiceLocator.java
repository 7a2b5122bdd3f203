/*
 * Process-wide holder of a native handle. A single initialize call sets up SystemSettings, passes
 * it to native init and stores the result, and only then does getInstance return it; calling
 * getInstance first throws. The handle is released natively when the instance is finalized.
 */
package com.evvania.ksn.locator;

import android.content.Context;

import unnamed.UcpClientConfig;

public final class ServiceLocator {

    private final boolean ready;
    private final int handle;

    private volatile static ServiceLocator instance;

    public static ServiceLocator getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ServiceLocator was not initialized");
        }
        return instance;
    }

    private ServiceLocator(final SystemSettings ss) {
        ready = true;
        handle = init(ss);
        // Native init reports failure as 0. The exception leaves instance null, so initialize can
        // be called again.
        if (handle == 0) {
            throw new RuntimeException("Failed to initialize ServiceLocator");
        }
    }

    public final int getHandle()  {
        return handle;
    }

    public synchronized static void initialize(final Context ctx, final String productType, final String productVersion, final UcpClientConfig ucpSettings) {
        if (instance != null) {
            throw new IllegalStateException("Already inited");
        }
        SystemSettings.init(ctx, productType, productVersion, ucpSettings);
        instance = new ServiceLocator(SystemSettings.getInstance());
    }

    @Override
    protected  final void finalize() throws Throwable {
        try {
            release(handle);
        } finally {
            super.finalize();
        }
    }

    private static native int init(final SystemSettings ss);
    private static native void release(final int handle);
}
