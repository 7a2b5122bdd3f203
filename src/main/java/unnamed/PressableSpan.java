/*
 * Base clickable span that is drawn underlined in one color normally, and without underline in a
 * second color while pressed. The movement method sets the pressed flag, and subclasses supply the
 * click action.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.dorrarex.antitheft.R;

public abstract class PressableSpan extends ClickableSpan {
    private boolean pressed = false;

    private int normalColor;
    private int pressedColor;

    public PressableSpan(final Context context) {
        this(context, R.color.green_2, R.color.red);
    }

    private PressableSpan(final Context context, final int colorNormal, final int colorPressed) {
        final Resources resources = context.getResources();

        // Colors are resolved once, at construction, so a resource change after that point is not
        // picked up.
        normalColor = resources.getColor(colorNormal);
        pressedColor = resources.getColor(colorPressed);
    }

    public final void setPressed(final boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(final TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(!pressed);
        textPaint.setColor(pressed ? pressedColor : normalColor);
    }
}
