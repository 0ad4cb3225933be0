/*
 * Adapts a Runnable to a TimedTask that carries a submit time and logger; running the task just
 * runs the wrapped action.
 */
package unnamed;

public final class ScheduledRunnableTask extends TimedTask {
    public final Runnable action;

    public ScheduledRunnableTask(Runnable runnable, long submitTime, Logger5 logger) {
        super(submitTime, logger);
        this.action = runnable;
    }

    @Override
    public final void run() {
        this.action.run();
    }

    @Override
    public final String toString() {
        // Identifies the action by simple class name and CornerTreatment.identityHex value, then
        // adds submit time and logger.
        return "Task[" + this.action.getClass().getSimpleName() + "@" + CornerTreatment.identityHex(this.action) + ", " + this.submitTime + ", " + this.logger + "]";
    }
}
