/*
 * Gives typed access to a fixed list of stored preferences, with each getter and setter addressing
 * its entry by position in the defaults array. Reordering or inserting entries therefore shifts
 * every index used below. Enum values such as the lock reason and account state are kept as their
 * names and turned back with valueOf, and the password is kept Base64-encoded. The constructor
 * loads stored values right away, and only some entries have accessors here.
 */
package com.evvania.kmsshared.settings;

import android.util.Base64;
import android.util.Log;

import unnamed.PreferenceEntry;
import unnamed.PreferenceGroup;
import unnamed.StringUtils;

public class GeneralSettingsData extends PreferenceGroup {

    // ------------------------------------------------------------------------
    // Preference entries. Values are accessed by their index in this array.
    // ------------------------------------------------------------------------
    private static final PreferenceEntry[] defaults = new PreferenceEntry[]{
            new PreferenceEntry("def_uninstaller_package", ""),
            new PreferenceEntry("password_hash", ""),
            new PreferenceEntry("def_uninstaller_class", ""),
            new PreferenceEntry("general_activation_code", ""),
            new PreferenceEntry("KEY_IMEI", ""),

            new PreferenceEntry("general_blocked", WhyLocked.NOT_LOCKED.name()),
            new PreferenceEntry("general_notifications", true),
            new PreferenceEntry("general_sounds", true),
            new PreferenceEntry("general_hints", true),
            new PreferenceEntry("general_widget_enabled", true),
            new PreferenceEntry("general_widget_pp_enabled", true),
            new PreferenceEntry("general_expired_notification_shown", false),

            new PreferenceEntry("general_recovery_code", ""),
            new PreferenceEntry("general_cipher_key", ""),

            new PreferenceEntry("general_password_string", ""),

            new PreferenceEntry("general_welcome_completed", false),
            new PreferenceEntry("general_key_settings_imported", false),

            new PreferenceEntry("general_incompatible_apps_canceled", false),
            new PreferenceEntry("general_workaround_step_completed", false),
            new PreferenceEntry("general_final_step_completed", false),
            new PreferenceEntry("general_show_web_registration_step_activity", true),

            new PreferenceEntry("general_account_state", AccountState.OK.name()),

            new PreferenceEntry("general_current_eula_version", -1),

            new PreferenceEntry("general_ia_purchase_db_initialized", false),

            new PreferenceEntry("general_current_country", ""),

            //********************
            //* ipm
            //********************
            new PreferenceEntry("ipm_query_frequency_in_minutes", 0L),
            new PreferenceEntry("general_show_ipm_info_messages", true),

            new PreferenceEntry("general_ga_enabled", true),
            new PreferenceEntry("general_unique_installation_id", ""),

            //********************
            //* Kitkat indication
            //********************
            new PreferenceEntry("general_show_kitkat_warning_pp", true),
            new PreferenceEntry("general_show_kitkat_warning_as", true),

            new PreferenceEntry("general_ipm_last_sync_time", 0L),
            new PreferenceEntry("general_current_app_version", ""),

            new PreferenceEntry("general_load_libs_from_assets", true),
            new PreferenceEntry("general_load_libs_from_default", true),

            new PreferenceEntry("device_id_sha256", ""),
            new PreferenceEntry("device_id_md5", ""),
            new PreferenceEntry("device_id", "")

    };

    /**
     * Calls load() during construction, so a new instance can be read at once without a separate
     * load call.
     */
    public GeneralSettingsData() {
        super(defaults);
        load();
    }

    /**
     * Overridden only to make save final; it adds nothing to the superclass behavior.
     */
    @Override
    public final void save() {
        super.save();
    }

    /**
     * Index 5 is general_blocked, stored as the enum name, so ADMIN is stored as the string ADMIN.
     */
    public final void setBlocked(final WhyLocked state) {
        setValue(5, state.name());
    }

    /**
     * valueOf throws IllegalArgumentException if the stored string is not a WhyLocked name; the
     * default NOT_LOCKED always parses.
     */
    public final WhyLocked getBlocked() {
        return WhyLocked.valueOf((String) getValue(5));
    }

    /**
     * Reads index 14, general_password_string, not the password_hash entry at index 1; a blank
     * stored value yields an empty string.
     */
    public final String getPassword() {
        return decodeBase64((String) getValue(14));
    }

    public final String getRecoveryCode() {
        return (String) getValue(12);
    }

    /**
     * Stores the Base64 of the platform-charset bytes, so "ab" (0x61 0x62) becomes YWI= plus the
     * line break that Base64.DEFAULT appends, and getPassword reverses this.
     */
    public final void setPassword(final String password) {
        setValue(14, encodeBase64(password));
    }

    /**
     * Index 22 holds an Integer whose default of -1 is returned until a version is set.
     */
    public final int getEulaVersion() {
        return (Integer) getValue(22);
    }

    public final void setEulaVersion(int version) {
        setValue(22, version);
    }

    /**
     * Blank input short-circuits to an empty string before any decoding is tried.
     */
    private static String decodeBase64(final String base64) {
        if (StringUtils.isBlank(base64)) {
            return "";
        }

        final byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
        // Logs and falls back to an empty string, so callers get a String rather than null.
        if (decoded == null) {
            Log.e("KMS", "Settings base64 decode failed");
            return "";
        }

        // Uses the platform default charset, the same one encodeBase64 uses in getBytes(), so a
        // round trip returns the original text.
        return new String(decoded);
    }

    private static String encodeBase64(final String plainString) {
        // A blank password is stored as given rather than encoded, and decodeBase64 turns any
        // blank value back into an empty string.
        if (StringUtils.isBlank(plainString)) {
            return plainString;
        }

        return Base64.encodeToString(plainString.getBytes(), Base64.DEFAULT);
    }

    // The argument is ignored; false is always stored.
    public final void setLoadLibsFromAssets(boolean value) {
        setValue(33, false);
    }

    /**
     * After any call to setLoadLibsFromAssets, this returns false whatever argument was passed.
     */
    public final boolean isLoadLibsFromAssets() {
        return (Boolean)getValue(33);
    }

    /**
     * Unlike setLoadLibsFromAssets, this stores the argument as given.
     */
    public final void setLoadLibsFromDefault(boolean value) {
        setValue(34, value);
    }

    public final boolean isLoadLibsFromDefault() {
        return (Boolean)getValue(34);
    }

    /**
     * Indices 35 to 37 hold the device id and its two hashes as plain strings, each defaulting to
     * empty.
     */
    public final String getDeviceIdSha256() {
        return (String) getValue(35);
    }

    public final void setDeviceIdSha256(final String hash) {
        setValue(35, hash);
    }

    public final String getDeviceIdMd5() {
        return (String) getValue(36);
    }

    public final void setDeviceIdMd5(final String hash) {
        setValue(36, hash);
    }

    public final String getDeviceId() {
        return (String) getValue(37);
    }

    public final void setDeviceId(final String deviceId) {
        setValue(37, deviceId);
    }

    /**
     * Index 21 is stored as an AccountState name; a stored name that is not a constant makes
     * valueOf throw.
     */
    public final AccountState getAccountState() {
        return AccountState.valueOf((String) getValue(21));
    }

    public final void setAccountState(final AccountState newValue) {
        setValue(21, newValue.name());
    }

}
