package unnamed;

/**
 * A continuation that keeps the cancellable wrapper made for it, so MiscUtils.wrapValue can reuse
 * that wrapper instead of making a new one each time the computation suspends.
 */
public interface ReusableContinuation extends Continuation2 {
    /** The wrapper made earlier, or null. */
    ListenableV2 getListener();
}
