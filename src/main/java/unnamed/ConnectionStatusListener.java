package unnamed;

import com.dorrarex.components.ucp.UcpConnectionStatus;

/**
 * Notified of connection status changes.
 */
public interface ConnectionStatusListener {
  /** Is called when connection state is changed. */
  void onConnectionStatusChanged(UcpConnectionStatus newStatus);
}
