package unnamed;

import android.content.Context;

import com.dorrarex.antitheft.R;
import com.evvania.kmsshared.KMSApplication;

import java.util.Date;

/**
 * Preference storage whose entries are read and written by their index in DEFAULTS.
 */
public class AntiThiefSettings extends PreferenceGroup
{
    public static final Date EPOCH = new Date (0);

    // default values of the stored keys
    private static final PreferenceEntry []DEFAULTS = new PreferenceEntry [] {
        new PreferenceEntry("at_device_blocked", Boolean.FALSE),
        new PreferenceEntry ("at_block_text", ""),
        new PreferenceEntry("at_sim_watch_enabled", Boolean.FALSE),
        new PreferenceEntry("at_sim_watch_phone_number", ""),
        new PreferenceEntry("at_common_email_address", ""),
        new PreferenceEntry("at_sim_watch_block_device", Boolean.FALSE),
        new PreferenceEntry("at_sim_watch_current_imsi", ""),
        new PreferenceEntry("last_preblock_time", Long.valueOf (0)),
        new PreferenceEntry("at_siw_watch_imsi_inited", Boolean.FALSE),
        new PreferenceEntry("at_block_enabled", Boolean.TRUE),
        new PreferenceEntry("at_clean_enabled", Boolean.TRUE),
        new PreferenceEntry("at_reset_enabled", Boolean.TRUE),
        new PreferenceEntry("at_find_enabled", Boolean.TRUE),
        new PreferenceEntry("mugshot_enabled", Boolean.TRUE),
        new PreferenceEntry("web_reg_sync_id", ""),
        new PreferenceEntry("sync_interval", Integer.valueOf (-1)),
        new PreferenceEntry("last_synch_time", EPOCH),
        new PreferenceEntry("email_validated", Boolean.FALSE),
        new PreferenceEntry("c2dm_registration_id", ""),
        new PreferenceEntry("c2dm_back_off", Long.valueOf (30000)),
        new PreferenceEntry("at_sms_find_email_address", ""),
        new PreferenceEntry("at_sim_watch_email_address", ""),
        new PreferenceEntry("email", ""),
        new PreferenceEntry("alarm_enabled", Boolean.TRUE),
        new PreferenceEntry("at_last_exp_notify_date", Long.valueOf (0)),
        new PreferenceEntry("at_show_notactivated", Boolean.FALSE),
        new PreferenceEntry("at_find_attempts", Integer.valueOf (0)),
        new PreferenceEntry("at_wm_portal_is_enabled", Boolean.FALSE),
        new PreferenceEntry("at_wm_portal_url", ""),
        new PreferenceEntry("at_is_enabled", Boolean.FALSE),
        new PreferenceEntry("at_agreement_version", 0),
        new PreferenceEntry("at_wipe_enabled", Boolean.TRUE),
        new PreferenceEntry("at_gcm_message_id", ""),
        new PreferenceEntry("at_wm_delivery_type", Integer.valueOf (2)),
        new PreferenceEntry("at_device_just_booted", Boolean.FALSE),
        new PreferenceEntry("at_invalid_registration_error_happened", Boolean.FALSE),
        new PreferenceEntry ("at_last_handled_sms_time", Long.valueOf (0)),
        new PreferenceEntry ("show_rate_us_after_command", Boolean.TRUE),
        new PreferenceEntry ("run_rate_us_time", Long.valueOf (0)),
        new PreferenceEntry ("rate_us_shown_times", Integer.valueOf (0))
    };

    public AntiThiefSettings (final Context context)
    {
        super (DEFAULTS);

        // Makes the localized text the default for index 1. DEFAULTS is static, so this change is
        // seen by every instance.
        DEFAULTS[1].setDefaultValue (context.getString (R.string.str_sms_block_default_text));

        // Loads after the default is replaced, so a missing at_block_text key reads the localized
        // text.
        load();
    }

    public final int getSyncInterval ()
    {
        return (Integer) getValue (15);
    }

    public final void setSyncInterval (final int val)
    {
        setValue (15, Integer.valueOf (val));
    }

    public final String getWebRegSyncId ()
    {
        return (String) getValue (14);
    }

    public final String getEmail ()
    {
        return (String) getValue (22);
    }

    public final void setEmail (final String email)
    {
        setValue (22, email);
    }

    public final boolean isMugshotEnabled ()
    {
        return ((Boolean)getValue (13)).booleanValue();
    }

    public final void setMugshotEnabled (boolean isMugshotEnabled)
    {
        setValue (13, Boolean.valueOf (isMugshotEnabled));
    }

    public final Long getLastExpNotifyDate()
    {
        return ((Long)getValue (24));
    }

    public final void setLastExpNotifyDate(Long value)
    {
        setValue (24, value);
    }

    public final void setFindAttempts(int value)
    {
        setValue (26, Integer.valueOf (value));
    }

    public final int getFindAttempts()
    {
        return ((Integer)getValue (26)).intValue();
    }

    public final void setWmPortalUrl (String url)
    {
        setValue (28, url);
    }

    public final boolean isEnabled ()
    {
        return ((Boolean)getValue (29)).booleanValue();
    }

    public final void setEnabled (boolean value)
    {
        setValue (29, Boolean.valueOf (value));
    }

    /**
     * Only the low two bits of the type count. The default 2 returns true, and a value of 4
     * returns false.
     */
    public final boolean hasWmDeliveryType()
    {
        int i = ((Integer)getValue (33)).intValue();

        return ((i & 3) != 0);
    }

    public final void setInvalidRegistrationErrorHappened (boolean value)
    {
        setValue (35, Boolean.valueOf (value));
    }

    public final void setC2dmRegistrationId (String value)
    {
        setValue (18, value);
    }

    /**
     * Falls back to the resource text when the stored text is blank, even though a blank string
     * was saved.
     */
    public final String getBlockText()
    {
        String s = (String)getValue (1);

        if (StringUtils.isBlank (s))
        {
            s = KMSApplication.getInstance().getString(R.string.str_sms_block_default_text);
        }

        return s;
    }

    public final boolean isShowRateUsAfterCommand()
    {
        return ((Boolean) getValue (37)).booleanValue();
    }

    public final void setShowRateUsAfterCommand(boolean value)
    {
        setValue (37, Boolean.valueOf (value));
    }

    public final long getRunRateUsTime()
    {
        return ((Long) getValue (38)).longValue();
    }

    public final void setRunRateUsTime(long value)
    {
        setValue (38, Long.valueOf (value));
    }

    public final int getRateUsShownTimes()
    {
        return ((Integer) getValue (39)).intValue();
    }

    public final void setRateUsShownTimes(int value)
    {
        setValue (39, Integer.valueOf (value));
    }
}
