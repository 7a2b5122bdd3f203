package unnamed;

import java.util.Arrays;

/**
 * Packages of the stock browser, which is started through com.android.browser.BrowserActivity.
 */
public final class BrowserPackages {
    public static final String[] packages = {"com.android.browser", "com.google.android.browser"};

    private BrowserPackages() {
    }

    public static boolean isKnownBrowser(String packageName) {
        return Arrays.asList(packages).contains(packageName);
    }
}
