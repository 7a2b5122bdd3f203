package unnamed;

import java.util.Date;

/**
 * Receives account errors, status and progress updates.
 */
public interface AccountStatusListener {
  void onError(int code);

  void onStatus(boolean activated, Date expirationDate);

  /**
   * ConnectToUcpTask takes any call here as a sign-in failure, with the value as the error code.
   */
  void onProgress(int percents);
}
