/*
 * Starts the SDK services in a fixed order: the native library manager, the saved SdkState, the
 * native libraries, SdkConfig, and finally the service locator. The locator gets a product type, a
 * version that carries the partner number, and a UCP client configuration. getInstance creates the
 * singleton lazily with double-checked locking.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.components.ucp.UcpDeviceType;
import com.dorrarex.components.ucp.UcpGeneralClient;
import com.dorrarex.components.ucp.UcpServiceId;
import com.norsavia.shared.SdkUtils;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;

public final class ServiceStarter {
	private static volatile ServiceStarter instance;

	private String serviceName;

	public static ServiceStarter getInstance(){
		if(instance == null){
			synchronized (ServiceStarter.class) {
				if(instance == null){
                    instance = new ServiceStarter();
				}
			}
		}
		return instance;
	}

	public final void start(Context context, StreamSource contentServicer, String pathToDemoLibrary) throws IOException {
		NativeLibrariesManager.initialize(pathToDemoLibrary);
		SdkState.init(contentServicer);
		loadNativeLibraries();
		// SdkConfig.init must run before the getInstance calls below, which throw otherwise.
		SdkConfig.init();

		// the last version part is replaced by the partner number
		String sdkVersionNumber = "4.4.0.1";
		int lastDotIdx = sdkVersionNumber.lastIndexOf('.');
		sdkVersionNumber = sdkVersionNumber.substring(0, lastDotIdx + 1)
				+ SdkConfig.getInstance().getPartnerNumber();

		ServiceLocator.initialize(context, SdkConfig.getInstance().getProductType(), sdkVersionNumber,
                new UcpClientConfig(UcpStatusStorage.getLocaleCode(),
                        AppContext.getConfig(), UcpServiceId.KasperskyAntiTheft,
                        TabletDetector.isTablet() ? UcpDeviceType.Tablet
                                : UcpDeviceType.Mobile,
						UcpGeneralClient.getUcpDirectory().getAbsolutePath()));
	}

	final void setServiceName(String name) {
		this.serviceName = name;
	}

	/**
	 * Loads five native libraries through the shared loader, in the order listed.
	 */
	private static void loadNativeLibraries() {
		NativeLibraries libraryLoader = NativeLibrariesManager.getLoader();
		libraryLoader.load("gnustl_shared");
		libraryLoader.load("kl_uuid");
		libraryLoader.load("packed_io");
		libraryLoader.load("dns_client");
		libraryLoader.load("app_services");
		SdkUtils.rotateLogFile("", "");
	}
}
