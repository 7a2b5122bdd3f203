/*
 * Hands out one shared settings group per kind, created lazily and then cached in a process-wide
 * singleton. Each public getter passes a fixed id to getOrCreate, which builds the group through
 * create on the first request and returns the cached object afterwards. The id in a getter must
 * match the case in create that builds the class it casts to, or the cast fails.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.GeneralSettingsData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {
    /**
     * This field is volatile so that a thread in the double-checked getInstance that sees a
     * non-null reference also sees a fully built registry.
     */
    private static volatile ComponentRegistry instance = null;
    private Map<Integer, PreferenceGroup> cache = Collections.synchronizedMap(new HashMap());

    private ComponentRegistry() {
        // do nothing
    }

    private static ComponentRegistry getInstance() {
        if (instance == null) {
            synchronized (ComponentRegistry.class) {
                if (instance == null) {
                    instance = new ComponentRegistry();
                }
            }
        }
        return instance;
    }

    private PreferenceGroup getOrCreate(int i) {
        PreferenceGroup component = cache.get(i);
        if (component == null) {
            // Locking and reading the map again stops two threads from building two groups for the
            // same id. The synchronized map only protects each single get or put.
            synchronized (this) {
                component = cache.get(i);
                if (component == null) {
                    component = create(i);
                    cache.put(i, component);
                }
            }
        }
        return component;
    }

    public static AntiThiefSettings getMainSettings() {
        return (AntiThiefSettings) getInstance().getOrCreate(2);
    }

    public static GeneralSettingsData getGeneralSettings() {
        return (GeneralSettingsData) getInstance().getOrCreate(6);
    }

    public static WizardSettings getDeviceSettings() {
        return (WizardSettings) getInstance().getOrCreate(10);
    }

    public static UcpSettings getUcpSettings() {
        return (UcpSettings) getInstance().getOrCreate(14);
    }

    private static PreferenceGroup create(int id) {
        PreferenceGroup component;
        switch (id) {
            case 2:
                component = new AntiThiefSettings(KMSApplication.appContext);
                break;
            case 6:
                component = new GeneralSettingsData();
                break;
            case 10:
                component = new WizardSettings();
                break;
            case 14:
                component = new UcpSettings();
                break;
            // An id with no case produces null.
            default:
                component = null;
                break;
        }
        return component;
    }
}
