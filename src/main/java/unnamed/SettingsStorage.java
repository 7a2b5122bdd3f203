/*
 * Keeps every setting in one in-memory JSON object for the whole process and persists that object
 * to a private file. The constructor loads the main file, falls back to the backup, and otherwise
 * migrates old SharedPreferences or writes an empty object. Puts change memory only. flush writes
 * the whole object after moving the previous file aside. Access to the object locks on one
 * monitor, and file writing locks on the instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SettingsStorage {

	/**
	 * The instance is created when the class is first used, so the file loading in the constructor
	 * runs on that first access.
	 */
	private static final SettingsStorage INSTANCE = new SettingsStorage();

	/**
	 * This object is not null once the constructor finishes, because every branch that leaves it
	 * null falls through to a branch that assigns it.
	 */
	private JSONObject json = null;

	private final Object lock = new Object();

	private SettingsStorage() {
		File dataDirectory = KMSApplication.appContext.getDir("", Context.MODE_PRIVATE);
		File mainFile = new File(dataDirectory, "prefs.dat");
		File backupFile = new File(dataDirectory, "oldprefs.dat");
		
		// length() is 0 for a missing file as well as an empty one, so both skip to the backup. A
		// main file that fails to parse is deleted so the backup can take its place.
		if (mainFile.length() > 0) {
			this.json = readJson(mainFile);
			if (this.json == null)
				mainFile.delete();
		}

		if (this.json == null && backupFile.length() > 0) {
			this.json = readJson(backupFile);
			
			// The backup is moved into the main file's place. If the rename fails, the failure is
			// only logged.
			if (!backupFile.renameTo(mainFile))
			    Log.e("SettingsStorage", "Error renaming " + backupFile.getAbsolutePath() + " to " + mainFile.getAbsolutePath());
		}

		if (this.json == null) {
			// The old SharedPreferences XML sits in shared_prefs beside the app's data directory.
			// If it exists, its values are migrated; otherwise an empty object is written.
			File deprecatedFile = new File(dataDirectory.getParentFile().getAbsoluteFile() + "/shared_prefs", "prefs.xml");
			if (deprecatedFile.exists()) // migration
				migrateFromSharedPrefs();
			else
				resetStorage();
		}
	}

	private void resetStorage() {
		this.json = new JSONObject();
		byte[] data = this.json.toString().getBytes();

		FileOutputStream fileOutputStream = null;
		File dataDirectory = KMSApplication.appContext.getDir("", Context.MODE_PRIVATE);
		File mainFile = new File(dataDirectory, "prefs.dat");

		// If the write fails, the error is ignored and the empty object stays in memory.
		try {
			fileOutputStream = new FileOutputStream(mainFile);
			fileOutputStream.write(data);
		} catch (IOException e) {
		} finally {
		    StreamUtils.closeQuietly(fileOutputStream);
		}
	}

	private void migrateFromSharedPrefs() {
		this.json = new JSONObject();
		SharedPreferences sharedPrefs = KMSApplication.appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		Map<String, ?> prefsEntries = sharedPrefs.getAll();

		for (String key : prefsEntries.keySet()) {
			Object value = prefsEntries.get(key);
			// Only Boolean, Integer, Long and String values are copied. Values of other types,
			// such as Float or string sets, are skipped.
			if (value instanceof Boolean) {
				this.putBoolean(key, (Boolean)value);
			} else if (value instanceof Integer) {
				this.putInteger(key, (Integer)value);
			} else if (value instanceof Long) {
				this.putLong(key, (Long)value);
			} else if (value instanceof String) {
				this.putString(key, (String)value);
			} else if (value == null) {
				this.putString(key, (String)value);
			}
		}
		
		// The migrated values are written to prefs.dat at once, so the next start reads the main
		// file instead of migrating again.
		this.flush();
	}

	public static SettingsStorage getInstance() {
		return INSTANCE;
	}

	/**
	 * A missing key or a value that cannot be converted stores the default and returns it. For
	 * example, getBoolean("x", true) on an empty object puts x=true in memory, and it reaches disk
	 * only at the next flush.
	 */
	public final Boolean getBoolean(String key, Boolean defaultValue) {
		try {
			synchronized (lock) {
				return json.getBoolean(key);
			}
		} catch (JSONException e) {
			this.putBoolean(key, defaultValue);
		}

		return defaultValue;
	}

	public final Integer getInteger(String key, Integer defaultValue) {
		try {
			synchronized (lock) {
				return json.getInt(key);
			}
		} catch (JSONException e) {
			this.putInteger(key, defaultValue);
		}

		return defaultValue;
	}
	
	public final String getString(String key, String defaultValue) {
		try {
			synchronized (lock) {
				return json.getString(key);
			}
		} catch (JSONException e) {
			this.putString(key, defaultValue);
		}

		return defaultValue;
	}

	public final Long getLong(String key, Long defaultValue) {
		try {
			synchronized (lock) {
				return json.getLong(key);
			}
		} catch (JSONException e) {
			this.putLong(key, defaultValue);
		}

		return defaultValue;
	}
	
	public final void putBoolean(String key, Boolean value) {
		try {
			synchronized (lock) {
				json.put(key, value);
			}
		} catch (JSONException e) {
		}
	}

	public final void putInteger(String key, Integer value) {
		try {
			synchronized (lock) {
				json.put(key, value);
			}
		} catch (JSONException e) {
            e.printStackTrace();
		}
	}
	
	public final void putString(String key, String value) {
		try {
			synchronized (lock) {
				json.put(key, value);
			}
		} catch (JSONException e) {
		}
	}

	public final void putLong(String key, Long value) {
		try {
			synchronized (lock) {
				json.put(key, value);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Unlike the other getters, a missing key or a JSON null returns the default without storing
	 * it. Only a value that is not a number stores the default.
	 */
	public final Date getDate(String key, Date defaultValue) {
		try {
			synchronized (lock) {
				if (!json.isNull(key)) {
					return new Date(json.getLong(key));				
				}
			}
			return defaultValue;
		} catch (JSONException e) {
			putDate(key, defaultValue);
		} catch (Exception e) {
			putDate(key, defaultValue);
		}
		
		return defaultValue;
	}
	
	/**
	 * Dates are stored as milliseconds since the epoch, the same number getDate reads back through
	 * getLong.
	 */
	public final void putDate(String key, Date value) {
		try {
			synchronized (lock) {
				json.put(key, value.getTime());
				
			}
		} catch (JSONException e) {
		}
	}
	
	/**
	 * The object is serialized under the data lock so the snapshot is consistent. The file work
	 * then runs under the instance monitor so that two flushes cannot interleave their writes.
	 */
	public final void flush() {
		byte[] data = null;
		
		synchronized (lock) {
			data = this.json.toString().getBytes();
		}
		
		File dataDirectory = KMSApplication.appContext.getDir("", Context.MODE_PRIVATE);
		File backupFile = new File(dataDirectory, "oldprefs.dat");
		File mainFile = new File(dataDirectory, "prefs.dat");
		
		synchronized (this) {
			FileOutputStream fileOutputStream = null;
			
			try {
				// keep the previous file as a backup; write directly when there is none yet
				if (mainFile.renameTo(backupFile) || !mainFile.exists())
					fileOutputStream = new FileOutputStream(mainFile);
				
				// If the main file exists but could not be moved aside, no stream is opened and
				// nothing is written, so the disk keeps the older contents. After a write
				// succeeds, the backup is only scheduled for deletion when the VM exits.
				if (fileOutputStream != null) {
					fileOutputStream.write(data);
					fileOutputStream.flush();
					fileOutputStream.close();
					backupFile.deleteOnExit();
				}
			} catch (IOException e) {
                StreamUtils.closeQuietly(fileOutputStream);
			}
		}
	}
	
	/**
	 * Reads the whole file into one buffer sized by its length and parses it. An I/O error, a
	 * parse error, or a top-level value that is not an object all give null, which the constructor
	 * treats as an unreadable file.
	 */
	private static JSONObject readJson(File file) {
		JSONObject json = null;
		FileInputStream fileInputStream = null;
		
		try {
			fileInputStream = new FileInputStream(file);
			
			byte[] data = new byte[(int)file.length()];
			fileInputStream.read(data);
			
			String content = new String(data);
		
			json = (JSONObject)new JSONTokener(content).nextValue();
		} catch (ClassCastException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		} finally {
			StreamUtils.closeQuietly(fileInputStream);
		}
		
		return json;
	}
}
