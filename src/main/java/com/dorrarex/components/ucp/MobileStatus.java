/*
 * Serializable snapshot of device protection state, stored as int codes where each FeatureStatus
 * becomes -1 for not available, 0 for off or 1 for on. The constructor copies the alarm, GPS find,
 * mugshot, wipe and GSM module codes from its arguments. The antivirus fields are fixed when the
 * object is created, and web and privacy protection are fixed to not available. The getters return
 * the stored codes unchanged.
 */
package com.dorrarex.components.ucp;

import java.io.Serializable;

public class MobileStatus implements Serializable {
	public MobileStatus(AvBasesStatus avBaseStatus, FeatureStatus avOn, FeatureStatus alarmOn,
	FeatureStatus gpsFindOn, FeatureStatus mugshotOn, FeatureStatus webProtectionOn,
	FeatureStatus wipeOn, FeatureStatus gsmModuleExists, FeatureStatus privacyProtectionMode) {
		// Each copied argument is dereferenced, so passing null for any of them throws
		// NullPointerException; for example, alarmOn set to On stores 1.
		mAlarmOn = alarmOn.getFeatureStatus();
		mGpsFindOn = gpsFindOn.getFeatureStatus();
		mMugshotOn = mugshotOn.getFeatureStatus();
		// Web protection and privacy protection are always reported as not available
		mWebProtectionOn = FeatureStatus.NotAvailable.getFeatureStatus();
		mWipeOn = wipeOn.getFeatureStatus();
		mGsmModuleExists = gsmModuleExists.getFeatureStatus();
		mPrivacyProtectionMode = FeatureStatus.NotAvailable.getFeatureStatus();
	}

	public enum FeatureStatus {
		NotAvailable(-1),
		Off(0),
		On(1);

		private FeatureStatus(final int status) {
			mFeatureStatus = status;
		}

		public final int getFeatureStatus() {
			return mFeatureStatus;
		}

		private final int mFeatureStatus;
	}
	
	public enum AvBasesStatus {
		Actual(0);

		private AvBasesStatus(final int status) {
		}
	}
	
	public int getAvBaseStatus() {
		return mAvBaseStatus;
	}

	public int getAvStatus() {
		return mAvOn;
	}

	public int getAlarmStatus() {
		return mAlarmOn;
	}
	
	public int getGpsFindStatus() {
		return mGpsFindOn;
	}

	public int getMugshotStatus() {
		return mMugshotOn;
	}
	
	public int getWebProtectionStatus() {
		return mWebProtectionOn;
	}

	public int getWipeStatus() {
		return mWipeOn;
	}

	public int getGsmModuleStatus() {
		return mGsmModuleExists;
	}

	public int getPrivacyProtectionStatus() {
		return mPrivacyProtectionMode;
	}
	
	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * AvBasesStatus has a single constant, so its ordinal, and this stored value, is always 0.
	 */
	private final int mAvBaseStatus = AvBasesStatus.Actual.ordinal();
	/**
	 * Always -1, the NotAvailable code, whatever arguments the constructor receives.
	 */
	private final int mAvOn = FeatureStatus.NotAvailable.getFeatureStatus();
	private final int mAlarmOn;
	private final int mGpsFindOn;
	private final int mMugshotOn;
	private final int mWebProtectionOn;
	private final int mWipeOn;
	private final int mGsmModuleExists;
	private final int mPrivacyProtectionMode;
}
