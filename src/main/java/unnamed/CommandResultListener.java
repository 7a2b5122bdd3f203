package unnamed;

/**
 * Receives the portal's remote commands (lock, mugshot, wipe, locate), each with its action id.
 */
public interface CommandResultListener {

  void onReply(String id, String actionParams);

  void onRegistered(String id, String actionParams, int photoCount, String url, String certificateName, String accessKey, String secretKey);

  void onFlagResult(String id, boolean hardReset);

  void onNotice(String id, String actionParams);
}
