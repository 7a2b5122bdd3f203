/*
 * Loads and saves a FindState; FindStateRepository backs it with AntiThiefSettings.
 */
package unnamed;

import com.dorrarex.kts.antitheft.find.FindState;

public interface FindStateStore {
    FindState loadState();
    void saveState(FindState state);
}
