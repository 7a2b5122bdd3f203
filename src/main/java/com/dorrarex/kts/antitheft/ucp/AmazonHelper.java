package com.dorrarex.kts.antitheft.ucp;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import unnamed.AppContext;

/**
 * Uploads mugshot photos to S3 with the action's credentials, at the endpoint the config names
 * under "s3.endpoint". The transfer manager is made on first use, so a missing library shows as a
 * LoadAmazonLibraryException from the first call that needs it.
 */
public final class AmazonHelper {
    private final MugshotUcpAction action;
    /**
     * Guarded by this object's lock; null until the first call that needs it succeeds.
     */
    private TransferManager transferManager;

    public AmazonHelper(MugshotUcpAction action) {
        this.action = action;
    }

    private synchronized TransferManager getTransferManager() throws LoadAmazonLibraryException {
        if (transferManager == null) {
            try {
                // Keys come from the action, so each helper works only with one command's
                // credentials.
                AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(action.getAccessKey(), action.getSecretKey()));
                s3.setEndpoint(AppContext.getConfig().getString("s3.endpoint"));
                // The bucket goes in the path, so any host can serve the endpoint.
                s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
                transferManager = new TransferManager(s3);
            } catch (LinkageError e) {
                throw new LoadAmazonLibraryException(e);
            }
        }
        return transferManager;
    }

    public Object upload(String bucketName, String keyName, File file) throws LoadAmazonLibraryException {
        // Returned as Object; callers hand it back to getState or waitForCompletion without naming
        // the library's types.
        return getTransferManager().upload(bucketName, keyName, file);
    }

    public Object uploadFileList(String bucketName, String keyPrefix, File directory, List files)
            throws LoadAmazonLibraryException {
        return getTransferManager().uploadFileList(bucketName, keyPrefix, directory, files);
    }

    /**
     * The exception is declared for the callers, which treat every call into the library alike.
     */
    public Enum getState(Object transfer) throws LoadAmazonLibraryException {
        // transfer must be an object returned by upload or uploadFileList, or the cast throws.
        return ((Transfer) transfer).getState();
    }

    /**
     * A failed transfer throws an ExecutionException whose cause is the library's exception.
     */
    public void waitForCompletion(Object transfer)
            throws LoadAmazonLibraryException, InterruptedException, ExecutionException {
        try {
            ((Transfer) transfer).waitForCompletion();
        } catch (AmazonClientException e) {
            // Wrapped so the caller can take the cause and test it with isServiceException.
            throw new ExecutionException(e);
        }
    }

    public boolean isServiceException(Throwable throwable) {
        return throwable instanceof AmazonServiceException;
    }

    public int getStatusCode(Throwable throwable) {
        // Only for a throwable that isServiceException accepted; anything else fails the cast.
        return ((AmazonServiceException) throwable).getStatusCode();
    }

    public synchronized void shutdownNow() {
        // Does nothing if no upload ever started. The field is not cleared, so later calls get the
        // same manager after it is shut down.
        if (transferManager != null) {
            transferManager.shutdownNow();
        }
    }

    /**
     * The upload library could not be loaded.
     */
    public static class LoadAmazonLibraryException extends Exception {
        LoadAmazonLibraryException(Throwable cause) {
            super(cause);
        }
    }
}
