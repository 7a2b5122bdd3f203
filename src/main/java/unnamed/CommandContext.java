package unnamed;

/**
 * What a command needs to answer its action: the sender and the response builder.
 */
public final class CommandContext {
    private final AntiThiefManager manager;
    private final ResponseSender sender;
    private final ResponseBuilder responseBuilder;

    CommandContext(AntiThiefManager manager, ResponseSender sender, ResponseBuilder responseBuilder) {
        this.manager = manager;
        this.sender = sender;
        this.responseBuilder = responseBuilder;
    }

    public ResponseSender getSender() {
        return sender;
    }

    public ResponseBuilder getResponseBuilder() {
        return responseBuilder;
    }

    /**
     * Runs the action again later, after a temporary failure to deliver its result.
     */
    void retryLater() {
        manager.retryLater(responseBuilder.getActionInfo());
    }
}
