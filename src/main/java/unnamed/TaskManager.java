/*
 * Keeps nine task slots and runs a task on its own SlotThread. startTask is synchronized and uses
 * slot 8 with run mode 1 and no done flag, whatever its arguments. If that slot is occupied, it
 * returns a handle whose thread is null and the task does not run. addHandlerToSlot attaches a
 * Handler to the task in slot 8 and wakes any thread waiting on that slot's done flag.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskManager {
	TaskSlot[] slots = new TaskSlot[9];

	public TaskManager() {
		for (int i = 0; i < 9; ++i) {
			slots[i] = new TaskSlot(this);
		}
	}

	public final synchronized TaskHandle startTask(int type, Task task, int runMode, AtomicBoolean doneFlag) {
		TaskHandle handle = new TaskHandle(this);

		if (!slots[8].occupied) {
			assignTask(8, task, 1, null);
			handle.thread = new SlotThread(this, 8);
			handle.thread.start();
		}
		return handle;
	}

	public final boolean addHandlerToSlot(int type, Handler handler) {
		boolean success = false;

		if (slots[8].task != null) {
			success = slots[8].task.addHandler(handler);
			if (slots[8].doneFlag != null) {
				synchronized (slots[8].doneFlag) {
					slots[8].doneFlag.set(true);
					slots[8].doneFlag.notify();
				}
			}
		}
		return success;
	}

	private void assignTask(int type, Task task, int runMode, AtomicBoolean doneFlag) {
		slots[type].occupied = true;
		slots[type].task = task;
		slots[type].runMode = runMode;
		slots[type].doneFlag = doneFlag;
	}
}
