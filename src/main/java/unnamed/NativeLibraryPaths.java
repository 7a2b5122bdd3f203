/*
 * Works out two directories at construction: the directory native libraries are loaded from, and a
 * testport folder under the app's files directory. Only the first one can be read through a
 * getter. The class also supplies two fixed broadcast action names.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dorrarex.components.watchdog.WatchDog;

import java.io.File;

public final class NativeLibraryPaths {
	private final String[] paths = { null, null };

	public NativeLibraryPaths(Context context) {
		String testPortPath = context.getFilesDir().getAbsolutePath()
				+ File.separator + "testport";

		NativeLibraries loader = NativeLibrariesManager.getLoader();

		String libraryPath = loader.getLibraryPath();
		// A null or empty path from the loader falls back to the app's installed native library
		// directory.
		if (TextUtils.isEmpty(libraryPath)) {
			libraryPath = getNativeLibraryDir(context);
		}

		// fall back to the system library directory when the watchdog library is not there
		String path = libraryPath;
		File libraryFile = new File(path, WatchDog.LIBRARY_FILE_NAME);
		if (!libraryFile.exists()) {
			path = "/system/lib";
		}
		paths[0] = path;
		paths[1] = testPortPath;
	}

	public final String getLibraryPath() {
		return paths[0];
	}

	/**
	 * A NameNotFoundException for the app's own package is rethrown unchecked, so the constructor
	 * fails instead of going on without a path.
	 */
	private static String getNativeLibraryDir(Context context) {
		ApplicationInfo app;
		try {
			app = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		return app.nativeLibraryDir;
	}

	public static String getWatchdogStartedAction() {
		return "watchdog_started";
	}

	public static String getLaunchAction() {
		return "com.avsdk.LAUNCH";
	}

}
