package unnamed;

/**
 * Two-flag readiness check. Implementations decide what "ready" and "pending" mean.
 */
public interface ConditionCheck {

	boolean isReady();

	boolean isPending();

}
