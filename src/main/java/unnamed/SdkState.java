/*
 * Holds the SDK's saved service state as a lazily created singleton. The constructor hands
 * SdkStateReader to the StreamSource, and the reader fills the header and the volatile fields from
 * the stream. If reading fails, the fields keep whatever was set before the failure.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

public class SdkState {
    private final SdkStateReader reader = new SdkStateReader(this, (byte) 0);
    private final StreamSource source;
    final SdkStateHeader header;
    volatile byte[] signature;
    volatile boolean enabled;
    volatile boolean ready;
    volatile long lastUpdateTime;
    volatile long lastCheckTime;
    volatile String sdkVersionCache;
    volatile String productType;
    volatile long expiryTime;
    volatile long lastSyncTime;
    private static volatile SdkState instance;
    boolean debugLogging;

    private SdkState(StreamSource source){
        this.source = source;
        // The header has to exist before source.read, because the reader parses into owner.header.
        this.header = new SdkStateHeader();
        try {
            this.source.read(this.reader);
        } catch (IOException e) {
            // The reader sets debugLogging to true only after the header is parsed, so a failure
            // inside the header read logs nothing.
            if (debugLogging) {
                Log.e("NORSAVIA", "Failed to read service state for file created with SDK " + this.header.getVersion() + " and BCver = " + this.header.getBcVersion());
                e.printStackTrace();
            }
        }
    }

    public static void init(StreamSource source){
        if(instance == null){
            synchronized (SdkState.class) {
                if(instance == null){
                    instance = new SdkState(source);
                }
            }
        }
    }
}
