/*
 * UcpEvent subclass built with all three constructor arguments null.
 */
package unnamed;

public final class NullSettings extends UcpEvent {

	protected NullSettings() {
        super(null, null, null);
    }

}
