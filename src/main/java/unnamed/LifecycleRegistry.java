/*
 * Wraps androidx's registry so that every state change, whether by event or set directly, is first
 * copied into the program's own enum and then passed to androidx, which notifies the observers.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * The program's lifecycle registry: an androidx LifecycleRegistry that also keeps its current
 * state in the field {@link #state}, as the program's own LifecycleState, for callers that compare
 * it directly. Observers are androidx observers (the program's LifecycleComponent and
 * LifecycleCallbacks are such observers).
 */
public class LifecycleRegistry extends androidx.lifecycle.LifecycleRegistry {

    /**
     * The current state. It is set before the observers hear of a change, so an observer that
     * reads it while handling an event sees the state that event leads to.
     */
    public LifecycleState state = LifecycleState.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        super(owner);
    }

    /** Moves to the state after the given event and tells the observers. */
    public void handleLifecycleEvent(LifecycleEvent event) {
        handleLifecycleEvent(event.toEvent());
    }

    @Override
    public void handleLifecycleEvent(Lifecycle.Event event) {
        // For example, ON_STOP has the androidx target state CREATED, which is converted by name
        // to LifecycleState.CREATED.
        this.state = LifecycleState.from(event.getTargetState());
        super.handleLifecycleEvent(event);
    }

    @Override
    public void setCurrentState(Lifecycle.State next) {
        // Direct sets are mirrored the same way, so the field also follows states that are set
        // without an event.
        this.state = LifecycleState.from(next);
        super.setCurrentState(next);
    }
}
