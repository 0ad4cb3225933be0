/*
 * Draws one filled rounded rectangle with an anti-aliased paint. The rectangle is recomputed in
 * updateBounds whenever onBoundsChange fires, and draw only paints the stored rectangle. Changes
 * to padding or the inset flags therefore show only after updateBounds runs again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card's background: a rounded rectangle of one colour, radius corners, drawn inside its bounds
 * less padding on each side when insetForPadding is set (the card keeps that room for its shadow).
 * insetForRadius also keeps the corner overlap clear.
 */
public class RoundRectBackground extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final RectF boundsF = new RectF();
    public float radius;
    /** The shadow room kept around the rectangle (the card's elevation). */
    public float padding;
    public boolean insetForPadding;
    public boolean insetForRadius;

    public RoundRectBackground(int color, float radius) {
        this.radius = radius;
        this.paint.setColor(color);
    }

    /** Recomputes the rectangle from bounds, or from the current bounds when bounds is null. */
    public void updateBounds(Rect bounds) {
        if (bounds == null) {
            // Null means reuse the current bounds, so a caller can refresh after changing fields.
            bounds = getBounds();
        }
        boundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (insetForPadding) {
            // The extra inset is the part of radius left after the corner factor; with radius 10
            // and factor f it is (1 - f) * 10, and without insetForRadius it is 0.
            float extra = insetForRadius ? (float) ((1.0 - ShadowRoundDrawable.CORNER_FACTOR) * radius) : 0f;
            float horizontal = padding + extra;
            // Top and bottom get 1.5 times the padding: padding 4 with no extra insets 4 px on the
            // left and right and 6 px on the top and bottom.
            float vertical = padding * 1.5f + extra;
            boundsF.inset(horizontal, vertical);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the colour's alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
