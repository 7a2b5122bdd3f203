package unnamed;

import com.dorrarex.antitheft.gui.wizard.FinishWizardActivity;
import com.dorrarex.kts.antitheft.AntiThiefBusEventType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.WizardStep;

/**
 * Runs after the wizard's settings are saved: announces the end of the wizard, marks it done,
 * sends the PIN to the portal, starts the protection (with the portal's command client when the
 * device is registered) and opens the main screen.
 */
public final class WizardCompleteTask implements Runnable {
    private final FinishWizardActivity activity;

    public WizardCompleteTask(FinishWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Published before any setting changes, so listeners hear of the end first.
        AppContext.getEventBus().publish(AntiThiefBusEventType.WizardCompleted.newEvent());

        WizardSettings wizardSettings = ComponentRegistry.getDeviceSettings();
        wizardSettings.setValue(1, Boolean.TRUE);
        wizardSettings.save();
        // The PIN goes to the portal as the restore code, where the owner reads it to unlock.
        KMSApplication.getInstance().getMobileClient().sendRestoreCode(FinishWizardActivity.getPinCode(activity));

        // The controller is otherwise started only by the one-shot initialize, which ran before
        // the protection was enabled.
        AntiThiefManager controller = KMSApplication.getAntiThiefController();
        // The isStarted check keeps a repeated run from starting the controller twice.
        if (!controller.isStarted()) {
            // Without a completed registration the controller starts with a null client.
            CommandApi commandClient = null;
            if (ComponentRegistry.getUcpSettings().isRegistrationCompleted()) {
                commandClient = KMSApplication.getInstance().getCommandClient();
            }
            controller.start(commandClient);
        }

        // runOnUiThread runs this at once when already on the UI thread and posts it otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FinishWizardActivity.getBackKeyHandler(activity).setWizardStep(WizardStep.MAIN_ACTIVITY);
            }
        });
    }
}
