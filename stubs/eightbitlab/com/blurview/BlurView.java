// Stand-in for the BlurView library (eightbitlab.com.blurview, BlurView 3), which no registry
// serves here. It does not blur: it draws a translucent overlay behind its children.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that, once set up with a target, paints a translucent dark overlay (stronger for a
 * larger blur radius) and then its children on top.
 */
public class BlurView extends FrameLayout {
    /** The content this view sits over; null until setupWith is called. */
    public BlurTarget target;
    /** Drawn first on each frame when set (the window background in the callers). */
    public Drawable frameClearDrawable;
    public float blurRadius = 16f;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** Starts drawing over the given target; returns this view for the chained settings. */
    public BlurView setupWith(BlurTarget target) {
        this.target = target;
        invalidate();
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        this.frameClearDrawable = drawable;
        invalidate();
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        this.blurRadius = radius;
        invalidate();
        return this;
    }

    /**
     * Whether the view follows the content behind it (the real view re-blurs it before each frame);
     * this overlay has nothing to re-blur, so switching it on only redraws once.
     */
    public boolean blurAutoUpdate = true;

    public BlurView setBlurAutoUpdate(boolean enabled) {
        this.blurAutoUpdate = enabled;
        if (enabled) invalidate();
        return this;
    }

    /** The overlay's alpha: 0x40 plus 4 per radius unit, at most 0xC0. */
    public int overlayColor() {
        int alpha = Math.min(0xC0, 0x40 + Math.round(blurRadius * 4f));
        return Color.argb(alpha, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target == null) return;
        if (frameClearDrawable != null) {
            frameClearDrawable.setBounds(0, 0, getWidth(), getHeight());
            frameClearDrawable.draw(canvas);
        }
        canvas.drawColor(overlayColor());
    }
}
