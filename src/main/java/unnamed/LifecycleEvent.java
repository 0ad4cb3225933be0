/*
 * Mirrors the androidx lifecycle events and maps each one to the state it leads to. Conversions to
 * and from androidx go by constant name.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

/**
 * The events that move a lifecycle from one state to the next, as the androidx events of the
 * same name. ON_ANY stands for every event in an observer's annotation and is never sent itself.
 */
public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;

    /** The state a lifecycle is in right after this event. */
    public LifecycleState getTargetState() {
        switch (this) {
            case ON_CREATE:
            // Stopping falls back to CREATED and pausing falls back to STARTED, one step below
            // where the matching start or resume led.
            case ON_STOP:
                return LifecycleState.CREATED;
            case ON_START:
            case ON_PAUSE:
                return LifecycleState.STARTED;
            case ON_RESUME:
                return LifecycleState.RESUMED;
            case ON_DESTROY:
                return LifecycleState.DESTROYED;
            default:
                // Asking ON_ANY for a target state throws, since it names no single move.
                throw new IllegalArgumentException(this + " has no target state");
        }
    }

    /** The androidx event of the same name. */
    public Lifecycle.Event toEvent() {
        return Lifecycle.Event.valueOf(name());
    }

    /** The event of the same name as an androidx event. */
    public static LifecycleEvent from(Lifecycle.Event event) {
        return valueOf(event.name());
    }
}
