/*
 * Carries out a remote wipe. A hard reset needs an active device admin and ends in a factory reset
 * through DevicePolicyManager. A soft reset instead erases SD cards, call logs, contacts, SMS,
 * calendars and accounts through WipeUtils, and may then show the rate-us screen once.
 * getRunningFlag returns one static flag, so every ResetCommand instance shares it.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrarex.antitheft.gui.rateus.KMSRateUsActivity;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.DeviceAdmin;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResetCommand extends AbstractCommand {
	private static final AtomicBoolean runningFlag = new AtomicBoolean();

	public ResetCommand(AntiThiefCommandType commandName) {
		super(commandName);
	}

	@Override
	protected final AtomicBoolean getRunningFlag() {
		return runningFlag;
	}

	@Override
	protected final void run() {
		Context context = KMSApplication.appContext;
		if (this.commandType == AntiThiefCommandType.HardReset) {
			DevicePolicyManager dpm;
			ComponentName mDeviceAdmin = new ComponentName(context,
					DeviceAdmin.class);
			dpm = (DevicePolicyManager) context
					.getSystemService(Context.DEVICE_POLICY_SERVICE);
			boolean adminActive = dpm.isAdminActive(mDeviceAdmin);
			if (adminActive) {
				// The result is sent before anything is wiped, because wipeData resets the device.
				sendResult();
				WipeUtils.wipeSdCards();
				dpm.wipeData(0);
			} else {
				// Code 5 maps to ErrorCommandNoAdministrativePrivileges in ActionResponseBuilder.
				sendError(5);
				getRunningFlag().set(false);
			}
		} else {
			// The success is reported first here too, before any data is removed.
			sendResult();
			// Auto-sync is switched off before contacts, calendars and accounts are erased.
			ContentResolver.setMasterSyncAutomatically(false);
			WipeUtils.wipeSdCards();
			ContentResolver contentResolver = context.getContentResolver();
			WipeUtils.wipeCallLogs(contentResolver);
			WipeUtils.wipeContacts(contentResolver);
			WipeUtils.wipeSms(contentResolver);
			WipeUtils.wipeCalendars(contentResolver);
			// Carrier settings are erased only below API 14.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                WipeUtils.wipeCarrierSettings(contentResolver);
			WipeUtils.wipeAccounts(context);
			context.sendBroadcast(new Intent(
					"com.android.sync.SYNC_CONN_STATUS_CHANGED"));
			AntiThiefSettings mainSettings = ComponentRegistry.getMainSettings();
			// The setting is cleared and saved before the screen is launched, so the rate-us
			// screen follows at most one soft reset.
			if (mainSettings.isShowRateUsAfterCommand()) {
				mainSettings.setShowRateUsAfterCommand(false);
				mainSettings.save();
				Intent intent = new Intent(KMSApplication.appContext,
						KMSRateUsActivity.class);
				// NEW_TASK is required because the activity is started from the application
				// context and not from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				KMSApplication.appContext.startActivity(intent);
			}
			// Cleared once the wipe is done; only a hard reset that ran keeps the flag.
			getRunningFlag().set(false);
		}
	}
}
