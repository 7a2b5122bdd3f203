/*
 * Command that answers a device-location request by starting a LocationFinder. The location or the
 * error is sent through LocationCommandCallback, which also clears the running flag.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GetLocationCommand extends CommandTask {
    /**
     * Static, so one flag is shared by every instance of this command.
     */
    private static final AtomicBoolean running = new AtomicBoolean();
    private final Context context;

    public GetLocationCommand(Context context, CommandContext commandContext) {
        super(AntiThiefCommandType.GetDeviceLocation, commandContext);
        this.context = context;
    }

    protected final AtomicBoolean getRunningFlag() {
        return running;
    }

    public final void doCommand() {
        new LocationFinder(this.context, new LocationCommandCallback(this), new FindStateRepository()).startLocating();
    }
}
