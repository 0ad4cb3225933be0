/*
 * Routes each androidx lifecycle event to the matching one of six methods, so an implementation
 * handles events by overriding methods rather than switching on the event itself.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle observer with one method per event, like androidx's DefaultLifecycleObserver. It
 * observes an androidx Lifecycle (e.g. ProcessOwner.instance.registry) and routes each event to
 * the matching method. The owner is passed when it is a LifecycleProvider, otherwise null.
 */
public interface LifecycleCallbacks extends LifecycleEventObserver {

    void onCreate(LifecycleProvider owner);

    void onStart(LifecycleProvider owner);

    void onResume(LifecycleProvider owner);

    void onPause(LifecycleProvider owner);

    void onStop(LifecycleProvider owner);

    void onDestroy(LifecycleProvider owner);

    @Override
    default void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Implementations must accept a null owner, which they get whenever the lifecycle's owner
        // is not a LifecycleProvider.
        LifecycleProvider owner = source instanceof LifecycleProvider ? (LifecycleProvider) source : null;
        switch (event) {
            case ON_CREATE:
                onCreate(owner);
                break;
            case ON_START:
                onStart(owner);
                break;
            case ON_RESUME:
                onResume(owner);
                break;
            case ON_PAUSE:
                onPause(owner);
                break;
            case ON_STOP:
                onStop(owner);
                break;
            case ON_DESTROY:
                onDestroy(owner);
                break;
            // ON_ANY, the only other androidx event, calls none of the six methods.
            default:
                break;
        }
    }
}
