/*
 * Runs each submitted task immediately on the calling thread through a single enum instance, so
 * execute returns only after the task has finished.
 */
package unnamed;

import java.util.concurrent.Executor;

/** An executor that runs each task at once on the calling thread (Guava's directExecutor). */
public enum FutureExecutors implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
