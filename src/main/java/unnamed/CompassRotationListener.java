/*
 * Rotates the compass image on each animation frame, reading the start angle and the signed turn
 * from the fragment every time.
 */
package unnamed;

import android.animation.ValueAnimator;

/**
 * Turns the compass face of WidgetFragment2 as its rotate animator runs: from the angle shown when
 * the turn began (targetAngle) by the signed turn to the new heading (compassAngle), which the
 * GPS receiver computed before starting the animator.
 */
public final class CompassRotationListener implements ValueAnimator.AnimatorUpdateListener {
    public final WidgetFragment2 fragment;

    public CompassRotationListener(WidgetFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (fragment.faceImage == null) return;
        // The animated value is cast to Float, so the animator must animate floats; an int
        // animator would make this cast throw ClassCastException.
        float fraction = (Float) animator.getAnimatedValue();
        // For an animator running from 0f to 1f, a start of 350 and a turn of 20 move the face
        // from 350 to 370, which View draws the same as 10.
        fragment.faceImage.setRotation((float) (fragment.targetAngle + fragment.compassAngle * fraction));
    }
}
