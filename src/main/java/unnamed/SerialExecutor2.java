/*
 * Runs submitted tasks one at a time on a delegate executor. Each execute wraps the task, appends
 * it to tasks under lock, and calls drainNext when active is null. drainNext polls the next
 * wrapper into active and hands it to the delegate, so a null active means nothing is in flight.
 * The modes differ in wrapper type and in where drainNext locks. Mode 2 casts the delegate to
 * DelegateExecutor, as the single-argument constructor supplies.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor2 implements Executor {
    public Runnable active;
    public final Executor delegate;
    public final int mode;
    public final ArrayDeque tasks;
    public final Object lock;

    @Override
    public final void execute(final Runnable runnable) {
        switch (this.mode) {
            case 0:
                this.scheduleTask(runnable);
                return;
            case 1:
                this.offerTask(runnable);
                return;
            default:
                synchronized (lock) {
                    this.tasks.add(new RemoveTask(this, 4, runnable));
                    if (this.active == null) {
                        this.drainNext();
                    }
                }
        }
    }

    private final void scheduleTask(final Runnable runnable) {
        synchronized (lock) {
            this.tasks.add(new TaskWrapper(19, this, runnable, false));
            if (this.active == null) {
                this.drainNext();
            }
        }
    }

    private final void offerTask(Runnable runnable) {
        // Calling getClass on the argument makes a null task fail with NullPointerException before
        // anything is queued.
        runnable.getClass();
        synchronized (lock) {
            this.tasks.offer(new RemoveTask(runnable, 28, this));
            if (this.active == null) {
                this.drainNext();
            }
        }
    }

    private final void runNext() {
        synchronized (lock) {
            // An empty queue leaves active null, which lets the next execute restart draining.
            final Runnable runnable2 = this.active = (Runnable) tasks.poll();
            if (runnable2 != null) {
                delegate.execute(this.active);
            }
        }
    }

    public boolean hasQueuedTasks() {
        synchronized (lock) {
            // Only waiting tasks count; the one in active has already been polled off the queue.
            return !tasks.isEmpty();
        }
    }

    public final void drainNext() {
        switch (mode) {
            // Mode 0 polls without taking lock here, so callers must already hold it, as
            // scheduleTask does.
            case 0:
                this.active = (Runnable) tasks.poll();
                if (active != null) {
                    delegate.execute(this.active);
                }
                break;
            case 1:
                runNext();
                break;
            default:
                synchronized (lock) {
                    this.active = (Runnable) tasks.poll();
                    if (active != null) {
                        ((DelegateExecutor) delegate).execute(active);
                    }
                }
        }
    }

    public SerialExecutor2(final DelegateExecutor executor2) {
        this.mode = 2;
        this.lock = new Object();
        this.tasks = new ArrayDeque();
        this.delegate = executor2;
    }

    public SerialExecutor2(final Executor executor, final int n) {
        this.mode = n;
        switch (n) {
            case 1: {
                // A null delegate is rejected for mode 1 with NullPointerException.
                executor.getClass();
                this.delegate = executor;
                this.tasks = new ArrayDeque();
                this.lock = new Object();
                break;
            }
            default: {
                this.delegate = executor;
                this.tasks = new ArrayDeque();
                this.lock = new Object();
                break;
            }
        }
    }
}
