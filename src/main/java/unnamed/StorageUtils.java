package unnamed;

import android.content.Context;
import android.os.StatFs;

import com.evvania.kmsshared.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Device id hash, free space and stream copying.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * Hex SHA-256 of the device id.
     */
    public static String getDeviceIdHash(Context context) {
        // A null device id becomes an empty string, so hashing never sees null and every device
        // without an id gets the same hash.
        String deviceId = StringUtils.normalize(Utils.getDeviceId(context));
        return StringUtils.toHex(HashUtils.hashString(deviceId, "SHA-256"));
    }

    /**
     * Bytes available to the app on the file system holding path.
     */
    public static long getFreeSpace(String path) {
        // The product is taken as a long: 1,000,000 blocks of 4096 bytes give 4,096,000,000,
        // beyond the int range.
        StatFs statFs = new StatFs(path);
        // The int getters exist on every SDK level the code supports.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        StreamUtils.copy(in, out);
    }
}
