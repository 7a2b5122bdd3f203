package unnamed;

import com.dorrarex.kts.antitheft.ActionInfo;

/**
 * Base class that stores the ActionInfo for a ResponseBuilder. getActionInfo is final, so
 * subclasses cannot override it.
 */
public abstract class ActionInfoHolder implements ResponseBuilder {
	protected ActionInfo actionInfo;

	protected ActionInfoHolder(ActionInfo actionInfo) {
		this.actionInfo = actionInfo;
	}

	@Override
	public final ActionInfo getActionInfo() {
		return actionInfo;
	}
}
