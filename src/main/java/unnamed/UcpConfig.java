package unnamed;

/**
 * The app configuration under the names its readers call; BuildConfig answers each from the
 * StringResolver methods.
 */
public interface UcpConfig extends StringResolver {
    String getString(String key);

    String getString(String key, Object... args);

    String getFormattedValue(String key, Object... args);

    boolean hasKey(String key);
}
