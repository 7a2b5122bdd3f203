/*
 * Device kinds, each with the numeric code that getDeviceType returns; the code matches the
 * ordinal, running from Unknown at 0 to the last constant at 13.
 */
package com.dorrarex.components.ucp;

public enum UcpDeviceType {
	Unknown(0),
	Desktop(1),
	Mobile(2),
	Tablet(3),
	iMac(4),
	MacBook(5),
	MacPro(6),
	MacMini(7),
	MacBookPro(8),
	MacBookAir(9),
	iPod(10),
	iPhone(11),
	iPad(12),
	AppleTV(13);
	
	private UcpDeviceType(final int deviceType) {	
		mDeviceType = deviceType;
	}
	
	public final int getDeviceType() {
		return mDeviceType;
	}
 
	private final int mDeviceType;
}
