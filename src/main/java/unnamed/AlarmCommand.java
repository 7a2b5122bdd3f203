package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.settings.GeneralSettingsData;
import com.evvania.kmsshared.settings.WhyLocked;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sounds the alarm and, for BlockDevice, locks the device with the command's text; the lock is
 * stored so that it is applied again at the next start.
 */
public final class AlarmCommand extends CommandTask {
    /**
     * Shared by alarm and block commands, so while one runs the other is answered with code 7.
     */
    private static final AtomicBoolean running = new AtomicBoolean();
    /**
     * Cleared by AlarmRunnable when the sound stops.
     */
    static volatile boolean alarmRunning;
    /**
     * Set by SoundLoadListener under the lock the alarm thread waits on.
     */
    boolean loadSucceeded;
    boolean loadCompleted;

    public AlarmCommand(CommandContext commandContext) {
        super(commandContext.getResponseBuilder().getActionInfo().getActionName(), commandContext);
    }

    public static boolean isAlarmRunning() {
        return alarmRunning;
    }

    @Override
    protected AtomicBoolean getRunningFlag() {
        return running;
    }

    /**
     * The alarm starts first, so the lock screen finds it running. Without device admin rights the
     * lock fails with code 5.
     */
    @Override
    public void doCommand() {
        // While the sound plays, a new command starts no second thread but still locks for
        // BlockDevice.
        if (!alarmRunning) {
            alarmRunning = true;
            new Thread(new AlarmRunnable(this), "AlarmThread").start();
        }
        // For Alarm the lock step is skipped and the result is success.
        boolean locked = true;
        if (commandType == AntiThiefCommandType.BlockDevice) {
            locked = DeviceAdminLocker.lockDevice(true, getResponseBuilder().getActionInfo().getActionParams(), WhyLocked.COMMAND);
            if (locked) {
                // Stored only if the lock took effect.
                GeneralSettingsData settings = ComponentRegistry.getGeneralSettings();
                synchronized (GeneralSettingsData.class) {
                    settings.setBlocked(WhyLocked.COMMAND);
                    settings.save();
                }
            }
        }
        if (locked) {
            sendResult();
        } else {
            sendError(5);
        }
        disconnect();
        // Cleared after the response, while the sound may still play; alarmRunning tracks the
        // sound separately.
        running.set(false);
    }
}
