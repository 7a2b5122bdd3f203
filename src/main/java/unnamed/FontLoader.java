/*
 * Builds a Typeface from a view's styled attributes. The string at attribute index 0 is taken as a
 * file name under the RobotoTTF asset folder, and null comes back when that attribute is not set
 * in attrs.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

public final class FontLoader {

    public static Typeface loadTypeface(Context context, AttributeSet attrs, int[] attrsIds, int index) {
        Typeface typeface = null;

        final TypedArray t = context.obtainStyledAttributes(attrs, attrsIds);
        String name = null;
        // only the first attribute of the set names the font
        for (int i = 0; i < t.getIndexCount(); i++) {
            if (t.getIndex(i) == 0) {
                name = t.getString(0);
                break;
            }
        }
        // The TypedArray is recycled only after the name string has been copied out of it, so it
        // is not touched after release.
        t.recycle();

        if (name != null) {
            // Example: a name of Roboto-Light.ttf loads the asset RobotoTTF/Roboto-Light.ttf.
            typeface = Typeface.createFromAsset(context.getAssets(), "RobotoTTF/" + name);
        }

        return typeface;
    }
}
