/*
 * Pairs a set of pending task sources with the object to lock on; HashSet is not synchronized, so
 * every access to the set must hold lock.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The review service connection's bookkeeping: the task sources still waiting for an answer.
 * Each is removed (under lock) once its task completes.
 */
public final class ReviewConnection {
    public final Object lock = new Object();
    public final Set<TaskSource> pendingSources = new HashSet<>();
}
