package unnamed;

/**
 * Class representing a parsed S3 URL
 */
public final class S3Url {
	/** S3 bucket name */
	private String bucket;
	/** S3 key name */
	private String key;

	private S3Url(String bucket, String key) {
		this.bucket = bucket;
		this.key = key;
	}

	/**
	 * Parses S3 bucket and key names from a URL.
	 * 
	 * Format 1: http://bucketName.s3.amazonaws.com/key.name.jpeg Format 2:
	 * http://s3.amazonaws.com/bucketName/key.name.jpeg
	 * 
	 * @param url
	 *            to be parsed
	 * @return the parsed URL, or null if the bucket or the key can't be found
	 */
	public static S3Url parseS3Url(String url) {
		S3Url result = null;
		if (!StringUtils.isEmpty(url)) {
			int s3domainMarker = url.indexOf("amazonaws.com/", 0);
			if (s3domainMarker != -1) {
				String bucket = null;
				String key = null;
				// A ".s3" found after the domain marker belongs to the path, so the URL is treated
				// as format 2 (bucket in the path).
				int s3Marker = url.indexOf(".s3", 0);
				if (s3Marker == -1 || s3Marker >= s3domainMarker) {
					int bucketStart = s3domainMarker + "amazonaws.com/".length();
					// In format 2 there must be a "/" after the bucket; without one there is no key.
					if (bucketStart < url.length() && url.indexOf("/", bucketStart) != -1) {
						int bucketEnd = url.indexOf("/", bucketStart);

						bucket = url.substring(bucketStart, bucketEnd);
						int keyStart = bucketEnd + 1;
						if (keyStart < url.length()) {
							key = url.substring(keyStart);
						}
					}
				} else {
					int bucketStart = url.indexOf("://", 0) + "://".length();
					bucket = url.substring(bucketStart, s3Marker);
					int keyStart = s3domainMarker + "amazonaws.com/".length();
					if (keyStart < url.length()) {
						key = url.substring(keyStart);
					}
				}
				// A null result is returned unless both the bucket and the key are non-empty.
				if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(bucket)) {
					result = new S3Url(bucket, key);
				}
			}
		}
		return result;
	}

	/**
	 * @return the bucket
	 */
	public final String getBucket() {
		return bucket;
	}

	/**
	 * @return the key
	 */
	public final String getKey() {
		return key;
	}
}
