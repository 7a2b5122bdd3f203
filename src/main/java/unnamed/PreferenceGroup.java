/*
 * Holds a fixed array of preference entries addressed by index, and every access is synchronized
 * on the group. load reads each entry from the shared SettingsStorage. save writes each entry back
 * and then flushes storage to disk once.
 */
package unnamed;

public abstract class PreferenceGroup {
    private final PreferenceEntry[] values;

    public PreferenceGroup(PreferenceEntry[] values) {
        this.values = values;
    }

    public final synchronized Object getValue(int index) {
        return values[index].value;
    }

    /**
     * Returning the group lets calls be chained, for example setValue(1, x).save().
     */
    public final synchronized PreferenceGroup setValue(int index, Object value) {
        this.values[index].value = value;
        return this;
    }

    public final synchronized void load() {
        SettingsStorage storage = SettingsStorage.getInstance();
        for (PreferenceEntry entry : values) {
            entry.readFrom(storage);
        }
    }

    public synchronized void save() {
        SettingsStorage storage = SettingsStorage.getInstance();
        for (PreferenceEntry entry : values) {
            entry.writeTo(storage);
        }
        storage.flush();
    }
}
