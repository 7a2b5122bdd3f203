package unnamed;

import com.evvania.kmsshared.settings.WhyLocked;

/**
 * Maps WhyLocked ordinals to switch case numbers.
 */
public final class WhyLockedSwitchMap2 {
	public static final int[] $SwitchMap$com$kms$kmsshared$settings$WhyLocked = new int[WhyLocked.values().length];

	static {
		// Each NoSuchFieldError is caught so that an enum missing a constant still loads; its
		// ordinal stays 0.
		try {
			$SwitchMap$com$kms$kmsshared$settings$WhyLocked[WhyLocked.ADMIN.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$com$kms$kmsshared$settings$WhyLocked[WhyLocked.COMMAND.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
