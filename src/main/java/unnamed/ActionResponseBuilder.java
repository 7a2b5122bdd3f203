/*
 * Turns the outcome of one remote command into a response tagged with that command's action id,
 * which comes from the CommandItem given to the constructor. A location result carries a
 * PositionInfo built from an Android Location. A photo result carries the raw bytes and a camera
 * photo id. A failure carries a UcpCommandError translated from an integer code by toCommandError.
 */
package unnamed;

import android.location.Location;

import com.dorrarex.components.ucp.PositionInfo;
import com.dorrarex.components.ucp.UcpCommandError;
import com.dorrarex.kts.antitheft.CommandItem;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

public final class ActionResponseBuilder extends ActionInfoHolder {

	public ActionResponseBuilder(CommandItem item) {
		super(item.getActionInfo());
	}

	@Override
	public final CommandResponse buildLocation(Location location) {
		return new LocationResponse(this.actionInfo.getActionId(),
				toPositionInfo(location));
	}

	@Override
	public final CommandResponse buildPhoto(byte[] data,
			final int cameraPhotoId) {
		return new PhotoResponse(this.actionInfo.getActionId(), data,
				cameraPhotoId);
	}

	@Override
	public final CommandResponse build() {
		return new ActionResponse(this.actionInfo.getActionId());
	}

	@Override
	public final CommandResponse buildWithCode(final int error) {
		return new ActionResponse(this.actionInfo.getActionId(),
				toCommandError(error));
	}

	/**
	 * Codes 4 to 11 map straight to an error, and 4 and 10 both give ErrorFeatureIsOff. Any other
	 * code falls back to the command type. For example, code 3 gives ErrorWipingData for HardReset
	 * or SoftReset and ErrorFindingDevice for GetDeviceLocation, and it gives UnknownError for a
	 * command type not listed.
	 */
	private UcpCommandError toCommandError(final int error) {
		UcpCommandError commandErrorCode;
		switch (error) {
		case 10:
			commandErrorCode = UcpCommandError.ErrorFeatureIsOff;
			break;
		case 11:
			commandErrorCode = UcpCommandError.ErrorMakingPhotoUploadFailed;
			break;
		case 4:
			commandErrorCode = UcpCommandError.ErrorFeatureIsOff;
			break;
		case 5:
			commandErrorCode = UcpCommandError.ErrorCommandNoAdministrativePrivileges;
			break;
		case 6:
			commandErrorCode = UcpCommandError.ErrorMakingPhoto;
			break;
		case 9:
			commandErrorCode = UcpCommandError.ErrorLicenseExpired;
			break;
		case 8:
			commandErrorCode = UcpCommandError.ErrorFindingDeviceCantGetGpsCoords;
			break;
		case 7:
			commandErrorCode = UcpCommandError.ErrorCommandAlreadyInProgress;
			break;
		default:
			AntiThiefCommandType commandType = this.actionInfo.getActionName();
			switch (commandType) {
			case HardReset:
				commandErrorCode = UcpCommandError.ErrorWipingData;
				break;
			case SoftReset:
				commandErrorCode = UcpCommandError.ErrorWipingData;
				break;
			case GetPhotoFromDevice:
				commandErrorCode = UcpCommandError.ErrorMakingPhotoUploadFailed;
				break;
			case GetDeviceLocation:
				commandErrorCode = UcpCommandError.ErrorFindingDevice;
				break;
			default:
				commandErrorCode = UcpCommandError.UnknownError;
			}
		}
		return commandErrorCode;
	}

	/**
	 * The single accuracy reading is passed in three argument positions and speed comes from the
	 * Location, while the remaining numeric arguments are zero.
	 */
	private static PositionInfo toPositionInfo(Location loc) {
		double horizontalAccuracy = loc.getAccuracy();
		return new PositionInfo(loc.getAltitude(), horizontalAccuracy, loc
				.getLatitude(), horizontalAccuracy, loc.getLongitude(),
				horizontalAccuracy, 0, 0, loc.getSpeed(), 0.0D);
	}

}
