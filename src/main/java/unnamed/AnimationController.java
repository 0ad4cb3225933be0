/*
 * A single callback that closes a fragment operation's animation, whether it ran to its end or was
 * cancelled.
 */
package unnamed;

/**
 * The animation of a fragment operation; finish is called when it ends, also when it is
 * cancelled.
 */
public interface AnimationController {
    void finish();
}
