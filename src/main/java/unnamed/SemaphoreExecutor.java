/*
 * Counts tasks passed to a shared serial executor, wrapping each in a RemoveTask. awaitPending
 * blocks until the semaphore yields one permit for each task submitted since the last wait.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

public final class SemaphoreExecutor implements Executor {
    public final Semaphore semaphore = new Semaphore(0);
    public int pendingCount = 0;

    public final void awaitPending() {
        try {
            // With nothing pending this acquires zero permits and returns at once. The count
            // resets only after all permits are taken.
            this.semaphore.acquire(this.pendingCount);
            this.pendingCount = 0;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Logger4.logError("Interrupted while waiting for background task", e);
            throw null;
        }
    }

    @Override
    public final void execute(Runnable command) {
        this.pendingCount++;
        AsyncExecutors.SERIAL_EXECUTOR.execute(new RemoveTask(this, 7, command));
    }
}
