/*
 * Animator listener that maps each frame's animated fraction linearly onto two ranges. One result
 * goes to the target's setAnimatedValue, and the other becomes the alpha of its fadeView.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class FractionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final TouchListener2 target;
    public final float startValue;
    public final float deltaValue;
    public final float startAlpha;
    public final float deltaAlpha;

    public FractionAnimatorListener(final TouchListener2 target, final float startValue,
                             final float deltaValue, final float startAlpha, final float deltaAlpha) {
        this.target = target;

        this.startValue = startValue;
        this.deltaValue = deltaValue;

        this.startAlpha = startAlpha;
        this.deltaAlpha = deltaAlpha;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Uses the interpolated fraction, which runs 0 to 1 in a plain run, so the value moves
        // from startValue to startValue + deltaValue; for example start 10, delta 20 at fraction
        // 0.25 gives 15.
        final float value = valueAnimator.getAnimatedFraction() * this.deltaValue + this.startValue;
        final float alpha = valueAnimator.getAnimatedFraction() * this.deltaAlpha + this.startAlpha;
        target.setAnimatedValue(value);
        target.fadeView.setAlpha(alpha);
    }
}
