/*
 * Contract with one method that reports a yes-or-no enabled state.
 */
package unnamed;

public interface EnabledCheck {
	boolean isEnabled();
}
