/*
 * Caches the width and ascent height of a string drawn with one shared TextPaint, and remeasures
 * only while the dirty flag is set. applyStyle reconfigures the paint from a TextStyle, marks the
 * cache dirty and notifies a weakly held owner so it can redraw. getTextWidth then remeasures
 * lazily on its next call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public final class TextMeasureState {
    public float width;
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final FontCallbackAdapter styleCallback = new FontCallbackAdapter(1, this);
    public TextStyle style;
    public float textHeight;
    public boolean dirty = true;
    /**
     * A weak reference, so this state never keeps its owner alive.
     */
    public WeakReference<FontCallbackTarget> owner = new WeakReference<>(null);

    public TextMeasureState(FontCallbackTarget tvOwner) {
        owner = new WeakReference<>(tvOwner);
    }

    /**
     * The cache ignores str, so a different string returns the earlier width until dirty is set
     * again.
     */
    public final float getTextWidth(String str) {
        if (!dirty) return width;
        measure(str);
        return width;
    }

    public final void measure(String str) {
        float w;
        TextPaint tp = paint;
        // A null string measures as width 0 and height 0.
        w = str == null ? 0f : tp.measureText((CharSequence) str, 0, str.length());

        // Font ascent is negative above the baseline, so the absolute value gives a positive
        // height.
        float h = str != null ? Math.abs(tp.getFontMetrics().ascent) : 0f;
        width = w;
        textHeight = h;
        dirty = false;
    }

    public void applyStyle(final TextStyle newStyle, Context context) {
        // Identity check: re-applying the same style object returns without notifying the owner.
        if (style == newStyle) return;
        style = newStyle;

        WeakReference<FontCallbackTarget> ownerRef = owner;
        if (newStyle != null) {
            TextPaint tp = paint;
            newStyle.applyBeforeDraw(context, tp, styleCallback);

            FontCallbackTarget tv = ownerRef.get();
            // Copies the owner's drawable state into the paint between the two style passes, so
            // that applyAfterDraw sees it.
            if (tv != null) tp.drawableState = tv.getState();

            newStyle.applyAfterDraw(context, tp, styleCallback);
            dirty = true;
        }

        // Runs even when newStyle is null, in which case dirty stays unchanged.
        FontCallbackTarget tv = ownerRef.get();
        if (tv != null) {
            tv.invalidateText();
            tv.onStateChange(tv.getState());
        }
    }
}
