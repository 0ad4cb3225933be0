/*
 * Carries a status that is not OK plus its progress state. start may run only once: it hands the
 * error to every callback in array order and then passes the error, the progress and a new
 * ResultInfo to the dispatcher.
 */
package unnamed;

public final class FailedTaskResult extends BaseResult {
    public boolean started;
    public final PendingTask error;
    public final ProgressState progress;
    public final ResultCallback[] callbacks;

    public FailedTaskResult(PendingTask status, ProgressState progressState, ResultCallback[] callbacks) {
        Checks.checkArgument("error must not be OK", !status.isOk());
        this.error = status;
        this.progress = progressState;
        this.callbacks = callbacks;
    }

    @Override
    public final void describe(FieldWriter fieldWriter) {
        fieldWriter.put(this.error, "error");
        fieldWriter.put(this.progress, "progress");
    }

    @Override
    public final void start(ResultDispatcher resultDispatcher) {
        // started is set before any callback runs, so a second start, even one made from inside a
        // callback, fails the state check.
        Checks.checkState("already started", !this.started);
        this.started = true;
        for (ResultCallback resultCallback : this.callbacks) {
            resultCallback.onResult(this.error);
        }
        resultDispatcher.dispatch(this.error, this.progress, new ResultInfo());
    }

    public FailedTaskResult(PendingTask status, ResultCallback[] callbacks) {
        // Uses ProgressState.PROCESSED when no progress state is given.
        this(status, ProgressState.PROCESSED, callbacks);
    }
}
