package unnamed;

/**
 * A successful command response for Take a photo.
 * 
 */
public final class PhotoResponse extends ActionResponse {
	/**
	 * The byte array is stored as passed in, without copying. Callers share it with this response.
	 */
	private final byte[] photoData;
	private final int photoIndex;

	/**
	 * Constructor
	 * 
	 * @param actionId
	 *            action ID
	 * @param photo
	 *            photo
	 * @param number
	 *            photo number within <code>actionId</code>
	 */
	public PhotoResponse(String actionId, byte[] photo, int number) {
		super(actionId);
		this.photoIndex = number;
		this.photoData = photo;
	}

	public final int getPhotoIndex() {
		return photoIndex;
	}

	public final byte[] getPhotoData() {
		return photoData;
	}
}
