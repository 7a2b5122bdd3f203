package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

/**
 * A command built with its context, whose work in doCommand() may finish on another thread; it
 * disconnects and clears its running flag when done.
 */
public abstract class CommandTask extends AbstractCommand {

    protected CommandTask(AntiThiefCommandType commandType, CommandContext commandContext) {
        super(commandType);
        this.context = commandContext;
    }

    @Override
    protected final void run() {
        doCommand();
    }

    public abstract void doCommand();

    public final ResponseSender getSender() {
        return context.getSender();
    }

    public final ResponseBuilder getResponseBuilder() {
        return context.getResponseBuilder();
    }

    /**
     * Lets go of the context: the command has sent its last response.
     */
    public final void disconnect() {
        context = null;
    }
}
