/*
 * Base for tasks that keep a set of Android Handlers and post Messages to each one. addHandler
 * ignores null, stores a handler once however often it is added, and always returns true.
 */
package unnamed;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseTask implements Task {
	private Set<Handler> handlers = new HashSet<Handler>();
	
	@Override
	public final boolean addHandler(final Handler handler) {
		if (handler != null) {
			handlers.add(handler);
		}
		return true;
	}
	
	/**
	 * Posts a message with what -1 and both args 0 to every handler.
	 */
	protected final void notifyHandlers(int type, int subType, int errCode) {
		for (Handler handler : handlers) {
			handler.obtainMessage(-1, 0, 0).sendToTarget();
		}
	}

	/**
	 * Posts a message with what 8 carrying arg1, arg2 and data to every handler.
	 */
	protected final void notifyHandlersWithData(int type, int arg1, int arg2, Object data) {
		for (Handler handler : handlers) {
			handler.obtainMessage(8, arg1, arg2, data).sendToTarget();
		}
	}
}
