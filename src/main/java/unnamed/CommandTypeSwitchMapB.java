package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/**
 * Switch table for AntiThiefCommandType with cases 1 to 6, including BlockDevice. A constant
 * missing at runtime keeps slot 0.
 */
final class CommandTypeSwitchMapB {
	static final int[] $SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType;

	static {
		$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType = new int[AntiThiefCommandType.values().length];
		try {
			CommandTypeSwitchMapB.$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.HardReset
					.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CommandTypeSwitchMapB.$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.SoftReset
					.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CommandTypeSwitchMapB.$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.GetDeviceLocation
					.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CommandTypeSwitchMapB.$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.GetPhotoFromDevice
					.ordinal()] = 4;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CommandTypeSwitchMapB.$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.BlockDevice
					.ordinal()] = 5;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CommandTypeSwitchMapB.$SwitchMap$com$kaspersky$kts$antitheft$remoting$AntiThiefCommandType[AntiThiefCommandType.Alarm
					.ordinal()] = 6;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
	}
}
