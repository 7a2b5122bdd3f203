/*
 * Holds one typed setting: a key, a default whose runtime type decides how it is read, and the
 * current value. readFrom loads value from a SettingsStorage by the default's type. writeTo saves
 * it by the current value's type.
 */
package unnamed;

import java.util.Date;

public final class PreferenceEntry
{
    private String key;
    private Object defaultValue;
    public Object value;

    public PreferenceEntry (final String key, final Object defaultValue)
    {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final void readFrom (final SettingsStorage accessor)
    {
        // Boolean, Integer, Long, String and Date are the supported types; for any other default
        // type, value is left unchanged.
        if (defaultValue instanceof Boolean)
        {
            value = new Boolean (
                accessor.getBoolean (key, (Boolean) defaultValue).booleanValue());
        }
        else if (defaultValue instanceof Integer)
        {
            value = new Integer (
                accessor.getInteger (key, (Integer) defaultValue).intValue());
        }
        else if (defaultValue instanceof Long)
        {
            value = new Long (
                accessor.getLong (key, (Long) defaultValue).longValue());
        }
        else if (defaultValue instanceof String)
        {
            value = accessor.getString (key, (String) defaultValue);
        }
        else if (defaultValue instanceof Date)
        {
            value = accessor.getDate (key, (Date) defaultValue);
        }
    }

    public final void writeTo (final SettingsStorage accessor)
    {
        // The branch follows value, not defaultValue, so a null value or an unsupported type
        // writes nothing.
        if (value instanceof Boolean)
        {
            accessor.putBoolean (key, (Boolean)value);
        }
        else if (value instanceof Integer)
        {
            accessor.putInteger (key, (Integer)value);
        }
        else if (value instanceof Long)
        {
            accessor.putLong (key, (Long)value);
        }
        else if (value instanceof String)
        {
            accessor.putString (key, (String)value);
        }
        else if (value instanceof Date)
        {
            accessor.putDate (key, (Date)value);
        }
    }

    /**
     * This affects only later readFrom calls and leaves the current value as it is.
     */
    public final void setDefaultValue (final Object val)
    {
        defaultValue = val;
    }

}
