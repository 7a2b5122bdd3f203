/*
 * Table from AntiThiefBusEventType ordinal to a case number from 1 to 5, with 0 for any constant
 * not listed. Each store sits in its own try, so a constant missing from the enum at run time
 * leaves its slot 0 instead of failing class initialization.
 */
package unnamed;

import com.dorrarex.kts.antitheft.AntiThiefBusEventType;

final class AntiThiefEventSwitchMap {
	static final int[] CASE_BY_ORDINAL = new int[AntiThiefBusEventType.values().length];

	static {
		try {
			CASE_BY_ORDINAL[AntiThiefBusEventType.AntiThiefStatusRefresh.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			CASE_BY_ORDINAL[AntiThiefBusEventType.AntiThiefEnabled.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			CASE_BY_ORDINAL[AntiThiefBusEventType.AtCommandStatusesChanged.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			CASE_BY_ORDINAL[AntiThiefBusEventType.AntiThiefDisabled.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			CASE_BY_ORDINAL[AntiThiefBusEventType.WizardCompleted.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
