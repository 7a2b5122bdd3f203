/*
 * Work unit that accepts Handlers to notify and runs through execute, which returns an int.
 */
package unnamed;

import android.os.Handler;

public interface Task {
	boolean addHandler(final Handler handler);

	int execute();
}
