package unnamed;

import com.dorrarex.kts.antitheft.ConnectionProblemException;

/**
 * Delivers the responses of one action. Senders that keep photos for a later upload override the
 * photo methods.
 */
public abstract class ResponseSender {

    public abstract void handleResult(CommandResponse result) throws ConnectionProblemException;

    /**
     * send only forwards to handleResult; subclasses may override it to add work around the
     * delivery.
     */
    public void send(CommandResponse result) throws ConnectionProblemException {
        handleResult(result);
    }

    /**
     * Uploads what an earlier run of the action left behind.
     */
    public void execute() throws ConnectionProblemException {
    }

    /**
     * The defaults report nothing pending and nothing expired, so execute has nothing to upload.
     */
    public boolean hasPhotosToUpload() {
        return false;
    }

    public boolean isUploadExpired() {
        return false;
    }

    public boolean isNewAction() {
        return false;
    }
}
