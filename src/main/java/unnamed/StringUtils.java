package unnamed;

/**
 * Small string helpers.
 */
public final class StringUtils {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Lowercase hex, two digits per byte.
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits the shift carries in: byte -1 shifts to -1 and masks to
            // 15, so 0xff prints as "ff".
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    /**
     * True for null, an empty string, or a string made only of whitespace.
     */
    public static boolean isBlank(String str) {
        // trim removes only characters up to U+0020, so other Unicode spaces count as content.
        return (str == null) || (str.trim().length() == 0);
    }

    /**
     * Counts non-overlapping occurrences of part in s.
     */
    public static int countOccurrences(String s, String part) {
        int count = 0;
        // The search resumes after each match, so "aaaa" holds "aa" twice, not three times. part
        // must be non-empty, or the index never advances.
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }

    /**
     * Null becomes the empty string.
     */
    public static String normalize(String s) {
        return s == null ? "" : s;
    }
}
