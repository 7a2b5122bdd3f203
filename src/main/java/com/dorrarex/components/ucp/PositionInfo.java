/*
 * Immutable holder for one position fix, passed to reportGpsCommandResult. It stores altitude,
 * latitude, longitude and speed, each paired with its own error value, plus the two integer values
 * mMcc and mMnc, all set once in the constructor.
 */
package com.dorrarex.components.ucp;

public class PositionInfo {
	public PositionInfo(final double altitude, final double altitudeError, final double latitude,
	final double latitudeError, final double longitude, final double longitudeError, final int mcc, final int mnc,
	final double speed, final double speedError) {
		mAltitude = altitude;
		mAltitudeError = altitudeError;
		mLatitude = latitude;
		mLatitudeError = latitudeError;
		mLongitude = longitude;
		mLongitudeError = longitudeError;
		mMcc = mcc;
		mMnc = mnc;
		mSpeed = speed;
		mSpeedError = speedError;
	}
	
	private final double mAltitude;
	private final double mAltitudeError;
	private final double mLatitude;
	private final double mLatitudeError;
	private final double mLongitude;
	private final double mLongitudeError;
	private final int mMcc;
	private final int mMnc;
	private final double mSpeed;
	private final double mSpeedError;
}
