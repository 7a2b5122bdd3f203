package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * main product configuration
 */
public final class BuildConfig implements UcpConfig {
    private static final String tag = BuildConfig.class.getSimpleName();
    private final Properties properties;

    public BuildConfig(final Context context) {
        final AssetManager assets = context.getAssets();
        properties = new Properties();
        try {
            final byte[] bytes = StreamUtils.readBytes(assets.open("config.properties"));
            Utils.decodeBytes(bytes, true);
            properties.load(new ByteArrayInputStream(bytes));
        } catch (final FileNotFoundException e) {
            KMSLog.error(tag, "Build config file not found", e);
        } catch (final IOException e) {
            KMSLog.error(tag, "Exception during reading build config file", e);
        }
        checkRequiredKeys();
    }

    public final boolean contains(String param) {
        return properties.containsKey(param);
    }

    @Override
    public final boolean matches(String param) {
        return Boolean.valueOf(resolve(param));
    }

    public final String resolve(String key) {
        return properties.getProperty(key);
    }

    public final String format(final String key, final Object... args) {
        final String resolve = resolve(key);
        return resolve != null ? String.format(resolve, args) : null;
    }

    public final String getString(String key) {
        return resolve(key);
    }

    public final String getString(String key, Object... args) {
        return format(key, args);
    }

    public final String getFormattedValue(String key, Object... args) {
        return format(key, args);
    }

    public final boolean hasKey(String key) {
        return contains(key);
    }

    /**
     * Throws if any required key is missing from the configuration.
     */
    private void checkRequiredKeys() {
        final List<String> requiredKeys = new ArrayList<String>();
        requiredKeys.add("antitheft.server");
        requiredKeys.add("antitheft.server_using_self_signed_certificate");
        requiredKeys.add("antitheft.web_portal_url");
        requiredKeys.add("ucp.web_portal");
        requiredKeys.add("ucp.restore_password_url");
        requiredKeys.add("ucp.kisa_banner_url");
        requiredKeys.add("licensing.privacy_agreement_url");
        requiredKeys.add("ga_dispatchPeriod_Debug");
        requiredKeys.add("ga_dispatchPeriod_Release");
        for (final String key : requiredKeys) {
            if (!contains(key)) {
                throw new RuntimeException("Key \"" + key + "\" not found in assets/config.properties");
            }
        }
    }

}
