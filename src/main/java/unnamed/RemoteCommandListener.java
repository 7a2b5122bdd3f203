package unnamed;

/**
 * Receives the portal's remote commands (lock, mugshot, wipe, locate), each with its action id.
 */
public interface RemoteCommandListener {

  void onAlarmCommand(String id, String actionParams);

  void onMugShotCommand(String id, String actionParams, int photoCount, String url, String certificateName, String accessKey, String secretKey);

  void onWipeDataCommand(String id, boolean hardReset);

  void onGpsFindCommand(String id, String actionParams);
}
