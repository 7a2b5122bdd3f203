/*
 * State of one TaskManager slot, written by assignTask and cleared by SlotThread; it starts empty,
 * mode 0, unoccupied.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

final class TaskSlot {
    public AtomicBoolean doneFlag;
    private TaskManager manager;
    public Task task;
    public int runMode;
    public boolean occupied;

    public TaskSlot(TaskManager manager) {
        this.manager = manager;
        task = null;
        runMode = 0;
        occupied = false;
    }
}
