/*
 * Producer side of a ReviewTask: it completes the task with a result or an exception, and only the
 * first completion counts.
 */
package unnamed;

public final class TaskSource<TResult> {
    public final ReviewTask<TResult> task = new ReviewTask<>();

    public final void setException(Exception exception) { task.setException(exception); }

    public final void setResult(TResult result) { task.setResult(result); }

    /**
     * Returns false when the task was already complete; a null exception fails the precondition
     * check before the lock is taken.
     */
    public final boolean trySetException(Exception exception) {
        ReviewTask<TResult> task = this.task;
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (task.lock) {
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.exception = exception;
        }
        // Listeners are flushed after the lock is released, so their code does not run while it is
        // held.
        task.listeners.flush(task);
        return true;
    }

    /**
     * Same first-wins rule as trySetException, but a second call is silently ignored.
     */
    public final void trySetResult(TResult result) {
        ReviewTask<TResult> task = this.task;
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.result = result;
        }
        task.listeners.flush(task);
    }
}
