package unnamed;

import com.dorrarex.components.ucp.UcpConnectionStatus;

/**
 * Notified of connection status changes.
 */
public interface ConnectionListener {
  /** Is called when connection state is changed. */
  void onConnectionStatusChanged(UcpConnectionStatus newStatus);
}
