package com.dorrarex.components.ucp;

public enum UcpConnectionStatus {
	Unregistered,
	Registering,
	Registered,
	Connecting,
	Connected,
	Unregistering;

	/**
	 * Maps native int codes to constants explicitly, so native values stay tied to 0 to 5 even if
	 * constants are reordered.
	 */
	public static UcpConnectionStatus valueOf(int paramInt) {
		if (paramInt == 0) {
			return Unregistered;
		} else if (paramInt == 1) {
			return Registering;
		} else if (paramInt == 2) {
			return Registered;
		} else if (paramInt == 3) {
			return Connecting;
		} else if (paramInt == 4) {
			return Connected;
		} else if (paramInt == 5) {
			return Unregistering;
		}
		throw new IllegalArgumentException();
	}
}
