/*
 * Wraps a caller's Spannable: setSpan writes straight onto that same object, so the caller sees
 * every span, and toString returns only the plain characters.
 */
package unnamed;

import android.text.Spannable;

/** Collects spans on one Spannable; text is the text with the spans set so far. */
public final class SpanBuilder {
    public final Spannable text;

    public SpanBuilder(Spannable text) {
        this.text = text;
    }

    public void setSpan(Object span, int start, int end, int flags) {
        text.setSpan(span, start, end, flags);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
