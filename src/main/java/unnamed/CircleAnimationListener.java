/*
 * Drives HighlightView animation frames: the constructor's mode picks a behaviour for each
 * progress value, and completion starts the view's next animator. The drawing modes write radii
 * and alphas into the view's fields, recompute its bounds and redraw only those bounds.
 */
package unnamed;

import android.graphics.Path;

public final class CircleAnimationListener implements CompletionListener, ProgressListener {
    /**
     * 1 pulses, 2 forwards progress to sizeListener, and any other value runs the outer-ring
     * branch.
     */
    public final int mode;
    public final HighlightView view;

    public CircleAnimationListener(HighlightView option, int before) {
        this.mode = before;
        this.view = option;
    }

    @Override
    public void onComplete() {
        HighlightView option = this.view;
        option.nextAnimator.start();
        option.started = true;
    }

    @Override
    public void onProgress(float f) {
        float f2 = 1;
        float min, f3, f4;
        switch (mode) {
            default:
                // The ring finishes by f = 0.5: at f = 0.25 min is 0.5, so outerRadius is 1.1
                // times full and outerAlpha 122; from then on it rests at 1.2 times full with
                // alpha 0.
                min = 2 * f;
                min = Math.min(f2, min);
                view.outerRadius = view.fullOuterRadius * (min * 0.2f + f2);
                view.outerAlpha = (int) (0.96f * (f2 - min) * 255.0f);
                view.outerPath.reset();
                Path path = view.outerPath;
                int[] iArr = view.outerCenter;
                path.addCircle(iArr[0], iArr[1], view.outerRadius, Path.Direction.CW);
                // Target shrinks and pulse grows over the whole run; f = 0.25 gives 0.75 and 1.25
                // times base.
                f4 = f2 - f;
                f3 = view.baseRadius;
                view.targetRadius = f4 * f3;
                view.targetAlpha = (int) (255.0f * f4);
                view.pulseRadius = (f2 + f) * f3;
                view.pulseAlpha = (int) (view.pulseAlpha * f4);
                view.contentAlpha = (int) (255.0f * (f2 - min));
                view.updateBounds();
                view.invalidate(view.dirtyBounds);
                if (view.outlineProvider != null)
                    view.invalidateOutline();
                return;
            case 1:
                float f6 = 0.0f;
                // The pulse only moves in the second half: at f = 0.75 f6 is 0.5, so pulseRadius
                // is 1.5 base and pulseAlpha 127.
                if (f >= 0.5f) {
                    f6 = (f - 0.5f) / 0.5f;
                }
                f3 = view.baseRadius;
                view.pulseRadius = (f6 + 1.0f) * f3;
                view.pulseAlpha = (int) ((1.0f - f6) * 255.0f);
                // Peaks at base plus pulseAmplitude when f is 0.5, and is back to base at 0 and 1.
                view.targetRadius = (f < 0.5f ? f / 0.5f : (1.0f - f) / 0.5f) * view.pulseAmplitude + f3;
                f4 = view.outerRadius;
                min = view.fullOuterRadius;
                if (f4 != min)
                    view.outerRadius = min;
                view.updateBounds();
                view.invalidate(view.dirtyBounds);
                if (view.outlineProvider != null)
                    view.invalidateOutline();
                return;
            case 2:
                this.view.sizeListener.onProgress(f);
                return;
        }
    }
}
