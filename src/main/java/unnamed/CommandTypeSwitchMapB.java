package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/**
 * Switch table for AntiThiefCommandType with cases 1 to 6, including BlockDevice. A constant
 * missing at runtime keeps slot 0.
 */
final class CommandTypeSwitchMapB {
	static final int[] CASE_BY_ORDINAL;

	static {
		CASE_BY_ORDINAL = new int[AntiThiefCommandType.values().length];
		try {
			CASE_BY_ORDINAL[AntiThiefCommandType.HardReset
					.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CASE_BY_ORDINAL[AntiThiefCommandType.SoftReset
					.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CASE_BY_ORDINAL[AntiThiefCommandType.GetDeviceLocation
					.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CASE_BY_ORDINAL[AntiThiefCommandType.GetPhotoFromDevice
					.ordinal()] = 4;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CASE_BY_ORDINAL[AntiThiefCommandType.BlockDevice
					.ordinal()] = 5;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CASE_BY_ORDINAL[AntiThiefCommandType.Alarm
					.ordinal()] = 6;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
	}
}
