/*
 * Runs a task and, whether it returns or throws, then disposes or shuts down the executor it was
 * given.
 */
package unnamed;

/**
 * A Runnable that disposes its worker once it has run.
 */
public final class CancellableRunnable implements Disposable, Runnable {

    public final Runnable task;

    public final AbstractScheduledExecutor shutdownTarget;

    /**
     * Set only while run is executing, so dispose can tell a call from the task's own thread apart
     * from any other caller.
     */
    public Thread worker;

    public CancellableRunnable(Runnable task, AbstractScheduledExecutor shutdownTarget) {
        this.task = task;
        this.shutdownTarget = shutdownTarget;
    }

    @Override
    public void run() {
        worker = Thread.currentThread();
        try {
            task.run();
        } finally {
            dispose();
            worker = null;
        }
    }

    @Override
    public void dispose() {
        // From the running thread with a ShutdownExecutor, the executor is shut down at most once
        // through its disposed flag; every other case delegates to the target's dispose.
        if (worker == Thread.currentThread() && shutdownTarget instanceof ShutdownExecutor) {
            ShutdownExecutor exec = (ShutdownExecutor) shutdownTarget;
            if (!exec.disposed) {
                exec.disposed = true;
                exec.executor.shutdown();
            }
        } else {
            shutdownTarget.dispose();
        }
    }
}
