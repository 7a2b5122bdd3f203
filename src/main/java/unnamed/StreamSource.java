/*
 * Opens a stream and passes it to a StreamConsumer to read.
 */
package unnamed;

import java.io.IOException;

public interface StreamSource {
    void read(StreamConsumer streamConsumer) throws IOException;
}
