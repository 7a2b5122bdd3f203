package unnamed;

/**
 * A command that carries out one action.
 */
public abstract class AntiThiefCommand {
    /**
     * The action's sender and builder; MainCommandFactory sets it on every command it makes.
     */
    volatile CommandContext context;

    public abstract void execute();
}
