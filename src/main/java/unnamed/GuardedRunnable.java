/*
 * Carries a task together with the objects it runs for. The constructor fills target and
 * controller from one argument. running starts false and is shared by whoever holds this object.
 * runnable is left for the caller to set after construction.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task holder whose use depends on kind. As a guard (DispatchRunnable3 kind 27) it wraps
 * runnable with the running flag, which is set while a run is pending and cleared after it; as a
 * controller's task (DelayedPopupController) controller is the owner that posted it.
 */
public final class GuardedRunnable {
    public final int kind;
    public final Object target;
    /** An AtomicBoolean: true from scheduling until the wrapped runnable has finished. */
    public final Object running = new AtomicBoolean(false);
    /** The Runnable run under the guard. */
    public Object runnable;
    /** The controller this task belongs to; kind 28 tasks are made with it as target. */
    public Object controller;

    public GuardedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        // controller starts out equal to target. It is not final, so it may be replaced after
        // construction.
        this.controller = target;
    }
}
