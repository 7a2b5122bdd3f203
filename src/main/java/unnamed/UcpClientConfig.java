/*
 * Immutable set of values a UCP client needs: six service URLs read from UcpConfig, plus the
 * locale, service id, device type, data path and device facts taken at construction. The
 * constructor checks all six URL keys before reading any of them, so a missing key throws and no
 * object is made.
 */
package unnamed;

import android.os.Build;

import com.dorrarex.components.ucp.UcpDeviceType;
import com.dorrarex.components.ucp.UcpServiceId;
import com.evvania.kmsshared.Utils;

public final class UcpClientConfig {
	private final String localeCode;
	private final String deviceInventoryUrl;
	private final String disUrl;
	private final String uisUrl;
	private final String nativePortalUrl;
	private final String uisRealmUrl;
	private final String webPortalRealmUrl;
	private final UcpServiceId serviceId;
	private final String deviceModel;
	private final String osVersion;
	private final UcpDeviceType deviceType;
	private final String deviceId;
	private final String ucpDataPath;
	
	public UcpClientConfig(final String localeCode, final UcpConfig cfg, UcpServiceId serviceId, UcpDeviceType deviceType, String ucpDataPath) {
		this.localeCode = localeCode;

		// Runs before the getString calls, so an incomplete config fails with one clear message.
		validateUrlConfig(cfg);

		this.deviceInventoryUrl = cfg.getString("ucp.device_inventory_url");
		this.disUrl = cfg.getString("ucp.dis_url");
		this.uisUrl = cfg.getString("ucp.uis_url");
		this.nativePortalUrl = cfg.getString("ucp.native_portal_url");
		this.uisRealmUrl = cfg.getString("ucp.uis_realm_url");
		this.webPortalRealmUrl = cfg.getString("ucp.web_portal_realm_url");

		this.serviceId = serviceId;
		// Build model and OS release are read once, so the object reflects the device as it was
		// when the object was built.
		this.deviceModel = Build.MODEL;
		this.osVersion = Build.VERSION.RELEASE;
		this.deviceType = deviceType;
		// Utils.getInstallId supplies the device id, fixed when the object is created.
		this.deviceId = Utils.getInstallId();
		this.ucpDataPath = ucpDataPath;
	}

	public final String getLocaleCode() {
		return localeCode;
	}

	public final String getDeviceInventoryUrl() {
		return deviceInventoryUrl;
	}

	public final String getDisUrl() {
		return disUrl;
	}

	public final String getUisUrl() {
		return uisUrl;
	}

	public final String getNativePortalUrl() {
		return nativePortalUrl;
	}

	public final String getUisRealmUrl() {
		return uisRealmUrl;
	}

	public final String getWebPortalRealmUrl() {
		return webPortalRealmUrl;
	}

	public final UcpServiceId getServiceId() {
		return serviceId;
	}

	public final String getDeviceModel() {
		return deviceModel;
	}

	public final String getOsVersion() {
		return osVersion;
	}

	public final UcpDeviceType getDeviceType() {
		return deviceType;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	public final String getUcpDataPath() {
		return ucpDataPath;
	}
	
	/**
	 * Throws RuntimeException if any of the six ucp URL keys is absent; only presence is checked,
	 * not the value.
	 */
	private static void validateUrlConfig(final UcpConfig cfg) {
		if (!cfg.hasKey("ucp.device_inventory_url") ||
			!cfg.hasKey("ucp.dis_url") ||
			!cfg.hasKey("ucp.uis_url") ||
			!cfg.hasKey("ucp.native_portal_url") ||
			!cfg.hasKey("ucp.uis_realm_url") ||
			!cfg.hasKey("ucp.web_portal_realm_url"))
		{
			throw new RuntimeException("invalid UCP URL configuration");
		}
	}
}
