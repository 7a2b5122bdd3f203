/*
 * On each broadcast it reads the stored account state and acts on it, then starts the KMSDaemon
 * service whatever the state was. With NOT_ACTIVE and the wizard at MAIN_ACTIVITY, it schedules an
 * activation reminder and asks the connect client for an account status update. With DELETED it
 * rebroadcasts the account-deleted intent. With OK it posts the ongoing GPS notification when
 * location is off. Any other state only starts the service.
 */
package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.components.ucp.UcpConnectClient;
import com.dorrarex.kts.antitheft.GpsStateNotifier;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.WizardStep;

import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;
import unnamed.UcpSessionManager;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (ComponentRegistry.getGeneralSettings().getAccountState()) {
            case NOT_ACTIVE:
                if (ComponentRegistry.getDeviceSettings().getWizardStep() == WizardStep.MAIN_ACTIVITY) {
                    // The deadline is compared with System.currentTimeMillis, so it is read as
                    // epoch milliseconds.
                    long reminderDueTs = ComponentRegistry.getUcpSettings().getActivationDeadline();
                    long currentTs = System.currentTimeMillis();
                    // Acts only while the reminder time is still in the future and the clock does
                    // not read exactly AntiThiefSettings.EPOCH.
                    if (currentTs != AntiThiefSettings.EPOCH.getTime() && currentTs < reminderDueTs) {
                        UcpSessionManager.scheduleActivationReminder();
                        KMSApplication.getInstance().getConnectClient().requestAccountStatusUpdate();
                    }
                }
                break;

            case DELETED:
                // A null receiver permission means listeners need no permission to get this
                // broadcast.
                KMSApplication.appContext.sendBroadcast(UcpConnectClient.accountDeletedIntent, null);
                break;

            case OK:
                if (!GpsStateNotifier.isLocationEnabled(KMSApplication.appContext))
                    Utils.showGpsNotification();
                break;
        }

        // This sits after the switch, so states with no case still start the daemon.
        context.startService(new Intent(context, KMSDaemon.class));
    }
}
