/*
 * Sets up the native general client and, on each construction, copies every file in the assets
 * folder ucp into the app-private directory ucp. getUcpDirectory returns that same directory, and
 * getWebPortalUrl reads the portal url from app config.
 */
package com.dorrarex.components.ucp;

import android.content.Context;
import android.content.res.AssetManager;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.StreamUtils;
import unnamed.AppContext;

public class UcpGeneralClient {
	private native void init(int objectHandle);
	private static native void nativeClassInit();
	
	static {
        nativeClassInit();
    }

	private volatile int mHandle;

	public UcpGeneralClient(final int objectHandle) {
		init(objectHandle);
		// Copying runs after native init and, because FileOutputStream truncates, overwrites any
		// existing files of the same name.
		copyAssets();
	}
	
	public static File getUcpDirectory() {
		return KMSApplication.getInstance().getDir("ucp", Context.MODE_PRIVATE);
	}

	private static void copyAssets() {
		Context context = KMSApplication.getInstance();
		AssetManager assetManager = context.getAssets();
		try {
			String[] assetNames = assetManager.list("ucp");
			File targetDir = context.getDir("ucp", Context.MODE_PRIVATE);
			for (String assetName : assetNames) {
				InputStream input = assetManager.open(String.format("ucp/%s", assetName));
				FileOutputStream output = null;
				try {
					output = new FileOutputStream(new File(targetDir, assetName));
					StreamUtils.copy(input, output);
				} finally {
					// The input is opened before the inner try, so it is still closed when
					// creating the output file throws.
					StreamUtils.closeQuietly(input);
					StreamUtils.closeQuietly(output);
				}
			}
		} catch (IOException e) {
			// Any read or write failure becomes an unchecked exception, so the constructor itself
			// fails.
			throw new RuntimeException("Resources corrupted", e);
		}
	}

	public static String getWebPortalUrl() {
		return AppContext.getConfig().getString("ucp.web_portal");
	}
}
