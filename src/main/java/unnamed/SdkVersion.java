/*
 * Splits a dotted version string into major, minor, patch and build numbers, using zero for
 * missing parts, and keeps the original string for toString.
 */
package unnamed;

public final class SdkVersion {
	private final int major;
	private final int minor;
	private final int patch;
	private final int build;
	private SdkStateHeader owner;
	private String versionString;

	public SdkVersion(SdkStateHeader owner, String version) {
		this.owner = owner;
		this.versionString = version;
        String[] versions = version.split("\\.");
		this.major = parseVersionPart(versions, 0);
		this.minor = parseVersionPart(versions, 1);
		this.patch = parseVersionPart(versions, 2);
		this.build = parseVersionPart(versions, 3);
	}

	public final int getMajor() {
		return this.major;
	}

	public final int getMinor() {
		return this.minor;
	}

	public final String toString() {
		return this.versionString;
	}

	/**
	 * Example: "4.4" gives 4, 4, 0, 0. A part that is not an integer makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private static int parseVersionPart(String[] versionParts, int offset) {
		int partIndx = versionParts.length > offset ? Integer
				.valueOf(versionParts[offset]) : 0;
		return partIndx;
	}
}
