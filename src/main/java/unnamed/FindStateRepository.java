/*
 * Keeps the find attempt count of a FindState in the main AntiThiefSettings taken from
 * ComponentRegistry. loadState builds a new FindState holding only the stored attempts, and
 * saveState copies the attempts back and calls save so the value is kept.
 */
package unnamed;

import com.dorrarex.kts.antitheft.find.FindState;

public final class FindStateRepository implements FindStateStore {

    @Override
    public final FindState loadState() {
        FindState state = new FindState();
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        state.setAttempts(settings.getFindAttempts());
        return state;
    }

    @Override
    public final void saveState(FindState state) {
        AntiThiefSettings settings = ComponentRegistry.getMainSettings();
        settings.setFindAttempts(state.getAttempts());
        settings.save();
    }
}
