package unnamed;

import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A command that runs once at a time per running flag. The flag is set before run() and cleared
 * by the command when it is done, which may be on another thread.
 */
public abstract class AbstractCommand extends AntiThiefCommand {
    protected final AntiThiefCommandType commandType;

    protected AbstractCommand(AntiThiefCommandType commandType) {
        this.commandType = commandType;
    }

    protected abstract AtomicBoolean getRunningFlag();

    protected abstract void run();

    /**
     * A command of a kind that is still running is answered with code 7 (already in progress).
     */
    @Override
    public final void execute() {
        // One command at a time per flag; every command that returns the same flag shares the
        // limit.
        if (!getRunningFlag().compareAndSet(false, true)) {
            sendError(7);
            return;
        }
        try {
            run();
        } catch (RuntimeException e) {
            // A run that throws can't clear the flag itself, so it is cleared here; a normal
            // return leaves it set until the command ends.
            getRunningFlag().set(false);
            throw e;
        }
    }

    protected final void sendResult() {
        // context is read once into a local, so a context released between the null check and its
        // use can't cause a NullPointerException.
        CommandContext commandContext = context;
        if (commandContext != null) {
            send(commandContext.getResponseBuilder().build());
        }
    }

    protected final void sendError(int error) {
        CommandContext commandContext = context;
        if (commandContext != null) {
            send(commandContext.getResponseBuilder().buildWithCode(error));
        }
    }

    /**
     * A response that can't be delivered now has the action run again later. Nothing is sent once
     * the command has let go of its context.
     */
    final void send(CommandResponse response) {
        // Same single read of context as in sendResult.
        CommandContext commandContext = context;
        if (commandContext != null) {
            try {
                commandContext.getSender().send(response);
            } catch (ConnectionProblemException e) {
                commandContext.retryLater();
            }
        }
    }
}
