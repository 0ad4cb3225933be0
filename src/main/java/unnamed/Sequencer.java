/*
 * Wraps a Stepper. The class only holds the callback and never calls advance itself.
 */
package unnamed;

/** Moves a step sequence on by one step each time it is run (DispatchRunnable3 kind 18). */
public final class Sequencer {
    public interface Stepper {
        void advance();
    }

    public final Stepper stepper;

    public Sequencer(Stepper stepper) {
        this.stepper = stepper;
    }
}
