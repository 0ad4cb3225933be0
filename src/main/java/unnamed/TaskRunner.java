/*
 * Queues Runnables and drains them on the caller's thread, in the order they were added.
 */
package unnamed;

import java.util.ArrayDeque;

/** A queue of tasks run one after another, in the order they were added. */
public final class TaskRunner {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public final synchronized void add(Runnable task) {
        tasks.add(task);
    }

    /** Runs every queued task, including ones added while running. */
    public static void runTasks(TaskRunner runner) {
        while (true) {
            Runnable next;
            // The lock covers only the poll, so a running task can call add without waiting; the
            // loop ends once poll finds the queue empty.
            synchronized (runner) {
                next = runner.tasks.poll();
            }
            if (next == null) {
                return;
            }
            next.run();
        }
    }
}
