package unnamed;

import com.google.android.apps.analytics.GoogleAnalyticsHelper;
import com.dorrarex.components.ucp.UcpCommandError;
import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.dorrarex.kts.antitheft.ucp.MugshotUcpAction;
import com.dorrarex.kts.antitheft.ucp.UcpAction;
import com.evvania.kmsshared.KMSApplication;

/**
 * Turns remote commands into anti-theft actions. The last id seen per command kind is kept, so a
 * repeated delivery of the same id runs only once.
 */
public final class AntiThiefCommandHandler implements RemoteCommandListener {
	private GoogleAnalyticsHelper analytics;
	private String lastWipeId;
	private String lastLocateId;
	private String lastAlarmId;
	private String lastMugshotId;

	public AntiThiefCommandHandler() {
		this.analytics = GoogleAnalyticsHelper.getInstance();
	}

	@Override
	public final void onWipeDataCommand(final String id, final boolean hardReset) {
		// Analytics records a wipe event only for soft resets. Hard resets are executed without
		// it.
		if (!hardReset) {
			this.analytics.sendEvent(GoogleAnalyticsHelper.Category.Commands, GoogleAnalyticsHelper.CommandAction.DataWipe, "Wipe user's data", null);
		}

		final AntiThiefManager antiThiefManager = KMSApplication.getAntiThiefController();
		// The action runs only when the controller exists and is started. A skipped command does
		// not update lastWipeId, so the same id can run later.
		if (antiThiefManager != null && antiThiefManager.isStarted() && !id.equals(this.lastWipeId)) {
			this.lastWipeId = id;
			final ActionInfo actionInfo = new UcpAction(id, hardReset ? AntiThiefCommandType.HardReset : AntiThiefCommandType.SoftReset);
			antiThiefManager.execute(actionInfo);
		}
	}

	@Override
	public final void onAlarmCommand(final String id, final String actionParams) {
		this.analytics.sendEvent(GoogleAnalyticsHelper.Category.Commands, GoogleAnalyticsHelper.CommandAction.Alarm, null, null);

		final AntiThiefManager antiThiefManager = KMSApplication.getAntiThiefController();
		// An alarm command runs as BlockDevice, even though analytics logs it as Alarm.
		if (antiThiefManager != null && antiThiefManager.isStarted() && !id.equals(this.lastAlarmId)) {
			this.lastAlarmId = id;
			final ActionInfo actionInfo = new UcpAction(id, AntiThiefCommandType.BlockDevice);
			actionInfo.setActionParams(actionParams);
			antiThiefManager.execute(actionInfo);
		}
	}

	@Override
	public final void onGpsFindCommand(final String id, final String actionParams) {
		this.analytics.sendEvent(GoogleAnalyticsHelper.Category.Commands, GoogleAnalyticsHelper.CommandAction.LockAndLocate, null, null);

		final AntiThiefManager antiThiefManager = KMSApplication.getAntiThiefController();
		if (antiThiefManager != null && antiThiefManager.isStarted() && !id.equals(this.lastLocateId)) {
			this.lastLocateId = id;
			final ActionInfo actionInfo = new UcpAction(id, AntiThiefCommandType.GetDeviceLocation);
			actionInfo.setActionParams(actionParams);
			antiThiefManager.execute(actionInfo);
		}
	}

	@Override
	public final void onMugShotCommand(final String id, final String actionParams, final int photoCount, final String url, final String certificateName, final String accessKey,
			final String secretKey) {
		this.analytics.sendEvent(GoogleAnalyticsHelper.Category.Commands, GoogleAnalyticsHelper.CommandAction.Mugshot, null, null);

		final AntiThiefManager antiThiefManager = KMSApplication.getAntiThiefController();
		// A URL that names no bucket and key can't take the photos: the command is reported failed.
		if (antiThiefManager != null && antiThiefManager.isStarted() && !id.equals(this.lastMugshotId)) {
			this.lastMugshotId = id;
			final S3Url s3Url = S3Url.parseS3Url(url);
			if (s3Url == null) {
				KMSApplication.getInstance().getCommandClient().onCommandError(id, UcpCommandError.ErrorMakingPhotoUploadFailed, url);
				return;
			}
			final ActionInfo actionInfo = new MugshotUcpAction(id, photoCount, s3Url.getKey(), s3Url.getBucket(), certificateName, accessKey, secretKey);
			actionInfo.setActionParams(actionParams);
			antiThiefManager.execute(actionInfo);
		}
	}
}
