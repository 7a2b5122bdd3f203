/*
 * Runs the task held in one TaskManager slot on its own thread, then frees the slot. Run mode 1
 * also drops the task reference, and every run ends with mode 0 and occupied false.
 */
package unnamed;

final class SlotThread extends Thread {
    private TaskManager manager;
    private int slotIndex;

    public SlotThread(TaskManager mgr, int idx) {
        super();
        this.manager = mgr;
        this.slotIndex = idx;
    }

    @Override
    public final void run() {
        this.manager.slots[this.slotIndex].task.execute();
        if (this.manager.slots[this.slotIndex].runMode == 1) {
            this.manager.slots[this.slotIndex].task = null;
        }
        this.manager.slots[this.slotIndex].runMode = 0;
        this.manager.slots[this.slotIndex].occupied = false;
    }
}
