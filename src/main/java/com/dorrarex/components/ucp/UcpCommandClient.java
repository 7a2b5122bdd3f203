/*
 * Connects native remote-command handling to a Java listener. The constructor hands the handle to
 * native init, and results and errors are reported back through native methods. The private
 * command handlers forward wipe, alarm, GPS find and mugshot commands to the listener set by
 * setCommandCallback, and drop them while no listener is set.
 */
package com.dorrarex.components.ucp;

import unnamed.RemoteCommandListener;
import unnamed.CommandApi;
import unnamed.StringUtils;

public class UcpCommandClient implements CommandApi {
	/**
	 * Sends the enum's int code rather than the enum, so ErrorLicenseExpired goes out as 2, and
	 * normalizes the message before the native report.
	 */
	@Override
	public final void onCommandError(String messageId, final UcpCommandError error, String message) {
		reportCommandError(messageId, error.getError(), StringUtils.normalize(message));
	}

	@Override
	public native void reportGpsCommandResult(String messageId, final PositionInfo positionInfo);
	@Override
	public native void forceUpdateCommands();
	private native void reportCommandError(String messageId, final int error, String message);
	@Override
	public native void reportCommandSucced(String messageId);

	/**
	 * Each handler checks for a listener first, so after setCommandCallback(null) incoming
	 * commands are discarded without error.
	 */
	private void onWipeDataCommand(String messageId, boolean isForce) {
		if(commandListener != null)
			commandListener.onWipeDataCommand(messageId, isForce);	
	}

	private void onAlarmCommand(String messageId, String message) {
		if(commandListener != null)
			commandListener.onAlarmCommand(messageId, message);
	}

	private void onGpsFindCommand(String messageId, String message) {
		if(commandListener != null)
			commandListener.onGpsFindCommand(messageId, message);
	}

	private void onMugShotCommand(String messageId, String message, int photoCount, String url, String certificateName, String accessKey, String secretKey) {
		if(commandListener != null)
			commandListener.onMugShotCommand(messageId, message, photoCount, url, certificateName, accessKey, secretKey);
	}

	@Override
	public final void setCommandCallback(final RemoteCommandListener commandListener) {
		this.commandListener = commandListener;
	}

	private native void init(int handle);
	private static native void nativeClassInit();
	
	static {
		nativeClassInit();
	}

	/**
	 * A zero handle is rejected before native init receives it.
	 */
	public UcpCommandClient(final int objectHandle) {
		if(objectHandle == 0)
			throw new IllegalArgumentException();

		init(objectHandle);
	}
	
	private volatile int mHandle;
	private RemoteCommandListener commandListener;
}
