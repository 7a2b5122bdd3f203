/*
 * Returned by TaskManager.startTask; thread is the started SlotThread, or null when no thread was
 * started.
 */
package unnamed;

public final class TaskHandle {
    public Thread thread;
    private TaskManager manager;

    public TaskHandle(TaskManager taskManager) {
        this.manager = taskManager;
    }
}
