/*
 * Reports enabled exactly when the UCP settings say registration was completed.
 */
package unnamed;

public final class SettingsEnabledCheck implements EnabledCheck {
	@Override
	public final boolean isEnabled() {
		return ComponentRegistry.getUcpSettings().isRegistrationCompleted();
	}
}
