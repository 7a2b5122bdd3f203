package com.dorrarex.kts.antitheft.ucp;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

import java.util.Date;

/**
 * A mugshot command: how many photos to take and where in S3 to put them. It is new until its
 * first run has looked for photos left from an earlier run.
 */
public final class MugshotUcpAction extends UcpAction {
    private final int photoCount;
    private final String keyName;
    private final String bucketName;
    private final String accessKey;
    private final String secretKey;
    /**
     * Set when the object is made on the device, not taken from the portal.
     */
    private final Date creationDate = new Date();
    /**
     * Only ever goes from true to false, through setOld.
     */
    private volatile boolean isNew = true;

    /**
     * The certificate name is not needed for the upload and is not kept.
     */
    public MugshotUcpAction(String actionId, int photoCount, String keyName, String bucketName, String certificateName,
            String accessKey, String secretKey) {
        // The kind is always GetPhotoFromDevice.
        super(actionId, AntiThiefCommandType.GetPhotoFromDevice);
        this.photoCount = photoCount;
        this.keyName = keyName;
        this.bucketName = bucketName;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    /**
     * The prefix of each photo's key.
     */
    public String getKeyName() {
        return keyName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setOld() {
        isNew = false;
    }
}
