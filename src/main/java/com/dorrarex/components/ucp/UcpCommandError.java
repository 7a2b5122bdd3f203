/*
 * Error codes for failed remote commands, numbered 1 to 14. onCommandError sends getError, not the
 * ordinal, so UnknownError goes out as 1 even though its ordinal is 0.
 */
package com.dorrarex.components.ucp;

public enum UcpCommandError {
	UnknownError(1),
	ErrorLicenseExpired(2),
	ErrorFeatureIsOff(3),
	ErrorCommandAlreadyInProgress(4),
	ErrorCommandNoAdministrativePrivileges(5),
	ErrorMakingPhoto(6),
	ErrorMakingPhotoNoFrontCameraExists(7),
	ErrorMakingPhotoCantTurnOnFrontCamera(8),
	ErrorMakingPhotoUploadFailed(9),
	ErrorWipingData(10),
	ErrorWipingDataNotSupported(11),
	ErrorFindingDevice(12),
	ErrorFindingDeviceCantGetGpsCoords(13),
	ErrorFindingDeviceNoGpsModule(14);
	
	private final int mError;
	
	private UcpCommandError(final int error) {
		mError = error;
	}

	public final int getError() {
		return mError;
	}
}
