package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.CommandItem;
import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.dorrarex.kts.antitheft.ucp.MugshotUcpAction;
import com.dorrarex.kts.antitheft.ucp.UcpAction;
import com.evvania.kmsshared.KMSApplication;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the remote commands, each on a worker thread, and reports their results to the portal. A
 * result that can't be delivered for a temporary reason has the action run again later.
 */
public final class AntiThiefManager {
    private static final long RETRY_DELAY = 300000L;
    private final Context context;
    private final MainCommandFactory commandFactory = new CommandTaskFactory();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Timer retryTimer = new Timer("AntiThiefRetry", true);
    private volatile CommandApi reporter;
    private volatile boolean started;

    public AntiThiefManager(Context context) {
        this.context = context;
    }

    /**
     * The reporter is null while the portal is off. With one, the periodic command refresh is
     * scheduled.
     */
    public final void start(CommandApi reporter) {
        this.reporter = reporter;
        started = true;
        if (reporter != null) {
            KMSApplication.alarmScheduler.addEvent(0);
        }
    }

    public final boolean isStarted() {
        return started;
    }

    public final void execute(final ActionInfo actionInfo) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runAction(actionInfo);
            }
        });
    }

    final void retryLater(final ActionInfo actionInfo) {
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                execute(actionInfo);
            }
        }, RETRY_DELAY);
    }

    /**
     * A mugshot run again with photos left from before only uploads them; one whose photos are
     * over an hour old is reported as failed (code 11).
     */
    private void runAction(final ActionInfo actionInfo) {
        PowerManager.WakeLock wakeLock = DeviceUtils.acquireWakeLock(context, "AntiThiefCommand");
        try {
            ResponseSender sender;
            if (actionInfo.getActionName() == AntiThiefCommandType.GetPhotoFromDevice) {
                sender = new MugshotUploadCommand((MugshotUcpAction) actionInfo, reporter);
            } else {
                sender = new CommandResultHandler((UcpAction) actionInfo, reporter);
            }
            ResponseBuilder responseBuilder = new ActionResponseBuilder(new CommandItem() {
                @Override
                public ActionInfo getActionInfo() {
                    return actionInfo;
                }
            });
            if (sender.hasPhotosToUpload()) {
                sender.execute();
            } else if (sender.isUploadExpired()) {
                sender.send(responseBuilder.buildWithCode(11));
            } else {
                AntiThiefCommand command = commandFactory.createCommand(actionInfo,
                        new CommandContext(this, sender, responseBuilder));
                if (command != null) {
                    command.execute();
                }
            }
        } catch (ConnectionProblemException e) {
            retryLater(actionInfo);
        } catch (RuntimeException e) {
            Log.e("KMS-ANTI-THIEF", "Command " + actionInfo.getActionId() + " failed", e);
        } finally {
            DeviceUtils.releaseWakeLock(wakeLock);
        }
    }
}
