/*
 * Holds the identity and server settings handed to native init by ServiceLocator: the data
 * directory, device and install identifiers, product type and version, and values read from the
 * UcpClientConfig. init, called by ServiceLocator.initialize, builds the shared instance, and
 * getInstance throws until it has run; each init call replaces the previous instance. Identifiers
 * are read once at construction, while the server and device getters query the config object on
 * every call.
 */
package com.evvania.ksn.locator;

import android.content.Context;

import com.evvania.kmsshared.Utils;

import unnamed.InstallUuidProvider;
import unnamed.UcpClientConfig;

public class SystemSettings {

    private final String mDataDir;
    private final String mPCID;
    private String mUUID;
    private final String mProductType;
    private String mProductVersion;
    private UcpClientConfig mUcpSettings;

    private volatile static SystemSettings sInstance;

    static void init(final Context baseContext,  final String productType,  final String productVersion, final UcpClientConfig ucpSettings ) {
        // getFilesDir() is the app's files directory, so its parent is the app's own data
        // directory one level up.
        sInstance = new SystemSettings(baseContext, baseContext.getFilesDir().getParent(), productType, productVersion, ucpSettings );
    }

    static SystemSettings getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("init() is not called");
        }
        return sInstance;
    }

    private SystemSettings(final Context baseContext, final String dataDir, final String productType,  final String productVersion, final UcpClientConfig ucpSettings) {
        mDataDir = dataDir;

        // The device uid and install UUID are fetched once here; afterwards the UUID changes only
        // through setUUID.
        mPCID = Utils.getDeviceUid();
        mUUID = InstallUuidProvider.getInstallUuid(baseContext);

        mProductType = productType;
        mProductVersion = productVersion;
        mUcpSettings = ucpSettings;
    }

    public String getDataDir() {
        return mDataDir;
    }

    public String getPCID() {
        return mPCID;
    }

    public String getUUID() {
        return mUUID;
    }

    /**
     * Replaces the UUID read at construction, and getUUID returns the new value from then on.
     */
    public void setUUID(final String newUUID) {
        this.mUUID = newUUID;
    }

    public String getProductType() {
        return mProductType;
    }

    public String getProductVersion() {
        return mProductVersion;
    }

    public void setProductVersion(final String productVersion){
        mProductVersion = productVersion;
    }

    public String getProductLocale() {
         return mUcpSettings.getLocaleCode();
    }

    public String getDeviceInventoryUrl(){
        return mUcpSettings.getDeviceInventoryUrl();
    }

    public String getDisUrl(){
        return mUcpSettings.getDisUrl();
    }

    public String getUisUrl() {
        return mUcpSettings.getUisUrl();
    }

    public String getPortalUrl() {
        return mUcpSettings.getNativePortalUrl();
    }

    public String getUisRealmUrl() {
        return mUcpSettings.getUisRealmUrl();
    }

    public String getPortalRealmUrl() {
        return mUcpSettings.getWebPortalRealmUrl();
    }

    /**
     * getServiceId and getDeviceType return objects, and these getters unwrap them to their int
     * codes.
     */
    public int getUcpServiceId() {
        return mUcpSettings.getServiceId().getUcpServiceId();
    }

    public String getDeviceName() {
        return mUcpSettings.getDeviceModel();
    }

    public String getOsVersion() {
        return mUcpSettings.getOsVersion();
    }

    public int getDeviceType() {
        return mUcpSettings.getDeviceType().getDeviceType();
    }

    public String getHardwareId() {
        return mUcpSettings.getDeviceId();
    }

    public String getUcpDataPath() {
        return mUcpSettings.getUcpDataPath();
    }
}
