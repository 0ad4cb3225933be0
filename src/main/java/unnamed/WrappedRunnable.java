/*
 * Pairs a Runnable with a kind, and the kind decides how the thread is set up before the task
 * runs.
 */
package unnamed;

import android.os.Process;

/**
 * Prepares the thread, then runs the wrapped Runnable. Kind 0 (the thread that clears Glide's
 * active resources) lowers the thread to background priority first.
 */
public final class WrappedRunnable implements Runnable {
    public final Runnable runnable;
    public final int kind;

    public WrappedRunnable(Runnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only kind 0 changes the priority; every other kind runs the task on the thread as it is.
        if (this.kind == 0) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }
        this.runnable.run();
    }
}
