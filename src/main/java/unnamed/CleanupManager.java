/*
 * Node type of a deadline-ordered cleanup queue, plus the static lock, condition and head that the
 * watchdog shares with the code that enqueues nodes. Subclasses override clean to do the actual
 * work.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One pending cleanup in the watchdog's queue: a node that is cleaned up once its deadline has
 * passed. The queue hangs off HEAD, a sentinel node, ordered by deadline. The watchdog thread
 * (PriorityThread mode 0) takes due nodes through ReactiveErrors.poll() and calls clean() on them;
 * when the queue stayed empty for IDLE_TIMEOUT_MILLIS, poll() hands back HEAD and the thread ends.
 * LOCK guards the queue and HEAD.
 */
public class CleanupManager {
    /**
     * CHANGED comes from this lock, so awaiting or signalling it requires holding LOCK, as does
     * touching HEAD or any next link.
     */
    public static final ReentrantLock LOCK = new ReentrantLock();
    /** Signalled when the queue changes. */
    public static final Condition CHANGED = LOCK.newCondition();
    /** How long the watchdog waits on an empty queue before it ends. */
    public static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
    /**
     * Static and mutable, so every access belongs under LOCK. The idle timeout above works out to
     * 60000 ms.
     */
    public static CleanupManager HEAD;

    /** The next node in the queue. */
    public CleanupManager next;
    /** When this node is due, in System.nanoTime() terms. */
    public long deadlineNanoTime;

    /** Runs when this node's deadline has passed; the base class has nothing to clean up. */
    public void clean() {
    }
}
