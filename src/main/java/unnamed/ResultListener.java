/*
 * Callback interface with deliver, taking a TutorialStep, and an argument-free reset.
 */
package unnamed;

public interface ResultListener {

    void deliver(TutorialStep state);

    void reset();
}
