/*
 * Maps WhyLocked ordinals to case numbers, ADMIN 1 and COMMAND 2, with 0 for other constants. Each
 * store is guarded, so a constant absent at run time leaves 0.
 */
package unnamed;

import com.evvania.kmsshared.settings.WhyLocked;

public final class WhyLockedSwitchMap2 {
	public static final int[] CASE_BY_ORDINAL = new int[WhyLocked.values().length];

	static {
		try {
			CASE_BY_ORDINAL[WhyLocked.ADMIN.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			CASE_BY_ORDINAL[WhyLocked.COMMAND.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
