/*
 * Draws one tutorial step over the window and routes taps on it. locateTarget works out the
 * target's centre and radii from both views' screen positions before every draw and every finger
 * lift, so the overlay follows a target that moves. onDraw dims the screen, draws both circles,
 * optionally a tinted copy of the target, then the text. onTouchEvent tests the lift point against
 * the target circle and reports to the TutorialBuilder, which removes this view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The view of one tutorial step, laid over the whole window: the screen is dimmed, a large circle
 * in the step's outer colour surrounds the target view, a small circle marks the target, and the
 * step's text stands beside it. A tap on the target or elsewhere goes back to the TutorialBuilder.
 */
@SuppressLint("ViewConstructor")
public class TutorialView extends View {
    public final TutorialStep step;
    public final TutorialBuilder builder;

    private final Paint dimPaint = new Paint();
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int[] targetLocation = new int[2];
    private final int[] ownLocation = new int[2];

    /** Centre of the target in this view's coordinates, and the circle radii in pixels. */
    private float centerX, centerY, targetRadius, outerRadius;

    public TutorialView(Context context, TutorialStep step, TutorialBuilder builder) {
        super(context);
        this.step = step;
        this.builder = builder;
        // The cut-out target and the shadow need a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);

        dimPaint.setColor(Color.argb(150, 0, 0, 0));
        // The colours are read only here, so later changes on the step do not reach this view.
        outerPaint.setColor(color(step.outerCircleColorRes, 0xFF2196F3));
        outerPaint.setAlpha(245);
        if (step.drawShadow) {
            outerPaint.setShadowLayer(dp(8), 0, dp(2), Color.argb(120, 0, 0, 0));
        }
        targetPaint.setColor(color(step.targetCircleColorRes, Color.WHITE));
        if (step.transparentTarget) {
            // CLEAR erases this view's pixels under the target circle, including the dimming and
            // the outer circle, so what lies below shows through.
            targetPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        textPaint.setColor(color(step.textColorRes, Color.WHITE));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, step.textSize, getResources().getDisplayMetrics()));
    }

    private int color(int res, int fallback) {
        return res != 0 ? ContextCompat.getColor(getContext(), res) : fallback;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Finds where the target is now, relative to this view. */
    private void locateTarget() {
        View target = step.target;
        target.getLocationOnScreen(targetLocation);
        getLocationOnScreen(ownLocation);
        // Subtracting this view's own screen position makes the centre local. A 100x40 target at
        // screen (200, 300), under an overlay at (0, 60), gives the centre (250, 260).
        centerX = targetLocation[0] - ownLocation[0] + target.getWidth() / 2f;
        centerY = targetLocation[1] - ownLocation[1] + target.getHeight() / 2f;
        // The radius is the larger of step.targetRadius in dp and half the target's larger side; a
        // 200 px wide button gets at least 100 px.
        targetRadius = Math.max(dp(step.targetRadius), Math.max(target.getWidth(), target.getHeight()) / 2f);
        outerRadius = targetRadius * 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        locateTarget();
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
        canvas.drawCircle(centerX, centerY, targetRadius, targetPaint);
        // Skipped for an unmeasured target, since a bitmap needs a positive size.
        if (step.transparentTarget && step.tintTarget && step.target.getWidth() > 0 && step.target.getHeight() > 0) {
            // The target shows through the hole in the text colour, so it stands out.
            Bitmap image = Bitmap.createBitmap(step.target.getWidth(), step.target.getHeight(), Bitmap.Config.ARGB_8888);
            step.target.draw(new Canvas(image));
            Paint tint = new Paint();
            tint.setColorFilter(new PorterDuffColorFilter(textPaint.getColor(), PorterDuff.Mode.SRC_ATOP));
            // The copy is centred on the circle, which is the target's own centre, so it lies
            // exactly over the real view.
            canvas.drawBitmap(image, centerX - image.getWidth() / 2f, centerY - image.getHeight() / 2f, tint);
            image.recycle();
        }
        drawTitle(canvas);
    }

    /** The text goes below the target when it sits in the upper half, else above it. */
    private void drawTitle(Canvas canvas) {
        if (step.title == null) {
            return;
        }
        int margin = (int) dp(24);
        // The text is at most 360 dp wide and keeps 24 dp from each side. On a very narrow view it
        // falls to 1 px rather than to a negative width.
        int width = Math.max(1, Math.min(getWidth() - 2 * margin, (int) dp(360)));
        StaticLayout layout = StaticLayout.Builder.obtain(step.title, 0, step.title.length(), textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();
        // The text is centred on the target and then pushed inside the margins; near the left
        // edge, left becomes the margin.
        float left = Math.max(margin, Math.min(centerX - width / 2f, getWidth() - margin - width));
        float top = centerY < getHeight() / 2f
                ? centerY + targetRadius + dp(16)
                : centerY - targetRadius - dp(16) - layout.getHeight();
        canvas.save();
        canvas.translate(left, top);
        layout.draw(canvas);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            locateTarget();
            float dx = event.getX() - centerX;
            float dy = event.getY() - centerY;
            // The distance is compared as squares, so no square root is needed. A tap outside a
            // step that is not cancelable does nothing.
            if (dx * dx + dy * dy <= targetRadius * targetRadius) {
                builder.onTargetClicked(step);
            } else if (step.cancelable) {
                builder.onCanceled(step);
            }
        }
        // Every touch stays with the tutorial, so the screen below is not used meanwhile.
        return true;
    }
}
