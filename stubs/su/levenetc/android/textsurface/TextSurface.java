/*
 * Draws the added lines centred across and down the view, each with its own paint kept at the same
 * index in a second list; play() runs a progress value from 0 to 1 that fades and slides the lines
 * in one after another, and reset() cancels the run and empties both lists.
 */
package su.levenetc.android.textsurface;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TextSurface library (su.levenetc.android.textsurface), which no registry
 * serves. A small working view with only the members the app calls: lines of text are added,
 * then play() fades and slides them in one after another, centred on the view.
 */
public class TextSurface extends View {

    private final List<String> texts = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private ValueAnimator animator;
    /** 0 before play(); each line takes 1 / lineCount of the run, in order. */
    private float progress;

    public TextSurface(Context context) {
        super(context);
    }

    /** Adds a line below the ones added before; the paint gives its font, size and colour. */
    public void addText(String text, Paint paint) {
        texts.add(text);
        paints.add(paint);
        invalidate();
    }

    /** The lines added so far, top to bottom. */
    public List<String> getTexts() {
        return new ArrayList<>(texts);
    }

    /** Runs the animation over durationMs, from nothing shown to every line in place. */
    public void play(long durationMs) {
        // Unlike the library, whose play takes animation objects built for each text, this takes
        // only a duration.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops any animation and removes every line. */
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        texts.clear();
        paints.clear();
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = texts.size();
        if (count == 0) {
            return;
        }
        float totalHeight = 0;
        for (Paint paint : paints) {
            totalHeight += paint.getFontSpacing();
        }
        float y = (getHeight() - totalHeight) / 2f;
        for (int i = 0; i < count; i++) {
            Paint paint = paints.get(i);
            y += paint.getFontSpacing();
            // This line's share of the run, 0..1.
            float local = Math.max(0f, Math.min(1f, progress * count - i));
            if (local <= 0f) {
                continue;
            }
            Paint drawPaint = new Paint(paint);
            drawPaint.setAlpha((int) (paint.getAlpha() * local));
            float width = drawPaint.measureText(texts.get(i));
            // Slides up into place by one line height while it fades in.
            float offset = (1f - local) * paint.getFontSpacing();
            canvas.drawText(texts.get(i), (getWidth() - width) / 2f, y + offset - paint.descent(), drawPaint);
        }
    }
}
