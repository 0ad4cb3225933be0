/*
 * Holds one animated property of one target and writes interpolated values into it through the
 * Property. apply maps a run fraction through the node's interpolator if there is one, then moves
 * linearly between the start and target values and sets the result on the target.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.util.Property;

/**
 * One property animation queued on an AdditiveAnimator: the target and property, the start and
 * target values, and the interpolator it runs with (null: the animator's own).
 */
public final class ObjectAnimatorNode {
    public final Object target;
    /** The object the animation is filed under in the animator's value map: the target. */
    public final Object key;
    public final Property property;
    public final String propertyName;
    public final float startValue;
    public final float targetValue;
    /** The value the property has reached; starts at the start value. */
    public Float value;
    public TimeInterpolator interpolator;
    /** The holder AnimatorManager.applyAll made for this node on its target's state. */
    public ValueHolder valueHolder;

    public ObjectAnimatorNode(Object target, Property property, float startValue, float targetValue) {
        this.target = target;
        this.key = target;
        this.property = property;
        this.propertyName = property.getName();
        this.startValue = startValue;
        this.targetValue = targetValue;
        this.value = startValue;
    }

    /** The value at fraction 0..1 of the run, after the node's interpolator if it has one. */
    @SuppressWarnings("unchecked")
    public final void apply(float fraction) {
        float f = interpolator != null ? interpolator.getInterpolation(fraction) : fraction;
        // For example, start 10, target 30 and fraction 0.25 with no interpolator give 10 + 20 *
        // 0.25 = 15, which is stored in value and set on the target.
        value = startValue + (targetValue - startValue) * f;
        property.set(target, value);
    }
}
