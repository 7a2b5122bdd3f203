/*
 * Extends UcpReportListener with forced command refresh and a command callback.
 */
package unnamed;

public interface CommandApi extends UcpReportListener {
  void forceUpdateCommands();

  void setCommandCallback(RemoteCommandListener listener);
}
