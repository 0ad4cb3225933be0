package unnamed;

/**
 * Lets callers get the Behavior attached to an implementing object.
 */
public interface BehaviorHolder {
    public Behavior getBehavior();
}
