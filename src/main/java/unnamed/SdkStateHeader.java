/*
 * Parses the optional header at the start of the saved state: a fixed marker int, followed by the
 * SDK version string and a bcVersion int.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SdkStateHeader implements StreamConsumer {
	private int bcVersion;
	private String sdkVersion;

	public SdkStateHeader(){
		//no op
	}

	public final SdkVersion getVersion() {
		return new SdkVersion(this, this.sdkVersion);
	}

	public final int getBcVersion() {
		return this.bcVersion;
	}

	@Override
	public final void consume(InputStream inputStream) throws IOException {
		DataInputStream in = new DataInputStream(inputStream);
		if (in.readInt() == 0xB3357E3D) {
			this.sdkVersion = in.readUTF();
			this.bcVersion = in.readInt();
		} else {
			this.sdkVersion = "4.3.0.308";
			this.bcVersion = 0;
		}
	}
}
