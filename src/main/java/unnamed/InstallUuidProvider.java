/*
 * Supplies an identifier that stays fixed for the life of the app install. The first call takes a
 * class lock and reads ksn_uuid.dat from the app files directory, or creates that file with a new
 * random UUID when it is absent. The result is held in a static field that later calls return
 * directly. Any I/O failure is rethrown as RuntimeException and nothing is cached, so the next
 * call tries again.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.UUID;

public final class InstallUuidProvider {
	private static String cachedUuid = null;
	
	public static String getInstallUuid(Context context) {
		if (cachedUuid == null) {
			synchronized (InstallUuidProvider.class) {
				if (cachedUuid == null) {
					File uuidFile = new File(context.getFilesDir(), "ksn_uuid.dat");

					try {
						if (!uuidFile.exists()) {
							cachedUuid = writeNewUuid(uuidFile);
						} else {
							cachedUuid = readUuidFile(uuidFile);
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		return cachedUuid;
	}
	
	private static String readUuidFile(final File file) throws IOException {
		RandomAccessFile reader = new RandomAccessFile(file, "r");
		try {
			byte[] uuidData = new byte[(int) reader.length()];
			reader.readFully(uuidData);
			return new String(uuidData);
		} finally {
			reader.close();
		}
	}
	
	private static String writeNewUuid(final File file) throws IOException {
		FileOutputStream writer = new FileOutputStream(file);
		// Locale.US keeps the upper-casing of the hex letters independent of the device locale.
		String uuid = UUID.randomUUID().toString().toUpperCase(Locale.US);
		try {
			writer.write(uuid.getBytes());
		} catch (IOException e) {
			// A partly written file would be read back as the UUID by the next start.
			file.delete();
			throw e;
		} finally {
			writer.close();
		}
		return uuid;
	}
}
