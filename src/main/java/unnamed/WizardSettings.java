/*
 * Saves the setup wizard's progress: the current step as an enum ordinal, a completed flag and a
 * start time, all loaded in the constructor.
 */
package unnamed;

import com.evvania.kmsshared.WizardStep;

public final class WizardSettings extends PreferenceGroup {
	private static final PreferenceEntry[] defaults = {
			new PreferenceEntry("current_wizard_step", 0),//0
			new PreferenceEntry("wizard_completed", false),//1
            new PreferenceEntry("wizard_start_time_in_ms", 0L)//2
            };

	public WizardSettings() {
		super(defaults);
        load();
	}

	public final WizardStep getWizardStep() {
		// The stored ordinal indexes WizardStep.values(), so reordering the enum changes what
		// saved values mean, and an out-of-range value throws.
		int index = ((Integer) getValue(0)).intValue();
		return WizardStep.values()[index];
	}

	public final void setWizardStep(WizardStep step) {
		setValue(0, step.ordinal());
	}
}
