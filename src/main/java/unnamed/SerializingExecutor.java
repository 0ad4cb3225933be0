/*
 * Runs each submitted task on the calling thread. A task submitted while another is running is
 * queued instead. The first caller drains the queue after its own task, so nested submissions run
 * in order after the current one. running and queue are plain fields with no lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SerializingExecutor
implements Executor {
    public static final Logger log;
    public ArrayDeque queue;
    public boolean running;

    static {
        log = Logger.getLogger(SerializingExecutor.class.getName());
    }

    public final void drainQueue() {
        while (true) {
            // Tasks added while draining land in the same queue and are picked up in this loop,
            // which stops only once poll finds it empty.
            Runnable runnable = (Runnable)this.queue.poll();
            if (runnable == null) break;
            try {
                runnable.run();
                continue;
            }
            catch (Throwable throwable) {
                Logger logger = log;
                Level level = Level.SEVERE;
                String message = "Exception while executing runnable " + runnable;
                logger.log(level, message, throwable);
            }
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        Checks.checkNotNull(runnable, "'task' must not be null.");
        boolean bl = this.running;
        // Not running: run the task now. Running: fall through and queue it for the outer call to
        // drain.
        if (!bl) {
            this.running = true;
            try {
                runnable.run();
            }
            catch (Throwable throwable) {
                try {
                    log.log(Level.SEVERE, "Exception while executing runnable " + runnable, throwable);
                }
                finally {
                    // The queue is drained and running cleared even when the first task threw;
                    // otherwise later tasks would queue forever.
                    ArrayDeque arrayDeque = this.queue;
                    if (arrayDeque != null) {
                        this.drainQueue();
                    }
                    this.running = false;
                }
                return;
            }
            ArrayDeque arrayDeque = this.queue;
            if (arrayDeque != null) {
                this.drainQueue();
            }
            this.running = false;
            return;
        }
        ArrayDeque arrayDeque = this.queue;
        if (arrayDeque == null) {
            // The queue is created on the first nested submission, with an initial capacity of 4.
            arrayDeque = new ArrayDeque(4);
            this.queue = arrayDeque;
        }
        this.queue.add(runnable);
    }
}
