/*
 * value stays null until applyAll fills it, so a null value means the animation has not begun.
 */
package unnamed;

/**
 * One queued property animation of an AnimatorManager and the value it starts from, which
 * AnimatorManager.applyAll fills in when the animation begins.
 */
public final class ValueHolder {
    public final ObjectAnimatorNode node;
    public Float value;

    public ValueHolder(ObjectAnimatorNode node) {
        this.node = node;
    }
}
