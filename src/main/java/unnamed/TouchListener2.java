/*
 * Turns touches on a view into a swipe-to-dismiss gesture. A DOWN starts velocity tracking only
 * when the callbacks allow dismissal. A MOVE decides whether the gesture has become a horizontal
 * swipe, then drags and fades the view. An UP either slides the view out or slides it back.
 * animateTo moves the view only through getAnimatedValue and setAnimatedValue, so a subclass can
 * move something other than the translation. The tracker, the down point and the swiping flag are
 * reset after every UP or CANCEL.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user swipe fadeView sideways to dismiss it: the view follows the finger and fades;
 * released past half its width (or flung fast enough) it slides out and the callbacks are told,
 * otherwise it slides back.
 */
public class TouchListener2 implements View.OnTouchListener {

    /** Decides whether the view may be dismissed and hears when it was. */
    public interface DismissCallbacks {
        boolean canDismiss();

        void onDismiss(View view);
    }

    public final View fadeView;
    public final DismissCallbacks callbacks;
    public final int slop;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;
    public final long animationTime;
    /**
     * Starts at 1 so the divisions by the width cannot divide by zero before the view is measured.
     * onTouch replaces it with the real width.
     */
    public int viewWidth = 1;
    public float downX;
    public float downY;
    public boolean swiping;
    public int swipingSlop;
    public VelocityTracker velocityTracker;
    /**
     * The drag offset of the current gesture. onTouch adds it to each event's local x, so the
     * event reads as if the view had not moved. The deltas use raw coordinates and are not
     * affected.
     */
    public float translationX;

    public TouchListener2(View view, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        this.slop = vc.getScaledTouchSlop();
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.animationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.fadeView = view;
        this.callbacks = callbacks;
    }

    /** The horizontal offset of the dragged view; subclasses that move a window override both. */
    public float getAnimatedValue() {
        return fadeView.getTranslationX();
    }

    public void setAnimatedValue(float value) {
        fadeView.setTranslationX(value);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        event.offsetLocation(translationX, 0);
        // A width below 2 means the width was never read (the initial 1) or the view was
        // unmeasured (0), so it is read again on each event until it is real.
        if (viewWidth < 2) {
            viewWidth = fadeView.getWidth();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getRawX();
                downY = event.getRawY();
                // Without a tracker, later MOVE, UP and CANCEL events are ignored, so a view that
                // may not be dismissed never swipes.
                if (callbacks.canDismiss()) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // Returning false leaves the DOWN to the view itself, so its taps still work until
                // a swipe begins.
                return false;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Distance is checked before speed. On a 400 px wide view, a release 250 px to the
                // left dismisses to the left whatever the velocity.
                if (Math.abs(deltaX) > viewWidth / 2f && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && swiping) {
                    // a fling counts only in the direction of the drag
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // The direction comes from the velocity; when dismiss is true, it matches the
                    // direction of the drag.
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                if (dismiss) {
                    animateTo(dismissRight ? viewWidth : -viewWidth, 0f, true);
                } else if (swiping) {
                    animateTo(0f, 1f, false);
                }
                // Setting the tracker to null here is what makes events before the next DOWN be
                // ignored.
                velocityTracker.recycle();
                velocityTracker = null;
                translationX = 0;
                downX = 0;
                downY = 0;
                swiping = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                animateTo(0f, 1f, false);
                velocityTracker.recycle();
                velocityTracker = null;
                translationX = 0;
                downX = 0;
                downY = 0;
                swiping = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // A swipe starts once the finger has moved sideways more than the slop and
                // vertically less than half as far. With a slop of 16, a move of 20 px right and 8
                // px down starts it; 20 right and 12 down does not.
                if (Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // The view is drawn slop pixels behind the finger, in the direction of the
                    // drag, so it does not jump when the swipe begins.
                    swipingSlop = deltaX > 0 ? slop : -slop;
                    // the view under the finger stops getting this gesture
                    fadeView.getParent().requestDisallowInterceptTouchEvent(true);
                    // A copy of this event, turned into a cancel, is sent to the view so that it
                    // drops any press or click it had started.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                            | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    fadeView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (swiping) {
                    translationX = deltaX;
                    setAnimatedValue(deltaX - swipingSlop);
                    // Opacity falls linearly to 0 at half the width. At 100 px on a 400 px view it
                    // is 1 - 200/400 = 0.5, clamped into 0..1.
                    fadeView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /** Slides to the offset and alpha; a dismissing slide tells the callbacks at its end. */
    public void animateTo(float endValue, float endAlpha, final boolean dismissing) {
        // The animator runs from 0 to 1. FractionAnimatorListener gets the start values and the
        // distances still to cover, so the slide starts from wherever the drag left the view.
        float startValue = getAnimatedValue();
        float startAlpha = fadeView.getAlpha();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationTime);
        animator.addUpdateListener(new FractionAnimatorListener(this, startValue, endValue - startValue, startAlpha, endAlpha - startAlpha));
        if (dismissing) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    callbacks.onDismiss(fadeView);
                }
            });
        }
        animator.start();
    }
}
