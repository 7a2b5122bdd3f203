/*
 * Connection states of the service link, from unregistered through connected to unregistering.
 */
package com.dorrarex.components.ucp;

public enum UcpConnectionStatus {
	Unregistered,
	Registering,
	Registered,
	Connecting,
	Connected,
	Unregistering;

	/**
	 * Maps codes 0 to 5 onto the constants in declaration order, so code 2 gives Registered; any
	 * other code throws IllegalArgumentException.
	 */
	public static UcpConnectionStatus valueOf(int code) {
		if (code == 0) {
			return Unregistered;
		} else if (code == 1) {
			return Registering;
		} else if (code == 2) {
			return Registered;
		} else if (code == 3) {
			return Connecting;
		} else if (code == 4) {
			return Connected;
		} else if (code == 5) {
			return Unregistering;
		}
		throw new IllegalArgumentException();
	}
}
