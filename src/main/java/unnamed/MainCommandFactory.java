package unnamed;

import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.photo.CameraPreview;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Makes the command for an action; subclasses map the action kinds.
 */
public abstract class MainCommandFactory {

    protected abstract AntiThiefCommand resolveCommand(ActionInfo actionInfo, CommandContext commandContext);

    /**
     * Returns null for an action kind without a command.
     */
    public final AntiThiefCommand createCommand(ActionInfo actionInfo, CommandContext commandContext) {
        AntiThiefCommand command = resolveCommand(actionInfo, commandContext);
        if (command != null) {
            // Commands built without a context, such as ResetCommand, get it here.
            command.context = commandContext;
        }
        return command;
    }

    protected AntiThiefCommand createPhotoCommand(CommandContext commandContext, int photoCount) {
        return new PhotoCommand(commandContext, photoCount);
    }

    /**
     * Takes the photos with the camera screen the daemon opens, and sends each one as it comes.
     * A photo that doesn't come in time ends the command with code 6 (error making photo).
     */
    private static final class PhotoCommand extends CommandTask {
        private static final AtomicBoolean running = new AtomicBoolean();
        private static final long PHOTO_TIMEOUT = 30000L;
        private final int photoCount;

        PhotoCommand(CommandContext commandContext, int photoCount) {
            super(AntiThiefCommandType.GetPhotoFromDevice, commandContext);
            this.photoCount = photoCount;
        }

        @Override
        protected AtomicBoolean getRunningFlag() {
            return running;
        }

        @Override
        public void doCommand() {
            int taken = 0;
            try {
                KMSDaemon daemon = KMSApplication.getInstance().getDaemon();
                if (daemon != null) {
                    CameraPreview.expectPhotos(photoCount);
                    daemon.launchCameraPreview();
                    byte[] photo;
                    while (taken < photoCount && (photo = CameraPreview.nextPhoto(PHOTO_TIMEOUT)) != null) {
                        send(getResponseBuilder().buildPhoto(photo, taken++));
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (taken < photoCount) {
                sendError(6);
            }
            disconnect();
            running.set(false);
        }
    }
}
