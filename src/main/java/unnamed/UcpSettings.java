/*
 * Settings group for the UCP connection state, loaded from SettingsStorage as soon as an instance
 * is built. Each accessor reads or writes one slot by its position in the defaults array. Setters
 * change memory only, and save persists them.
 */
package unnamed;

import com.dorrarex.components.ucp.UcpConnectionStatus;

public class UcpSettings extends PreferenceGroup {
    public static UcpConnectionStatus defaultStatus = UcpConnectionStatus.Unregistered;
    public static boolean defaultReady = false;

    /**
     * This static array is handed to PreferenceGroup, which keeps and changes these same entries,
     * so every UcpSettings instance shares one set of values. Reordering the array changes which
     * key each accessor reads.
     */
    private static final PreferenceEntry[] defaults = {
            new PreferenceEntry("ucpReady", false),
            new PreferenceEntry("ucpAccountExpirationTime", 0L),
            new PreferenceEntry("ucpCurrentStatus", UcpSettings.defaultStatus.name()),
            new PreferenceEntry("ucpRegistrationCompleted", false),
            new PreferenceEntry("ucpActivationDeadline", AntiThiefSettings.EPOCH.getTime()),
            new PreferenceEntry("ucpLastATCommandsUpdateTime", 0L),
    };

    public UcpSettings() {
        super(defaults);
        load();
    }

    /**
     * The status is stored as the enum constant's name, such as "Unregistered" by default. valueOf
     * throws IllegalArgumentException if the stored string names no constant.
     */
    public final UcpConnectionStatus getStatus() {
        return UcpConnectionStatus.valueOf((String)getValue(2));
    }

    public final void setStatus(UcpConnectionStatus status) {
        setValue(2, status.name());
    }

    public final void setAccountExpirationTime(long time) {
        setValue(1, time);
    }

    public final boolean isRegistrationCompleted() {
        return (boolean)getValue(3);
    }

    public final void setRegistrationCompleted(boolean registrationCompleted) {
        setValue(3, registrationCompleted);
    }

    public final long getActivationDeadline() {
        return (long)getValue(4);
    }

    public final void setActivationDeadline(long time) {
        setValue(4, time);
    }

    public final long getLastAtCommandsUpdateTime() {
        return (long)getValue(5);
    }

    public final void setLastAtCommandsUpdateTime(long time) {
        setValue(5, time);
    }
}
