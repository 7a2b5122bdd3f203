/*
 * Forwards a command's response to the UcpReportListener. A zero code counts as success: a
 * location command reports the GPS position, and any other command reports a plain success with
 * the response data as id. Any non-zero code goes through handleError, which reports the
 * ActionResponse's error. A null response is ignored.
 */
package unnamed;

import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.dorrarex.kts.antitheft.ucp.UcpAction;

public class CommandResultHandler extends ResponseSender {
	protected final UcpAction action;

	protected final UcpReportListener reporter;

	public CommandResultHandler(UcpAction action, UcpReportListener reporter) {
		this.action = action;
		this.reporter = reporter;
	}

	@Override
	public void handleResult(CommandResponse result)
			throws ConnectionProblemException {
		if (result == null) {
			return;
		}
		int code = result.getCode();
		String id = result.getData();
		if (code == 0) {
			// The cast follows the action's name, not the response's type, so a GetDeviceLocation
			// action must come with a LocationResponse or a ClassCastException is thrown.
			if (this.action.getActionName() == AntiThiefCommandType.GetDeviceLocation) {
				LocationResponse locationRes = (LocationResponse) result;
				reporter.reportGpsCommandResult(id, locationRes.getPosition());
			} else {
				reporter.reportCommandSucced(id);
			}
		} else {
			handleError(result);
		}
	}

	protected final void handleError(CommandResponse result) {
		// Any non-zero code must come from an ActionResponse, otherwise the cast throws
		// ClassCastException.
		ActionResponse errorResult = (ActionResponse) result;
		reporter.onCommandError(errorResult.getData(), errorResult.getError(), "");
	}
}
