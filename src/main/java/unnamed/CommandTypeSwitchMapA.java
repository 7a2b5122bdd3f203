package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/**
 * Switch table for AntiThiefCommandType. HardReset through Alarm map to cases 1 to 5. Any constant
 * not listed, such as BlockDevice here, keeps 0 and falls to the default branch.
 */
final class CommandTypeSwitchMapA {
	static final int[] CASE_BY_ORDINAL;

	static {
		CASE_BY_ORDINAL = new int[AntiThiefCommandType.values().length];
		// Each assignment has its own try block, so a constant missing at runtime skips only its
		// own slot.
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
			CASE_BY_ORDINAL[AntiThiefCommandType.Alarm
					.ordinal()] = 5;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
	}
}
