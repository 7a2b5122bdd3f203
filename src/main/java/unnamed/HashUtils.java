package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests of strings.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /**
     * Digest of the UTF-8 bytes of s; an unknown algorithm name is an IllegalArgumentException.
     */
    public static byte[] hashString(String s, String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
