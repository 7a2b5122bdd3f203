/*
 * Mobile service calls: connect, send a restore code, report push registration.
 */
package unnamed;

public interface MobileApi {
  public void connect();

  public void sendRestoreCode(String email);

  public void reportPushServiceRegistration(boolean enabled, String regId);
}
