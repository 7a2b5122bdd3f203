package unnamed;

import com.dorrarex.components.ucp.PositionInfo;

/**
 * A successful command response for Locate.
 * 
 */
public final class LocationResponse extends ActionResponse {
	/**
	 * Location reported for the action. It is final and set once in the constructor.
	 */
	private final PositionInfo position;

	/**
	 * Constructor
	 * 
	 * @param actionId
	 *            action ID
	 * @param position
	 *            position information
	 */
	public LocationResponse(String actionId, PositionInfo position) {
		super(actionId);
		this.position = position;
	}

	public final PositionInfo getPosition() {
		return position;
	}
}
