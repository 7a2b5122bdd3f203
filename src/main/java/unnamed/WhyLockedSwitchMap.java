package unnamed;

import com.evvania.kmsshared.settings.WhyLocked;

/**
 * Maps WhyLocked ordinals to switch case numbers 1 to 3. Each NoSuchFieldError is swallowed, so a
 * missing constant leaves its slot at 0 (the default case).
 */
public final class WhyLockedSwitchMap {
	public static final int[] CASE_BY_ORDINAL;

	static {
		CASE_BY_ORDINAL = new int[WhyLocked.values().length];
		try {
			CASE_BY_ORDINAL[WhyLocked.ADMIN.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CASE_BY_ORDINAL[WhyLocked.COMMAND.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			CASE_BY_ORDINAL[WhyLocked.NOT_LOCKED.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {
		}

	}
}
