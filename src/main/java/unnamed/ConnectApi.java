/*
 * Account contract: register or create accounts, request status updates, and add or remove
 * connection and account status listeners.
 */
package unnamed;

public interface ConnectApi {

  void registerAccount(String name, String email);

  void createNewAccount(String serialNumber, String email, boolean isNeedSmsLink);

  void requestAccountStatusUpdate();

  void addConnectionListener(ConnectionStatusListener listener);

  void removeConnectionListener(ConnectionStatusListener listener);

  void addAccountListener(AccountStatusListener listener);

  void removeAccountListener(AccountStatusListener listener);
}
