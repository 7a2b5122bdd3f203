/*
 * Decides once whether the screen is tablet-sized and caches the answer for later calls.
 */
package unnamed;

import android.util.DisplayMetrics;

public final class TabletDetector {
    private static volatile Boolean cachedTablet = null;

    public static boolean isTablet() {
        if (cachedTablet == null) {
            DisplayMetrics metrics = AppContext.getApplication().getResources().getDisplayMetrics();
            float width = metrics.widthPixels;
            float height = metrics.heightPixels;
            int shortSide = Math.min((int) width, (int) height);
            int longSide = Math.max((int) width, (int) height);
            // A screen under 440 px on the short side or 760 px on the long side counts as not a
            // tablet, without measuring its size.
            if (shortSide < 440 || longSide < 760) {
                cachedTablet = false;
            } else {
                double inchesX = width / metrics.xdpi;
                double inchesY = height / metrics.ydpi;
                // screen diagonal in inches
                long inches = Math.round(Math.sqrt(
                        inchesX * inchesX +
                        inchesY * inchesY));
                // Example: 800×1280 px at 213 dpi gives 3.76 and 6.01 inches, a diagonal of 7.09
                // that rounds to 7, so tablet.
                cachedTablet = (inches >= 7);
            }
        }
        return cachedTablet;
    }

}
