package unnamed;

import com.dorrarex.kts.antitheft.AntiThiefBusEventType;

/**
 * Maps AntiThiefBusEventType ordinals to switch case numbers 1 to 5.
 */
final class AntiThiefEventSwitchMap {
	static final int[] $SwitchMap$com$kaspersky$kts$antitheft$AntiThiefBusEventType = new int[AntiThiefBusEventType.values().length];

	static {
		// Each NoSuchFieldError is caught so that a missing constant leaves its entry at 0, and
		// that event then reaches no case.
		try {
			$SwitchMap$com$kaspersky$kts$antitheft$AntiThiefBusEventType[AntiThiefBusEventType.AntiThiefStatusRefresh.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$kaspersky$kts$antitheft$AntiThiefBusEventType[AntiThiefBusEventType.AntiThiefEnabled.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$kaspersky$kts$antitheft$AntiThiefBusEventType[AntiThiefBusEventType.AtCommandStatusesChanged.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$kaspersky$kts$antitheft$AntiThiefBusEventType[AntiThiefBusEventType.AntiThiefDisabled.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$kaspersky$kts$antitheft$AntiThiefBusEventType[AntiThiefBusEventType.WizardCompleted.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
