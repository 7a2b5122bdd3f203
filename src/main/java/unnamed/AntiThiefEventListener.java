/*
 * Turns anti-thief bus events into feature-status reports through
 * UcpSessionManager.updateFeatureStatuses. UcpSessionManager subscribes this listener for
 * AntiThiefBusEvent only, so the cast in onEvent holds for what the bus delivers.
 */
package unnamed;

import com.dorrarex.kts.antitheft.AntiThiefBusEventType;

final class AntiThiefEventListener implements BusEventListener {
    private UcpSessionManager controller;

    AntiThiefEventListener(UcpSessionManager manager) {
        this.controller = manager;
    }

    @Override
    public final void onEvent(BusEvent event) {
		handleEvent((AntiThiefBusEvent)event);
    }

	private void handleEvent(AntiThiefBusEvent event) {
        // Refresh, Enabled and AtCommandStatusesChanged report features on, and Disabled reports
        // them off. WizardCompleted reports them on and also forces a send even when nothing
        // changed; any other type is ignored.
        switch ((AntiThiefBusEventType)event.getType()) {
            case AntiThiefStatusRefresh:
            case AntiThiefEnabled:
            case AtCommandStatusesChanged:
                this.controller.updateFeatureStatuses(true, false);
                return;
            case AntiThiefDisabled:
                this.controller.updateFeatureStatuses(false, false);
                return;
            case WizardCompleted:
                this.controller.updateFeatureStatuses(true, true);
                return;
            default:
                return;
        }
    }
}
