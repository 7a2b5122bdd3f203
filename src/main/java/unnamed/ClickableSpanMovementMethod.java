/*
 * Lets a PressableSpan in a TextView look pressed while a finger rests on it. ACTION_DOWN records
 * the span under the finger and selects its text. A move onto other text clears both. Any other
 * action passes the event to LinkMovementMethod only while a span is still active, so a gesture
 * that slid off its span triggers nothing.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class ClickableSpanMovementMethod extends LinkMovementMethod {

    /**
     * The span pressed by the current gesture. It is null when the gesture started outside any
     * span or has left it.
     */
    private PressableSpan activeSpan = null;

    @Override
    public final boolean onTouchEvent(final TextView textView, final Spannable spannable, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activeSpan = findSpanAt(textView, spannable, motionEvent);
            if (activeSpan != null) {
                activeSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(activeSpan), spannable.getSpanEnd(activeSpan));
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            final PressableSpan span = findSpanAt(textView, spannable, motionEvent);
            if (activeSpan != null && span != activeSpan) {
                activeSpan.setPressed(false);
                activeSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            if (activeSpan != null) {
                activeSpan.setPressed(false);
                super.onTouchEvent(textView, spannable, motionEvent);
            }
            activeSpan = null;
            Selection.removeSelection(spannable);
        }
        // Every event is reported as handled, whether or not a span was hit.
        return true;
    }

    private static PressableSpan findSpanAt(final TextView textView, final Spannable spannable, final MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        // Touch coordinates are moved into layout space by removing padding and adding scroll. For
        // example, a tap at x=50 with 10px left padding and 5px horizontal scroll lands at layout
        // x=45.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        final Layout layout = textView.getLayout();
        final int line = layout.getLineForVertical(y);
        final int off = layout.getOffsetForHorizontal(line, x);

        // An empty range at the offset returns the spans that touch that character. When spans
        // overlap, the first one returned wins.
        final PressableSpan[] links = spannable.getSpans(off, off, PressableSpan.class);
        if (links.length > 0) {
            return links[0];
        }
        return null;
    }
}
