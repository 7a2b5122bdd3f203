package unnamed;

/**
 * Account registration and status requests, plus listener registration for connection and account
 * events.
 */
public interface ConnectApi {

  void registerAccount(String name, String email);

  void createNewAccount(String serialNumber, String email, boolean isNeedSmsLink);

  void requestAccountStatusUpdate();

  void addConnectionListener(ConnectionListener listener);

  void removeConnectionListener(ConnectionListener listener);

  void addAccountListener(AccountStateListener listener);

  void removeAccountListener(AccountStateListener listener);
}
