/*
 * Reads the saved SDK state into its SdkState owner field by field, in a fixed order. The header
 * is parsed first, then the core fields. Three more fields are read only for newer versions, and
 * the last of them is a checksummed byte block.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

final class SdkStateReader implements StreamConsumer {
	private SdkState owner;

	/**
	 * Layout: a marker byte 42, then an int length, and for a positive length an int checksum
	 * followed by that many bytes. The bytes are accepted only if Arrays.hashCode of them matches
	 * the checksum. A length of zero or less returns null without reading a checksum.
	 */
	private static byte[] readChecksummedBytes(DataInputStream stream)
			throws IOException {
		byte[] result = null;
		if (stream.readByte() == 42) {
			byte[] buffer = null;
			int length = stream.readInt();
			if (length > 0) {
				int checkSum = stream.readInt();
				try {
					buffer = new byte[length];
					stream.read(buffer, 0, length);
				} catch (Throwable t) {
					throw new IOException("Bad format", t);
				}
				if (Arrays.hashCode(buffer) == checkSum) {
					byte[] temp = buffer;
					result = temp;
				} else {
					throw new IOException("Data corrupted");
				}
			}
		} else {
			throw new IOException("Data corrupted");
		}
		return result;
	}

	@Override
	public final void consume(InputStream stream) throws IOException {
		BufferedInputStream buffered = new BufferedInputStream(stream);
		// The mark lets the stream rewind to its start when bcVersion is 0, which includes the
		// case with no header. The rewind works only if the header read used at most 200 bytes.
		buffered.mark(200);
		this.owner.header.consume(buffered);
		if (this.owner.header.getBcVersion() == 0) {
			buffered.reset();
		}
		this.owner.debugLogging = true;
		DataInputStream input = new DataInputStream(buffered);
		this.owner.ready = input.readBoolean();
		this.owner.lastUpdateTime = input.readLong();
		this.owner.lastCheckTime = input.readLong();
		this.owner.sdkVersionCache = input.readUTF();
		this.owner.productType = input.readUTF();
		this.owner.expiryTime = input.readLong();
		SdkVersion sdkVersion = this.owner.header.getVersion();
		int major = sdkVersion.getMajor();
		if (major >= 4) {
			int minor = sdkVersion.getMinor();
			if (minor >= 4) {
				this.owner.lastSyncTime = input.readLong();
				this.owner.enabled = input.readBoolean();
				this.owner.signature = readChecksummedBytes(input);
			}
		}
	}

	private SdkStateReader(SdkState owner) {
		this.owner = owner;
	}

	/**
	 * The byte argument is not used.
	 */
	SdkStateReader(SdkState sdkService, byte b) {
		this(sdkService);
	}
}
