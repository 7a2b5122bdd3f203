package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/**
 * Switch table for AntiThiefCommandType. HardReset through Alarm map to cases 1 to 5. Any constant
 * not listed, such as BlockDevice here, keeps 0 and falls to the default branch.
 */
final class CommandTypeSwitchMapA {
	static final int[] $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType;

	static {
		$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType = new int[AntiThiefCommandType.values().length];
		// Each assignment has its own try block, so a constant missing at runtime skips only its
		// own slot.
		try {
			CommandTypeSwitchMapA.$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.HardReset
					.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CommandTypeSwitchMapA.$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.SoftReset
					.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CommandTypeSwitchMapA.$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.GetDeviceLocation
					.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CommandTypeSwitchMapA.$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.GetPhotoFromDevice
					.ordinal()] = 4;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CommandTypeSwitchMapA.$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.Alarm
					.ordinal()] = 5;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
	}
}
