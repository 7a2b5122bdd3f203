/*
 * Static helpers that copy one file to another and write a byte array to a file, each closing its
 * streams in finally blocks.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Utility class to work with files. */
public final class FileUtils {

  public static void copyFile(File source, File target) throws IOException {
    InputStream is = new FileInputStream(source);
    try {
      OutputStream os = new FileOutputStream(target);
      try {
        StorageUtils.copyStream(is, os);
      } finally {
        // The nested try blocks close the output before the input, and the input still closes if
        // opening the target fails.
        os.close();
      }
    } finally {
      is.close();
    }
  }

  /** Creates a new file with the given data. */
  public static void writeBytes(final byte[] data, File file) throws IOException {
    // false truncates an existing file instead of appending to it.
    FileOutputStream fos = new FileOutputStream(file, false/*append*/);
    try {
      fos.write(data);
      fos.flush();
    } finally {
      fos.close();
    }
  }

}
