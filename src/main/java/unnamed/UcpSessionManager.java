/*
 * Keeps the device's UCP session in step with local settings. The constructor builds four UCP
 * clients on one ServiceLocator handle and listens for account and connection changes. It also
 * reloads the last sent MobileStatus and subscribes an AntiThiefEventListener to the event bus. A
 * connection change saves the status, then either tears down the registration or publishes
 * Connected and starts a network receiver. Bus events drive updateFeatureStatuses, and
 * refreshIfDue and markUpdated share onlineSinceUpdate with NetworkChangeReceiver to pace
 * AT-command refreshes.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dorrarex.antitheft.receivers.AccountActivationReminder;
import com.dorrarex.components.ucp.MobileStatus;
import com.dorrarex.components.ucp.MobileStatus.FeatureStatus;
import com.dorrarex.components.ucp.UcpCommandClient;
import com.dorrarex.components.ucp.UcpConnectClient;
import com.dorrarex.components.ucp.UcpConnectionStatus;
import com.dorrarex.components.ucp.UcpGeneralClient;
import com.dorrarex.components.ucp.UcpLog;
import com.dorrarex.components.ucp.UcpMobileClient;
import com.evvania.kmsshared.Issue;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.settings.GeneralSettingsData;
import com.evvania.kmsshared.settings.AccountState;
import com.evvania.ksn.locator.ServiceLocator;
import com.evvania.ucp.UcpEventType;

import java.util.Date;

public final class UcpSessionManager implements AccountStatusListener, ConnectionStatusListener {
	private NetworkChangeReceiver networkReceiver;
	private final BusEventListener eventListener = new AntiThiefEventListener(this);
	private final UcpGeneralClient generalClient;
	private final UcpConnectClient connectClient;
	private final UcpMobileClient mobileClient;
	private final UcpCommandClient commandClient;
	private MobileStatus mobileStatus;

	/**
	 * Set after a refresh or when the receiver starts, and cleared only by NetworkChangeReceiver
	 * when it finds no network. Being volatile, each write is visible to threads that read it
	 * later.
	 */
	volatile boolean onlineSinceUpdate;

	public UcpSessionManager() {
		UcpLog.logDebug("KMS", "UCP LOG initialize");

		int handle = ServiceLocator.getInstance().getHandle();

		this.generalClient = new UcpGeneralClient(handle);
		this.connectClient = new UcpConnectClient(handle);
		this.mobileClient = new UcpMobileClient(handle);
		this.commandClient = new UcpCommandClient(handle);

		this.connectClient.addAccountListener(this);
		this.connectClient.addConnectionListener(this);
		// Restores the last sent status, so an unchanged feature set is not sent again after a
		// restart; if it is null, the first update always sends.
		this.mobileStatus = UcpStatusStorage.loadStatus();

		this.commandClient.setCommandCallback(new AntiThiefCommandHandler());

		AppContext.getEventBus().subscribe(AntiThiefBusEvent.class, this.eventListener);
	}

	public final ConnectApi getConnectClient() {
		return connectClient;
	}

	public final CommandApi getCommandClient() {
		return commandClient;
	}

	public final MobileApi getMobileClient() {
		return mobileClient;
	}

	public final UcpGeneralClient getGeneralClient() {
		return generalClient;
	}

	@Override
	public final void onError(final int errorCode) {
	}

	@Override
	public final void onProgress(final int progress) {
	}

	@Override
	public final void onStatus(boolean activated, final Date expirationDate) {
		UcpSettings accountData = ComponentRegistry.getUcpSettings();

		// When activated, the expiry is reset to AntiThiefSettings.EPOCH and the daily reminder is
		// cancelled. Otherwise the given date becomes both the expiry and the activation deadline.
		if (activated) {
			accountData.setAccountExpirationTime(AntiThiefSettings.EPOCH.getTime());
			cancelActivationReminder();
		} else {
			accountData.setAccountExpirationTime(expirationDate.getTime());
			accountData.setActivationDeadline(expirationDate.getTime());
		}

		GeneralSettingsData generalSettings = ComponentRegistry.getGeneralSettings();
		synchronized (GeneralSettingsData.class) {
			generalSettings.setAccountState(activated ? AccountState.OK : AccountState.NOT_ACTIVE);
			generalSettings.save();
		}

		accountData.save();
	}

	@Override
	public final void onConnectionStatusChanged(final UcpConnectionStatus status) {
		UcpSettings accountData = ComponentRegistry.getUcpSettings();

		synchronized (UcpSettings.class) {
			accountData.setStatus(status);
			accountData.save();
		}

		// The status is saved first, then read back, and only Unregistered after a completed
		// registration tears down. Any other status, including Unregistered before registration
		// completed, publishes Connected and starts the network receiver.
		if (accountData.getStatus() == UcpConnectionStatus.Unregistered && accountData.isRegistrationCompleted()) {
			onUnregistered();
			AppContext.getEventBus().publish(UcpEventType.Disconnected.newEvent());
			unregisterNetworkReceiver();
		} else {
			// A new registration after onUnregistered brings its bus listener back.
			if (status == UcpConnectionStatus.Registered)
				AppContext.getEventBus().subscribe(AntiThiefBusEvent.class, this.eventListener);
			AppContext.getEventBus().publish(UcpEventType.Connected.newEvent());
			registerNetworkReceiver();
		}
	}

	private void registerNetworkReceiver() {
		// Registers only while no receiver exists. onlineSinceUpdate is set first, so the receiver
		// starts from online and its callbacks can only clear the flag.
		if (this.networkReceiver == null) {
			this.onlineSinceUpdate = true;
			this.networkReceiver = new NetworkChangeReceiver(this);
			KMSApplication.appContext.registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	private void unregisterNetworkReceiver() {
		// A second call does nothing, because the field is nulled after unregistering.
		if (this.networkReceiver != null) {
			KMSApplication.appContext.unregisterReceiver(this.networkReceiver);
			this.networkReceiver = null;
		}
	}

	/**
	 * Marks registration incomplete and anti-thief disabled. It then stops bus-driven status
	 * updates and command handling by dropping the listener and the command callback.
	 */
	private void onUnregistered() {
		UcpSettings accountData = ComponentRegistry.getUcpSettings();
		accountData.setRegistrationCompleted(false);
		accountData.save();

		AntiThiefSettings settings = ComponentRegistry.getMainSettings();
		settings.setEnabled(false);
		settings.save();

		AppContext.getEventBus().unsubscribe(this.eventListener);
		commandClient.setCommandCallback(null);
	}

	public static void scheduleActivationReminder() {
		Intent reminderIntent = new Intent(KMSApplication.appContext, AccountActivationReminder.class);
		// cancelActivationReminder builds the same intent with request code 0, so it finds this
		// alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(KMSApplication.appContext, 0, reminderIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager)KMSApplication.appContext.getSystemService(Context.ALARM_SERVICE);

		long currentTime = System.currentTimeMillis();
		long dayInMillis = 86400000L;
		// Type 0 is RTC_WAKEUP: the alarm first fires now by wall-clock time, then every 24 h
		// (86400000 ms).
		alarmManager.setRepeating(0, currentTime, dayInMillis, pendingIntent);
	}

	private static void cancelActivationReminder() {
		Intent reminderIntent = new Intent(KMSApplication.appContext, AccountActivationReminder.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(KMSApplication.appContext, 0, reminderIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager)KMSApplication.appContext.getSystemService(Context.ALARM_SERVICE);

		if (pendingIntent != null) {
			alarmManager.cancel(pendingIntent);
		}

		NotificationManager notificationManager = (NotificationManager)KMSApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears notification id 1, then broadcasts the ACCOUNT_ACTIVATED action.
		notificationManager.cancel(1);

		Intent activatedIntent = new Intent("com.dorrarex.antitheft.intent.action.ACCOUNT_ACTIVATED");
		KMSApplication.appContext.sendBroadcast(activatedIntent);
	}

	/**
	 * Alarm and wipe follow antiThiefEnabled alone. GPS is on only if, in addition,
	 * LOCATION_DISABLED is not actual, and mugshot only if it is also enabled in settings. The GSM
	 * module follows network availability alone. Synchronized, so concurrent bus events compare
	 * and replace mobileStatus one at a time.
	 */
	public final synchronized void updateFeatureStatuses(boolean antiThiefEnabled, boolean force) {
		MobileStatus.FeatureStatus alarmStatus = antiThiefEnabled ? MobileStatus.FeatureStatus.On : MobileStatus.FeatureStatus.Off;

		MobileStatus.FeatureStatus gpsStatus = MobileStatus.FeatureStatus.Off;
		if (antiThiefEnabled && !Issue.LOCATION_DISABLED.isActual()) {
			gpsStatus = MobileStatus.FeatureStatus.On;
		}

		AntiThiefSettings settings = ComponentRegistry.getMainSettings();

		MobileStatus.FeatureStatus mugshotStatus = MobileStatus.FeatureStatus.Off;
		if (antiThiefEnabled && settings.isMugshotEnabled()) {
			mugshotStatus = MobileStatus.FeatureStatus.On;
		}

		MobileStatus.FeatureStatus wipeStatus = antiThiefEnabled ? MobileStatus.FeatureStatus.On : MobileStatus.FeatureStatus.Off;
		MobileStatus.FeatureStatus gsmModuleStatus = GsmModuleSupport.isNetworkAvailable() ? MobileStatus.FeatureStatus.On : MobileStatus.FeatureStatus.Off;

		// Sends, then saves, only when forced, when no status is cached, or when any of the five
		// values differs. Example: two AntiThiefEnabled events in a row with nothing else changed
		// send once, while WizardCompleted always sends.
		if (force || this.mobileStatus == null ||
			this.mobileStatus.getAlarmStatus() != alarmStatus.getFeatureStatus() ||
			this.mobileStatus.getGpsFindStatus() != gpsStatus.getFeatureStatus() ||
			this.mobileStatus.getMugshotStatus() != mugshotStatus.getFeatureStatus() ||
			this.mobileStatus.getWipeStatus() != wipeStatus.getFeatureStatus() ||
			this.mobileStatus.getGsmModuleStatus() != gsmModuleStatus.getFeatureStatus())
		{
			this.mobileStatus = new MobileStatus(null, null, alarmStatus, gpsStatus, mugshotStatus, null, wipeStatus, gsmModuleStatus, null);
			this.mobileClient.sendKmsStatus(this.mobileStatus);
			UcpStatusStorage.saveStatus(this.mobileStatus);
		}
	}

	/**
	 * Period is 24 h (86400000 ms) while onlineSinceUpdate is set, otherwise 6 h (21600000 ms). A
	 * negative elapsed time, such as after a clock change, always counts as due, and so does
	 * forceCheck.
	 */
	public final void refreshIfDue(boolean forceCheck) {
		// Example: a last update 7 h ago sends nothing while onlineSinceUpdate is set (7 < 24),
		// but refreshes once the flag is cleared (7 >= 6). Either way a refresh needs a network
		// connection.
		long timeSinceUpdate = System.currentTimeMillis() - ComponentRegistry.getUcpSettings().getLastAtCommandsUpdateTime();

		boolean dueByPeriod = false;
		if (timeSinceUpdate < 0L) {
			dueByPeriod = true;
		} else if (this.onlineSinceUpdate) {
			dueByPeriod = timeSinceUpdate >= 86400000L;
		} else {
			dueByPeriod = timeSinceUpdate >= 21600000L;
		}

		boolean refreshed = false;
		if ((forceCheck || dueByPeriod) && Utils.isNetworkConnected()) {
			refreshCommands();
			refreshed = true;
		}

		// Alarm event 0 is scheduled only after a refresh actually ran.
		if (refreshed) {
			KMSApplication.alarmScheduler.addEvent(0);
		}
	}

	private void refreshCommands() {
		// If forceUpdateCommands throws, no time is stamped, so the next refreshIfDue still finds
		// the refresh due.
		KMSApplication.getInstance().getCommandClient().forceUpdateCommands();
		markUpdated();
	}

	/**
	 * Sets onlineSinceUpdate, so the 24 h period applies until a network change reports being
	 * offline.
	 */
	public final void markUpdated() {
		this.onlineSinceUpdate = true;
		// Written under the UcpSettings class lock, the same lock onConnectionStatusChanged holds
		// while saving.
		synchronized (UcpSettings.class) {
			UcpSettings accountData = ComponentRegistry.getUcpSettings();
			accountData.setLastAtCommandsUpdateTime(System.currentTimeMillis());
			accountData.save();
		}
	}
}
