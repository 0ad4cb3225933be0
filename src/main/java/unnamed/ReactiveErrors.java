/*
 * Groups unrelated static helpers for the stream and coroutine code, none of which keeps state of
 * its own. The only shared state touched is the watchdog queue in CleanupManager, which poll reads
 * and unlinks while the caller holds its lock.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Error handling for the reactive streams.
 */
public final class ReactiveErrors {

    private ReactiveErrors() {
    }

    /**
     * Rethrows errors that must never be swallowed (virtual machine errors such as out of memory,
     * ThreadDeath, linkage errors). Any other throwable returns, so the caller can route it on.
     */
    public static void reportError(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /**
     * Throws IllegalArgumentException with template filled in with arg (String.format) when
     * expression is false.
     */
    public static void checkArgument(Object arg, String template, boolean expression) {
        if (!expression) {
            // The message is formatted only on failure, so passing checks cost nothing extra.
            throw new IllegalArgumentException(String.format(template, arg));
        }
    }

    /**
     * The continuation to resume a coroutine step through. This program's coroutines run on the
     * thread that resumes them (no dispatcher wraps them), so that is the continuation itself.
     */
    public static Continuation2 toFuture(Continuation2 continuation) {
        return continuation;
    }

    /**
     * Takes the first due node off the watchdog's queue (CleanupManager.HEAD); call it with
     * CleanupManager.LOCK held. Returns null when nothing was due yet (after waiting up to the
     * first deadline), and HEAD itself when the queue stayed empty for the whole idle timeout.
     */
    public static CleanupManager poll() throws InterruptedException {
        CleanupManager head = CleanupManager.HEAD;
        // HEAD works as a sentinel whose next is the earliest node; a null HEAD is treated like an
        // empty queue.
        CleanupManager node = head == null ? null : head.next;
        if (node == null) {
            long start = System.nanoTime();
            // Waiting on CHANGED releases LOCK, so other threads can enqueue meanwhile; a signal
            // or a spurious wakeup ends the wait early.
            CleanupManager.CHANGED.await(CleanupManager.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            // The queue counts as idle only if the full timeout elapsed; an early wakeup counts as
            // not idle, and the caller polls again.
            boolean idle = System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(CleanupManager.IDLE_TIMEOUT_MILLIS);
            // The queue is checked again after the wait, because a node may have been added while
            // the lock was released.
            return (head == null || head.next == null) && idle ? head : null;
        }
        // Deadlines are nanoTime values, so their difference is what gets compared with zero.
        // Example: a deadline 5 ms ahead gives a wait of about 5,000,000 ns.
        long waitNanos = node.deadlineNanoTime - System.nanoTime();
        if (waitNanos > 0) {
            CleanupManager.CHANGED.await(waitNanos, TimeUnit.NANOSECONDS);
            // After a timed wait it returns null instead of the node, so the caller polls again
            // and picks up any earlier node added meanwhile.
            return null;
        }
        // The due node is unlinked from the front, and its next is cleared so it no longer
        // references the rest of the queue.
        head.next = node.next;
        node.next = null;
        return node;
    }
}
