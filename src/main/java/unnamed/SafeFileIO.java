/*
 * Stores one Serializable in a file by way of a sibling temp file ending in .tmp, and reads it
 * back with a fallback to that temp file. write wraps the object in a SerializableHolder, which
 * acts as the StreamAction. It writes into the temp file, deletes the target, then renames the
 * temp file to the target name. read fills an empty holder and returns its value.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public final class SafeFileIO {
    public static boolean write(File file, Serializable obj) {
        return writeAtomically(file, new SerializableHolder(obj));
    }

    public static Serializable read(File file) {
        SerializableHolder holder = new SerializableHolder();
        // Returns null whenever neither the target nor the temp file can be read.
        return (readWithFallback(file, holder) ? holder.getValue() : null);
    }

    private static boolean writeAtomically(File file, StreamAction action) {
        boolean res = false;
        // Only the temp file is opened for writing; the target is replaced solely through the
        // delete and rename below.
        File tempFile = new File(file.getAbsolutePath() + ".tmp");
        FileOutputStream out = null;
        boolean writeSucceeded = false;
        try {
            out = new FileOutputStream(tempFile);
            action.writeTo(out);
            writeSucceeded = true;
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    // a failed flush or close leaves the temp file incomplete
                    writeSucceeded = false;
                }
            }
        }

        if (writeSucceeded) {
            // A zero-length temp file leaves the target untouched, yet true is still returned.
            if (tempFile.length() > 0) {
                // An existing target is deleted first. If that delete fails, false is returned and
                // the temp file stays beside the target.
                if (!file.exists() || file.delete()) {
                    tempFile.renameTo(file);
                } else {
                    return false;
                }
            }
            res = true;
        }

        return res;
    }

    private static boolean readWithFallback(File file, StreamAction action) {
        File tempFile = new File(file.getAbsolutePath() + ".tmp");
        // File.length() is also 0 for a missing file. So the temp file is read when the target is
        // missing or empty and the temp file holds data, as happens if the process stops between
        // the delete and the rename.
        if (file.length() == 0 && tempFile.exists() && tempFile.length() > 0) {
            file = tempFile;
        }

        // An IOException from opening or reading gives false; a failure on close is ignored.
        if (file.exists()) {
            boolean res = false;
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                action.readFrom(in);
                res = true;
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
            return res;
        }
        return false;
    }
}
