/*
 * Holds SDK settings in a Properties object behind a lazily created singleton. init must run
 * before getInstance, which otherwise throws IllegalStateException.
 */
package unnamed;

import java.util.Properties;

public class SdkConfig {
	private static volatile SdkConfig instance;

	private final Properties properties;

	private SdkConfig(){
		this.properties = new Properties();
	}

	/**
	 * Double-checked locking: the volatile field publishes the built object to other threads, and
	 * repeated calls keep the first instance.
	 */
	public static void init(){
		if(instance != null){
			return;
		}
		synchronized (SdkConfig.class) {
			if(instance == null){
                instance = new SdkConfig();
			}
		}
	}

	public final String getProductType() {
		return getProperty("ksn_product_type", "safemoney-sdk-android");
	}

	public final int getPartnerNumber() {
		// A non-numeric value makes parseInt throw NumberFormatException.
		return Integer.parseInt(getProperty("partner_number", "0"));
	}

	public static SdkConfig getInstance(){
		SdkConfig sdkConfig = instance;
		if(sdkConfig == null){
			throw new IllegalStateException("Init was not called");
		}
		return sdkConfig;
	}

	private String getProperty(String name, String defaultValue) {
		return this.properties.getProperty(name, defaultValue);
	}
}
