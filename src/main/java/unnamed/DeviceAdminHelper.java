package unnamed;

import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.util.Log;

import com.evvania.selfprotection.DeviceAdmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Final utility class with static helpers only. It queries device admin state, filters other apps'
 * admins, and stores an inactivity time in system settings.
 */
public final class DeviceAdminHelper {
	/**
	 * Package names whose admins isValidAdmin always rejects. The static block fills it once, and
	 * the set is never changed afterwards.
	 */
	private static HashSet trustedPackages = new HashSet();

	/**
	 * True only when this app's own DeviceAdmin receiver is an active device admin.
	 */
	public static boolean isOwnAdminActive(Context context) {
		return DeviceAdminHelper.isComponentAdminActive(context,
				new ComponentName(context, DeviceAdmin.class));
	}

	/**
	 * Returns false for any package in trustedPackages. Otherwise it returns true only if the
	 * component resolves as a broadcast receiver and its admin metadata declares the reset-password
	 * or the limit-password policy.
	 */
	private static boolean isValidAdmin(Context context, ComponentName componentName) {
		boolean isValid;
		if (trustedPackages.contains(componentName.getPackageName())) {
			isValid = false;
		} else {
			Intent intent = new Intent();
			intent.setComponent(componentName);
			// DeviceAdminInfo needs the metadata to parse the admin XML.
			List list = context.getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);
			if (list != null && list.size() > 0) {
				try {
					// Only the first resolved receiver is inspected. An unreadable or malformed
					// admin XML counts as not valid.
					DeviceAdminInfo deviceAdminInfo = new DeviceAdminInfo(context, (ResolveInfo) list.get(0));
					if (!deviceAdminInfo.usesPolicy(DeviceAdminInfo.USES_POLICY_RESET_PASSWORD) && !deviceAdminInfo.usesPolicy(DeviceAdminInfo.USES_POLICY_LIMIT_PASSWORD)) {
						return false;
					}
					isValid = true;
				} catch (XmlPullParserException xmlPullParserException) {
					Log.e("KMS", "Bad device admin xml");
					isValid = false;
				} catch (IOException iOException) {
					Log.e("KMS", "Can't read device admin xml");
					isValid = false;
				}
			} else {
				Log.e("KMS", "Incorrect device admin name");
				isValid = false;
			}
		}

		return isValid;
	}

	static {
		DeviceAdminHelper.trustedPackages.add("com.dorrarex.pctrl");
		DeviceAdminHelper.trustedPackages.add("com.evvania");
		DeviceAdminHelper.trustedPackages.add("com.dorrarex.kts");
		DeviceAdminHelper.trustedPackages.add("com.evvania.free");
		DeviceAdminHelper.trustedPackages.add("com.kts.free");
		DeviceAdminHelper.trustedPackages.add("com.dorrarex.antitheft");
		DeviceAdminHelper.trustedPackages.add("com.google.android.gms");
		DeviceAdminHelper.trustedPackages.add("com.dorrarex.kidsafe");
		DeviceAdminHelper.trustedPackages.add("com.dorrarex.kes");
		DeviceAdminHelper.trustedPackages.add("com.evvania.megafon");
		DeviceAdminHelper.trustedPackages.add("com.nextelsegurancaonline");
		DeviceAdminHelper.trustedPackages.add("com.evvania.assurant");
		DeviceAdminHelper.trustedPackages.add("com.evvania.samsungglobal");
		DeviceAdminHelper.trustedPackages.add("com.evvania.samsungpromo");
		DeviceAdminHelper.trustedPackages.add("com.evvania.playphone");
	}

	/**
	 * True if an active admin outside this app's own package passes isValidAdmin. Both a null list
	 * and an empty list give false.
	 */
	public static boolean hasOtherActiveAdmin(Context context) {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		List<ComponentName> list = devicePolicyManager.getActiveAdmins();
		if (list != null) {
			if (list.size() == 0) {
				return false;
			}
			Iterator<ComponentName> iterator = list.iterator();

			while (iterator.hasNext()) {
				ComponentName componentName = iterator.next();
				// This app's own admin is skipped, so it never counts as "other".
				if (context.getPackageName().equals(componentName.getPackageName()))
					continue;
				if (!DeviceAdminHelper.isValidAdmin(context, componentName))
					continue;
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a new list, possibly empty and never null, of active admins that pass isValidAdmin.
	 * Unlike hasOtherActiveAdmin, this app's own admin is not excluded.
	 */
	public static List getValidActiveAdmins(Context context) {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		List<ComponentName> list = devicePolicyManager.getActiveAdmins();
		ArrayList<ComponentName> arrayList = new ArrayList<ComponentName>();
		// getActiveAdmins() returns null when no admin is active
		if (list != null) {
			Iterator<ComponentName> iterator = list.iterator();
			while (iterator.hasNext()) {
				ComponentName componentName = iterator.next();
				if (!DeviceAdminHelper.isValidAdmin(context, componentName))
					continue;
				arrayList.add(componentName);
			}
		}
		return arrayList;
	}

	private static boolean isComponentAdminActive(Context context, ComponentName componentName) {
		DevicePolicyManager devicePolicyManager;
		devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return devicePolicyManager.isAdminActive(componentName);
	}

	static String getPassword() {
		return ComponentRegistry.getGeneralSettings().getPassword();
	}

	/**
	 * Writes to Settings.System, so the value lives in system settings rather than in app storage.
	 */
	public static void setInactivityTime(Context context, long value) {
		ContentResolver contentResolver = context.getContentResolver();
		Settings.System.putLong(contentResolver, "inactivity_time", value);
	}

	public static long getInactivityTime(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		// Returns 0 when the "inactivity_time" setting has never been written.
		return Settings.System.getLong(contentResolver, "inactivity_time", 0L);
	}
}
