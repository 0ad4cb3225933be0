/*
 * Runs queued tasks one at a time on demand and decides when to call shutdown from a packed count
 * of two kinds of holders.
 */
package unnamed;

public abstract class RefCountedTaskQueue extends TaskExecutorBase {
    // a true flag counts in the upper 32 bits, a false one in the lower bits
    public long timeout;
    public boolean repeating;
    public ItemList queue;

    public abstract void shutdown();

    public final boolean runNext() {
        QueuedTask runnable;
        if (this.queue == null) {
            runnable = null;
        } else {
            // A queue that is empty or was never created makes runNext return false without
            // running anything.
            Object next = this.queue.isEmpty() ? null : this.queue.removeFirst();
            runnable = (QueuedTask) next;
        }
        if (runnable == null) {
            return false;
        }
        runnable.run();
        return true;
    }

    public final void enqueue(QueuedTask task) {
        if (this.queue == null) {
            this.queue = new ItemList();
        }
        this.queue.addLast(task);
    }

    public final void acquire(boolean isProducer) {
        // Two acquire(true) calls and one acquire(false) give 2*4294967296+1. Two release calls
        // then leave 1, which is above zero, so shutdown is not called.
        this.timeout += isProducer ? 4294967296L : 1;
        if (!isProducer) {
            this.repeating = true;
        }
    }

    public final void release() {
        this.timeout -= 4294967296L;
        if (this.timeout <= 0 && this.repeating) {
            shutdown();
        }
    }
}
