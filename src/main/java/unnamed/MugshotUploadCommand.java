package unnamed;

import android.util.Log;

import com.dorrarex.components.ucp.UcpCommandError;
import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.dorrarex.kts.antitheft.ucp.AmazonHelper;
import com.dorrarex.kts.antitheft.ucp.MugshotUcpAction;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Uploads mugshot photos to S3. Each photo is uploaded as it arrives, and once photoCount photos
 * are queued it waits for all of them and reports a single result for the action.
 */
public final class MugshotUploadCommand extends CommandResultHandler {
	private final Object uploadLock = new Object();
	private AmazonHelper amazonHelper;
	private final List uploadedObjects = new ArrayList();
	private List uploadedFiles = new ArrayList();
	private String[] localPhotoNames;

	public MugshotUploadCommand(MugshotUcpAction mugshotUcpAction, UcpReportListener ucpReportListener) {
		super(mugshotUcpAction, ucpReportListener);
		this.amazonHelper = new AmazonHelper(mugshotUcpAction);
	}

	@Override
	public final void handleResult(CommandResponse commandResponse)
			throws ConnectionProblemException {
		// Code 0 means success, and a success response here must be a PhotoResponse.
		if (commandResponse.getCode() == 0) {
			try {
				this.storePhoto((PhotoResponse) commandResponse);
				return;
			} catch (IOException iOException) {
				iOException.printStackTrace();
				this.reporter.onCommandError(commandResponse.getData(), UcpCommandError.ErrorMakingPhoto, null);
				return;
			} catch (AmazonHelper.LoadAmazonLibraryException amazonLibraryException) {
				Log.e("KMS-ANTI-THIEF", "Error with using amazon library", amazonLibraryException);
				this.reporter.onCommandError(commandResponse.getData(), UcpCommandError.ErrorMakingPhotoUploadFailed, null);
			}
		} else {
			this.handleError(commandResponse);
		}
		return;
	}

	private void storePhoto(PhotoResponse photoResponse)
			throws ConnectionProblemException, AmazonHelper.LoadAmazonLibraryException, IOException {
		MugshotUcpAction mugshotUcpAction = (MugshotUcpAction) this.action;
		File photoFile = MugshotUploadCommand.writePhotoFile(photoResponse);
		String bucketName = mugshotUcpAction.getBucketName();
		// The key name is the action's key prefix plus the photo file name. For example, prefix
		// "u/" and photo 2 give "u/2.jpeg".
		String keyName = mugshotUcpAction.getKeyName() + photoFile.getName();
		Object uploadedObject = this.amazonHelper.upload(bucketName, keyName, photoFile);
		boolean lastPhoto;
		synchronized (this.uploadLock) {
			this.uploadedObjects.add(uploadedObject);
			this.uploadedFiles.add(photoFile);
			lastPhoto = this.uploadedObjects.size() == mugshotUcpAction.getPhotoCount();
		}
		// The size is read under uploadLock, so only the upload that reaches photoCount triggers
		// finishUpload.
		if (lastPhoto) {
			this.finishUpload();
		}
	}

	private static File writePhotoFile(PhotoResponse photoResponse)
			throws IOException {
		// Locale.US keeps the digits ASCII. Index 3 gives "3.jpeg", and a repeated index
		// overwrites the earlier file.
		String photoFileName = String.format(Locale.US, "%d.jpeg", photoResponse.getPhotoIndex());
		File photoDir = UcpStatusStorage.getMugshotDir();
		File photoFile = new File(photoDir.getAbsolutePath(), photoFileName);
		FileUtils.writeBytes(photoResponse.getPhotoData(), photoFile);
		return photoFile;
	}

	private void finishUpload() throws ConnectionProblemException {
		// null: all photos uploaded; true: upload failed; false: temporary failure, retried later
		Boolean isError = null;
		try {
			// pending success
			for (int i = 0; i < this.uploadedObjects.size(); ++i) {
				Object uploadingObject = this.uploadedObjects.get(i);
				// Any state name other than "Completed" after waiting marks the whole action as
				// failed.
				if (!amazonHelper.getState(uploadingObject).name().equals("Completed")) {
					amazonHelper.waitForCompletion(uploadingObject);
					// update status
					if (!amazonHelper.getState(uploadingObject).name().equals("Completed")) {
						isError = true;
					}
				}
				((File) uploadedFiles.get(i)).delete();
			}
			uploadedFiles.clear();
			uploadedObjects.clear();
			localPhotoNames = null;

		} catch (AmazonHelper.LoadAmazonLibraryException ex) {
			Log.e("KMS-ANTI-THIEF", "Error with using amazon library", ex);
			isError = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			// Only the cause is inspected, not the exception itself. A cause that is not a service
			// exception counts as a temporary failure.
			Throwable throwableCause = ex.getCause();
			if (amazonHelper.isServiceException(throwableCause)) {
				try {
					int status = amazonHelper.getStatusCode(throwableCause);
					// unavailable, internal error and timeout are retried
					isError = status != HttpURLConnection.HTTP_UNAVAILABLE && status != HttpURLConnection.HTTP_INTERNAL_ERROR
							&& status != HttpURLConnection.HTTP_CLIENT_TIMEOUT;
				} catch (Exception e1) {
					Log.e("KMS-ANTI-THIEF", "error in amazonServiceExceptionGetStatusCode", e1);
					isError = true;
				}
			} else {
				isError = false;
			}
		} finally {
			try {
				// The helper is shut down and set to null on every path. Any later call to upload
				// or finishUpload on this instance would throw NullPointerException.
				amazonHelper.shutdownNow();
				amazonHelper = null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		String actionId = this.action.getActionId();
		if (isError == null) {
			reporter.reportCommandSucced(actionId);
		} else if (isError) {
			reporter.onCommandError(actionId, UcpCommandError.ErrorMakingPhotoUploadFailed, null);
		} else {
			// A temporary failure is passed up as ConnectionProblemException, so the caller can
			// retry.
			throw new ConnectionProblemException();
		}
	}

	@Override
	public final void execute()
			throws ConnectionProblemException {
		// Re-uploads leftover photo files in one batch. localPhotoNames must already be filled by
		// hasPhotosToUpload, or the loop throws NullPointerException.
		if (this.action.getActionName() == AntiThiefCommandType.GetPhotoFromDevice) {
			this.uploadedFiles.clear();
			this.uploadedObjects.clear();
			for (String photoName : this.localPhotoNames) {
				File file = new File(UcpStatusStorage.getMugshotDir(), photoName);
				this.uploadedFiles.add(file);
			}
			MugshotUcpAction mugshotUcpAction = (MugshotUcpAction) this.action;
			try {
				Object upload = this.amazonHelper.uploadFileList(mugshotUcpAction.getBucketName(),
						mugshotUcpAction.getKeyName(), UcpStatusStorage.getMugshotDir(),
						this.uploadedFiles);
				this.uploadedObjects.add(upload);
				this.finishUpload();
			} catch (AmazonHelper.LoadAmazonLibraryException amazonLibraryException) {
				Log.e("KMS-ANTI-THIEF", "Error with using amazon library",
						amazonLibraryException);
				String actionId = this.action.getActionId();
				this.reporter.onCommandError(actionId, UcpCommandError.ErrorMakingPhotoUploadFailed, null);
			}
		}
	}

	@Override
	public final boolean hasPhotosToUpload() {
		boolean hasPhotos = false;
		if (this.action.getActionName() == AntiThiefCommandType.GetPhotoFromDevice) {
			MugshotUcpAction mugshotUcpAction = (MugshotUcpAction) this.action;
			this.localPhotoNames = UcpStatusStorage.getMugshotDir().list();
			hasPhotos = this.localPhotoNames.length > 0;
			if (hasPhotos) {
				// leftover photos are dropped for a new action or after one hour
				if (mugshotUcpAction.isNew()) {
					this.deleteLocalPhotos();
					hasPhotos = false;
				} else if (3600000L < new Date().getTime() - mugshotUcpAction.getCreationDate().getTime()) {
					this.deleteLocalPhotos();
					hasPhotos = false;
				}
			}
			mugshotUcpAction.setOld();
		}
		return hasPhotos;
	}

	private void deleteLocalPhotos() {
		for (String photoName : this.localPhotoNames) {
			File file = new File(UcpStatusStorage.getMugshotDir(), photoName);
			file.delete();
		}
		this.localPhotoNames = null;
	}

	@Override
	public final boolean isUploadExpired() {
		MugshotUcpAction mugshotUcpAction = (MugshotUcpAction) this.action;
		return 3600000L < new Date().getTime() - mugshotUcpAction.getCreationDate().getTime();
	}

	@Override
	public final boolean isNewAction() {
		return ((MugshotUcpAction) this.action).isNew();
	}
}
