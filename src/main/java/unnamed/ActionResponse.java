package unnamed;

import com.dorrarex.components.ucp.UcpCommandError;

/**
 * Command result for a single UCP action. Error is <b>null</b>
 * if the action executed successfully.
 * 
 * 
 */
public class ActionResponse implements CommandResponse {
	private String actionId;
	/**
	 * 0 on success; otherwise the code of the error.
	 */
	private int statusCode;
	private UcpCommandError error;

	/**
	 * Normal command response constructor.
	 * 
	 * @param actionId
	 *            action ID
	 */
	public ActionResponse(String actionId) {
		// error == null, error code == 0
		statusCode = 0;
		this.actionId = actionId;
	}

	/**
	 * Error command response constructor.
	 * 
	 * @param actionId
	 *            action ID
	 * @param error
	 *            cause
	 */
	public ActionResponse(String actionId, UcpCommandError error) {
		// The error must be non-null, or this line throws NullPointerException.
		statusCode = error.getError();
		this.actionId = actionId;
		this.error = error;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getData() {
		return actionId;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * Returns <code>getError().getError()</code> if there was an error.
	 */
	@Override
	public final int getCode() {
		return statusCode;
	}

	/**
	 * Returns this.error.
	 * 
	 * @return the error
	 */
	public final UcpCommandError getError() {
		return error;
	}
}
