/*
 * Dispatches lifecycle events to annotated methods by reflection. Each androidx event is mapped by
 * name to the program's LifecycleEvent, and the class's public methods are scanned for a matching
 * tag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A lifecycle observer whose methods say by a {@link RetainedTag} annotation which event they
 * handle, e.g. {@code @RetainedTag(LifecycleEvent.ON_START) public void LibOnStart()}. On each
 * event every public no-argument method tagged with that event (or with ON_ANY) is called.
 */
public interface LifecycleComponent extends LifecycleEventObserver {

    @Override
    default void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        LifecycleEvent current = LifecycleEvent.from(event);
        // getMethods also returns inherited public methods, in no fixed order, so several matching
        // methods may run in any order; the scan is repeated on every event.
        for (Method method : getClass().getMethods()) {
            RetainedTag tag = method.getAnnotation(RetainedTag.class);
            if (tag == null || method.getParameterTypes().length != 0) {
                continue;
            }
            if (tag.value() == current || tag.value() == LifecycleEvent.ON_ANY) {
                try {
                    method.invoke(this);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // A runtime exception from the handler is rethrown as it was; a checked
                    // exception or an error is wrapped in IllegalStateException.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            }
        }
    }
}
