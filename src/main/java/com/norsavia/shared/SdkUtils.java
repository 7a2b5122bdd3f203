/*
 * Helpers for native logging setup and for listing storage mount points. rotateLogFile copies the
 * current log to a backup named with a timestamp, then passes the current log path to the native
 * file logger and starts the console and Android loggers. getStorageDirectories combines three
 * sources: the primary external storage, mount points read from the vold table, and the entries of
 * SECONDARY_STORAGE. Each path is kept only once.
 */
package com.norsavia.shared;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import unnamed.StreamUtils;
import unnamed.StringUtils;

public final class SdkUtils {
	public static void rotateLogFile(String currentLogPath, String rotatedLogPath) {
		// The native debug trace is set up first, before the old log is touched.
		initDebugTraceJni();

		GregorianCalendar currentDateTime = new GregorianCalendar();

		String currentLogFile = currentLogPath + "/kms.log";
		// The backup name carries the current epoch milliseconds, for example
		// /logs/kms_<millis>.log. Rotations made in different milliseconds therefore get different
		// file names.
		String rotatedLogFile = rotatedLogPath + "/kms_" + currentDateTime.getTimeInMillis() + ".log";

		File oldLog = new File(currentLogFile);

		// The old log is copied rather than moved, and the file logger is then pointed at the same
		// path.
		if (oldLog.exists()) {
			File backupLog = new File(rotatedLogFile);
			InputStream in = null;
			OutputStream out = null;
			try {
				// On a read or write error the failure is only printed, so logger setup still
				// runs.
				in = new FileInputStream(oldLog);
				out = new FileOutputStream(backupLog);

				// Copy the bits from input stream to output stream
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at the end of the stream, and the loop also stops on a return of
				// zero.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// This runs on every path, so streams left open by an exception are closed as
				// well.
				StreamUtils.closeQuietly(in);
				StreamUtils.closeQuietly(out);
			}
		}
		// The loggers start whether or not an old log existed and whether or not the copy
		// succeeded.
		initFileLogger(currentLogFile);
		initConsoleLogger();
		initAndroidLogger();
	}



	public static ArrayList getStorageDirectories(boolean includingInternalStorage)
	{
		ArrayList res = new ArrayList();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			res.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		File file = new File("/etc/vold.fstab");
		if (file.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));

				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (line.contains("dev_mount")) {
						// Skips commented-out entries, where a # comes before the keyword, such as
						// "#dev_mount sdcard /mnt/sdcard auto".
						if (line.contains("#") && line.indexOf("#") < line.indexOf("dev_mount")) {
							continue;
						}
						StringTokenizer tokens = new StringTokenizer(line);
						if (tokens.hasMoreTokens()) {
							// Expected format is "dev_mount <label> <mount point> ...". The label
							// is skipped and the third token is taken.
							if (tokens.nextToken().equals("dev_mount")) {
								tokens.nextToken();
								String location = tokens.nextToken();

								// Any suffix after a colon is cut off, so /mnt/sdcard:auto becomes
								// /mnt/sdcard.
								if (location.contains(":")) {
									location = location.substring(0, location.indexOf(":"));
								}

								// A path is added only if it is not already listed and is an
								// existing directory with at least one entry.
								if (!StringUtils.isEmpty(location) && !res.contains(location) && isNonEmptyDirectory(location)) {
									res.add(location);
								}
							}
						}
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The variable holds colon-separated paths, so /storage/ext1:/storage/usb gives two
		// candidates, and StringTokenizer skips empty segments.
		String secondaryStorage = System.getenv("SECONDARY_STORAGE");
		if (secondaryStorage != null && !secondaryStorage.isEmpty()) {
			StringTokenizer tokens = new StringTokenizer(secondaryStorage, ":");

			while (tokens.hasMoreTokens()) {
				String storageName = tokens.nextToken();
				if (!StringUtils.isEmpty(storageName) && !res.contains(storageName)
						&& isNonEmptyDirectory(storageName)) {
					res.add(storageName);
				}
			}
		}

		return res;
	}


	/**
	 * Returns false for a missing path, a non-directory, a directory whose listing comes back
	 * null, or an empty directory.
	 */
	private static boolean isNonEmptyDirectory(String path)
	{
		File dir;
		File[] files;
		dir = new File(path);

		if (!dir.exists() || !dir.isDirectory())
			return false;

		files = dir.listFiles();

		return (files != null && files.length > 0) ;
	}

	/**
	 * These are implemented in native code and bound through JNI.
	 */
	private static native void initFileLogger(String fileLog);
	private static native void initConsoleLogger();
	private static native void initAndroidLogger();

	public static native void initDebugTraceJni();




	/**
	 * Each row pairs a base file name with its counterpart that carries an _x86 suffix.
	 */
	private static final String[][] abiFileNames = new String[][]{new String[]{"android.kdc", "android_x86.kdc"}, new String[]{"libkavheur.kdl.so", "libkavheur_x86.kdl.so"}, new String[]{"libkavsdk.so", "libkavsdk_x86.so"}, new String[]{"mmh001.kdc", "mmh001_x86.kdc"}, new String[]{"mmh002.kdc", "mmh002_x86.kdc"}, new String[]{"mmheur.mft", "mmheur_x86.mft"}, new String[]{"mmhlnk01.kdc", "mmhlnk01_x86.kdc"}, new String[]{"smh001.kdc", "smh001_x86.kdc"}, new String[]{"smheur.mft", "smheur_x86.mft"}};


}
