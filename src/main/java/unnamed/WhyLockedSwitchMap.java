package unnamed;

import com.evvania.kmsshared.settings.WhyLocked;

/**
 * Maps WhyLocked ordinals to switch case numbers 1 to 3. Each NoSuchFieldError is swallowed, so a
 * missing constant leaves its slot at 0 (the default case).
 */
public final class WhyLockedSwitchMap {
	public static final int[] $SwitchMap$com$kms$kmsshared$settings$WhyLocked;

	static {
		$SwitchMap$com$kms$kmsshared$settings$WhyLocked = new int[WhyLocked.values().length];
		try {
			WhyLockedSwitchMap.$SwitchMap$com$kms$kmsshared$settings$WhyLocked[WhyLocked.ADMIN.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			WhyLockedSwitchMap.$SwitchMap$com$kms$kmsshared$settings$WhyLocked[WhyLocked.COMMAND.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			WhyLockedSwitchMap.$SwitchMap$com$kms$kmsshared$settings$WhyLocked[WhyLocked.NOT_LOCKED.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {
		}

	}
}
