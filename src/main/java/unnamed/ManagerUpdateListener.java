/*
 * Runs once per frame for an AnimatorManager. It snapshots the manager's targets, reads the raw
 * and interpolated fractions, and moves every node's property from its start value towards its
 * target value.
 */
package unnamed;

import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Moves every property an AnimatorManager animates on each frame: from the value it started at
 * (ValueHolder.value) towards the node's target value. A node with its own interpolator uses the
 * raw fraction through it; the others use the animator's interpolated value.
 */
public final class ManagerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatorManager manager;
    public final int kind;
    /** Scratch list for the holders of one frame, reused so a frame allocates nothing. */
    public final ArrayList<Object> frameHolders;

    public ManagerUpdateListener(AnimatorManager manager, int kind, ArrayList<Object> frameHolders) {
        this.manager = manager;
        this.kind = kind;
        this.frameHolders = frameHolders;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Refilled from manager.targets each frame, so targets added or removed between frames are
        // picked up. The loop iterates the copy, not manager.targets itself.
        frameHolders.clear();
        frameHolders.addAll(manager.targets);
        float fraction = animation.getAnimatedFraction();
        // The animator must produce Float values; any other type throws ClassCastException here.
        float interpolated = (Float) animation.getAnimatedValue();
        for (Object item : frameHolders) {
            ValueHolder holder = (ValueHolder) item;
            ObjectAnimatorNode node = holder.node;
            // holder.value is used as the start when it is set, and node.startValue otherwise.
            float start = holder.value != null ? holder.value : node.startValue;
            float f = node.interpolator != null ? node.interpolator.getInterpolation(fraction) : interpolated;
            // Linear blend: for example, start 0, target 100 and f 0.25 give 25. An interpolator
            // that overshoots gives f outside 0 to 1, and the value then passes beyond the target
            // or below the start.
            float value = start + (node.targetValue - start) * f;
            // node.value keeps the last value written, and it is updated before the property is
            // set.
            node.value = value;
            node.property.set(node.target, value);
        }
    }
}
