/*
 * Program-side copy of the androidx lifecycle states, declared in the same order so that ordinals
 * and comparisons agree with androidx.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

/**
 * The states a lifecycle passes through, in order: a component is INITIALIZED when made, CREATED
 * after onCreate, STARTED after onStart, RESUMED after onResume, and DESTROYED at its end. The
 * order matters: callers compare states with compareTo, and BackStackState saves them by ordinal.
 * Each state has the androidx state of the same name, which the registry keeps in step.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    /** The state of the same name as an androidx state. */
    public static LifecycleState from(Lifecycle.State state) {
        // Conversion is by name, and all five androidx state names have a match here.
        return valueOf(state.name());
    }
}
