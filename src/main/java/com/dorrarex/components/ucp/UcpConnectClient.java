/*
 * Passes native account and connection events on to Java. Native methods request account status,
 * create accounts and register them, while private callback methods turn raw codes into typed
 * values, update stored settings and notify two listener sets. Each set is guarded by its own
 * monitor. Account deletion resets three settings stores, marks the account DELETED and detaches
 * the command callback. A later Registered status seen while the state is still DELETED makes the
 * mobile client connect. An owner id change updates the stored email, posts a notification and
 * sends a broadcast.
 */
package com.dorrarex.components.ucp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.dorrarex.antitheft.R;
import com.dorrarex.antitheft.gui.main.DeviceProtectedActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.GeneralSettingsData;
import com.evvania.kmsshared.settings.AccountState;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.AccountStatusListener;
import unnamed.ConnectApi;
import unnamed.ConnectionStatusListener;
import unnamed.AntiThiefSettings;
import unnamed.ComponentRegistry;
import unnamed.UcpSettings;

public class UcpConnectClient implements ConnectApi {
    /**
     * This event is fired after processing of account deletion.
     */
    public static final Intent accountDeletedIntent = new Intent("com.dorrarex.antitheft.intent.action.ACCOUNT_DELETED");

    /**
     * This event is fired when Ucp owner id is changed.
     */
    private static final Intent emailChangedIntent = new Intent("com.dorrarex.antitheft.intent.action.ACCOUNT_EMAIL_CHANGED");

    /**
     * Intent filter for {@code accountDeletedIntent}.
     */
    public static final IntentFilter accountDeletedFilter = new IntentFilter(accountDeletedIntent.getAction());

    public static final IntentFilter emailChangedFilter = new IntentFilter(emailChangedIntent.getAction());

    static {
        // Priority 999 places receivers registered with this filter early in the ordered broadcast
        // sent after account deletion.
        accountDeletedFilter.setPriority(999);
        // Runs once when the class loads, so native class setup is done before any constructor
        // calls init.
        nativeClassInit();
    }

    @Override
    public synchronized native void requestAccountStatusUpdate();

    @Override
    public synchronized native void createNewAccount(String login, String userpass, boolean ts);

    @Override
    public synchronized native void registerAccount(String login, String userpass);

    /**
     * Null is ignored; because the store is a HashSet, adding the same listener twice keeps a
     * single entry, which one remove call drops.
     */
    @Override
    public final void addAccountListener(AccountStatusListener listener) {
        if(listener == null) {
            return;
        }
        synchronized(accountStatusListeners) {
            accountStatusListeners.add(listener);
        }
    }
    @Override
    public final void removeAccountListener(AccountStatusListener listener) {
        if(listener == null) {
            return;
        }
        synchronized(accountStatusListeners) {
            accountStatusListeners.remove(listener);
        }
    }
    /**
     * Follows the same null and duplicate rules as the account listener methods, but on the
     * separate connection set and its own lock.
     */
    @Override
    public final void addConnectionListener(ConnectionStatusListener listener) {
        if(listener == null) {
            return;
        }
        synchronized(connectionStatusListeners) {
            connectionStatusListeners.add(listener);
        }
    }
    @Override
    public final void removeConnectionListener(ConnectionStatusListener listener) {
        if(listener == null) {
            return;
        }
        synchronized(connectionStatusListeners) {
            connectionStatusListeners.remove(listener);
        }
    }
    /**
     * UcpConnectionStatus.valueOf throws for codes outside 0 to 5, so a bad code reaches no
     * listener.
     */
    private void onConnectionStatusChanged(int statusAsInt) {
        UcpConnectionStatus ucpConnectionStatus = UcpConnectionStatus.valueOf(statusAsInt);

        // When the status is Registered and onUcpAccountWasDeleted has left the account state
        // DELETED, the mobile client is told to connect before listeners hear the status.
        if (ucpConnectionStatus == UcpConnectionStatus.Registered) {
            GeneralSettingsData settings = ComponentRegistry.getGeneralSettings();
            if (settings.getAccountState() == AccountState.DELETED) {
                KMSApplication.getInstance().getMobileClient().connect();
            }
        }

        // Listeners run while this set's lock is held; a listener that adds or removes a
        // connection listener from inside its callback changes the set mid-iteration and causes
        // ConcurrentModificationException.
        synchronized (this.connectionStatusListeners) {
            Iterator<ConnectionStatusListener> iterator = this.connectionStatusListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onConnectionStatusChanged(ucpConnectionStatus);
            }
        }
    }
    private void onAccountStatusChanged(boolean activated, long expirationDateMillis) {
        // Every listener receives the same Date instance, so a listener that mutates it changes
        // what later listeners see.
        Date expirationDate = new Date(expirationDateMillis);
        synchronized (this.accountStatusListeners) {
            Iterator<AccountStatusListener> i = accountStatusListeners.iterator();

            while (i.hasNext()) {
                AccountStatusListener listener = i.next();

                listener.onStatus(activated, expirationDate);
            }
        }

    }
    private void onAccountCreationFailed(int errorCode) {
        // lastError keeps only the latest failure code, whether it came from account creation or
        // from registration.
        lastError = errorCode;

        synchronized(accountStatusListeners) {
            Iterator<AccountStatusListener> iterator = accountStatusListeners.iterator();

            while(iterator.hasNext()) {
                AccountStatusListener l = iterator.next();
                l.onError(errorCode);
            }
        }
    }
    /**
     * Records the code the same way as onAccountCreationFailed, then passes it to every account
     * listener under the set's lock.
     */
    private void onRegistrationFailed(int errorCode) {
        lastError = errorCode;
        synchronized(accountStatusListeners) {
            Iterator<AccountStatusListener> iterator = accountStatusListeners.iterator();

            while(iterator.hasNext()) {
                AccountStatusListener l = iterator.next();
                l.onProgress(errorCode);
            }
        }
    }
    private void onUcpOwnerIdChanged(String ownerId) {
        AntiThiefSettings mainSettings = ComponentRegistry.getMainSettings();
        // Nothing happens when the owner id equals the stored email, so a repeated identical id
        // posts no notification and sends no broadcast.
        if (!mainSettings.getEmail().equals(ownerId)) {
            mainSettings.setEmail(ownerId);
            mainSettings.save();
            // Tapping the notification opens DeviceProtectedActivity; FLAG_CANCEL_CURRENT cancels
            // any matching pending intent that already exists and creates a new one.
            Notification emailChangedNote = new NotificationCompat.Builder(KMSApplication.appContext).setContentTitle(KMSApplication.appContext.getString(R.string.ucp_notification_email_changed_title)).setContentText(KMSApplication.appContext.getString(R.string.ucp_notification_email_changed_message)).setContentIntent(PendingIntent.getActivity(KMSApplication.appContext, 0, new Intent(KMSApplication.appContext, DeviceProtectedActivity.class), PendingIntent.FLAG_CANCEL_CURRENT)).setSmallIcon(R.drawable.ic_stat_notify_account).build();
            NotificationManager nm = (NotificationManager) KMSApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Auto-cancel removes the notification once the user taps it.
            emailChangedNote.flags |= Notification.FLAG_AUTO_CANCEL;
            // With the fixed id 3, a later email change replaces this notification instead of
            // adding a second one.
            nm.notify(3, emailChangedNote);

            // Sent only after setEmail and save, so receivers registered with emailChangedFilter
            // are notified after the new email is stored.
            KMSApplication.appContext.sendOrderedBroadcast(emailChangedIntent, null);
        }
    }


    private native void init(int objectHandle);
    private static native void nativeClassInit();

    private volatile int mHandle;
    private final HashSet<ConnectionStatusListener> connectionStatusListeners = new HashSet();
    private final HashSet<AccountStatusListener> accountStatusListeners = new HashSet();
    /**
     * Written by both failure callbacks.
     */
    private int lastError;
    /**
     * Zero is rejected before native init receives the handle.
     */
    public UcpConnectClient(int ptr) {
        if(ptr == 0) {
            throw new IllegalArgumentException();
        }
        init(ptr);
    }

    private void onUcpAccountWasDeleted() {
        UcpSettings ucpSettings = ComponentRegistry.getUcpSettings();
        // Locking the settings class object makes the resets and the save a single step for any
        // other code that locks the same class.
        synchronized (UcpSettings.class) {
            ucpSettings.setRegistrationCompleted(false);
            ucpSettings.setStatus(UcpSettings.defaultStatus);
            ucpSettings.setAccountExpirationTime(AntiThiefSettings.EPOCH.getTime());
            ucpSettings.save();
        }

        AntiThiefSettings mainSettings = ComponentRegistry.getMainSettings();
        // Clears the push registration id and the portal url and turns off the main settings'
        // enabled flag before saving.
        mainSettings.setC2dmRegistrationId("");
        mainSettings.setEnabled(false);
        mainSettings.setWmPortalUrl("");
        mainSettings.save();

        GeneralSettingsData generalSettings = ComponentRegistry.getGeneralSettings();
        synchronized (GeneralSettingsData.class) {
            // onConnectionStatusChanged checks for this DELETED state when a Registered status
            // arrives.
            generalSettings.setAccountState(AccountState.DELETED);
            generalSettings.setEulaVersion(-1);
            generalSettings.setPassword("");
            generalSettings.save();
        }
        // Passing null detaches the command listener; UcpCommandClient's handlers skip forwarding
        // while it is null.
        KMSApplication.getInstance().getCommandClient().setCommandCallback(null);

        // Broadcast last, after all three stores have been reset and saved, so receivers
        // registered with accountDeletedFilter run after the reset state is saved.
        KMSApplication.appContext.sendOrderedBroadcast(accountDeletedIntent, null);
    }
}
