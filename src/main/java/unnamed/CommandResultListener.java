package unnamed;

/**
 * Receives command replies, registration data, flag results and notices.
 */
public interface CommandResultListener {

  void onReply(String commandUuid, String replyText);

  void onRegistered(String cookie, String token, int subscribed, String ucpServer, String port, String purchaseLink, String initialInfo);

  void onFlagResult(String commandUuid, boolean flag);

  void onNotice(String noticeType, String message);
}
