/*
 * Writes to or reads from an open file stream; SafeFileIO opens and closes the streams around each
 * call.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public interface StreamAction {
    void writeTo(FileOutputStream out) throws IOException;
    void readFrom(FileInputStream in) throws IOException;
}
