package unnamed;

/**
 * Bus event with no payload.
 */
public final class NullSettings extends AbstractBusEvent {

	protected NullSettings() {
        super(null, null, null);
    }

}
