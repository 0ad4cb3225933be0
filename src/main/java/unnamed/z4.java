/*
 * Builds and starts one ObjectAnimator per view and keeps a static weak map from each view to its
 * running animator. Each c call appends a holder and then resets the animator's values to all
 * holders so far. h cancels any earlier animator for the view before registering the new one in
 * the map. The weak keys let an entry go once its view is no longer referenced, without d being
 * called.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * A small property animation on one view: a(view) starts a builder, c(property, value) adds a
 * target value, g(ms) sets the duration, e() gives the underlying animator (for repeat settings)
 * and h() starts it. Only one animation runs per view: h() cancels the one before it and d(view)
 * cancels it from outside.
 */
public final class z4 {
    /** The running animation of each view, so d() and h() can cancel it. */
    public static final WeakHashMap running = new WeakHashMap();

    public final View view;
    public final ObjectAnimator animator;
    public final ArrayList holders = new ArrayList();

    public z4(View view) {
        this.view = view;
        this.animator = new ObjectAnimator();
        this.animator.setTarget(view);
    }

    /** Starts a new animation builder for view. */
    public static z4 a(View view) {
        return new z4(view);
    }

    /** Animates property from its current value to value. */
    public final z4 c(Property property, float value) {
        holders.add(PropertyValuesHolder.ofFloat(property, value));
        // For example, c(ALPHA, 0) followed by c(TRANSLATION_Y, 50) leaves the animator with both
        // holders, so both properties move in the one animation.
        animator.setValues((PropertyValuesHolder[]) holders.toArray(new PropertyValuesHolder[0]));
        return this;
    }

    /** Cancels the animation running on view, if any; the view keeps its current values. */
    public static void d(View view) {
        if (view == null) return;
        // The entry is removed before the animator is cancelled, so the map never keeps an
        // animator that was cancelled from here.
        ValueAnimator current = (ValueAnimator) running.remove(view);
        if (current != null) current.cancel();
    }

    /** The animator itself, for repeat count and mode. */
    public final ValueAnimator e() {
        return animator;
    }

    /** Sets the duration in milliseconds. */
    public final z4 g(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** Starts the animation, cancelling the one running on the same view. */
    public final void h() {
        d(view);
        running.put(view, animator);
        animator.start();
    }
}
