/*
 * Numeric service ids whose codes skip 2 and 10, so getUcpServiceId must be used instead of the
 * ordinal; the last constant has ordinal 10 but code 23.
 */
package com.dorrarex.components.ucp;

public enum UcpServiceId {
	KasperskyInternetSecurity(1),
	KasperskyMobileSecurity(3),
	KasperskyTabletSecurity(4),
	KasperskyPasswordManager(5),
	KasperskyFacebookProtection(6),
	KOne(7),
	KasperskyPure(8),
	KasperskySecurityMac(9),
	Socialization(11),
	SafeInternet(12),
	KasperskyAntiTheft(23);
	
	private UcpServiceId(final int serviceId) {
		mServiceId = serviceId;
	}
	
	public final int getUcpServiceId() {
		return mServiceId;
	}

	private final int mServiceId;
}
