package unnamed;

/**
 * String helpers.
 */
public final class StringUtils2
{

    /**
     * True for null, an empty string, or a string made only of whitespace.
     */
    public static boolean isBlank (String str)
    {
        return (str == null) || (str.trim().length() == 0);
    }

}
