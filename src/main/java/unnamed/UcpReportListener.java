/*
 * Callbacks for command outcomes, keyed by command UUID: a GPS position, an error with details, or
 * success.
 */
package unnamed;

import com.dorrarex.components.ucp.PositionInfo;
import com.dorrarex.components.ucp.UcpCommandError;

public interface UcpReportListener {
  void reportGpsCommandResult(String commandUuid, PositionInfo pos);

  void onCommandError(String commandUuid, UcpCommandError error, String errorDetails);

  void reportCommandSucced(String commandUuid);
}
