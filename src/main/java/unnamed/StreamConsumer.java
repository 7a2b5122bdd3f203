/*
 * Callback that reads an input stream supplied by a StreamSource.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamConsumer {
    void consume(InputStream inputStream) throws IOException;
}
