/*
 * A mutable link in a stack of waiting threads; both fields are volatile so other threads can read
 * them without a lock.
 */
package unnamed;

/**
 * One entry of a future's waiter stack: the thread waiting for the result (ownerThread) and the
 * entry below it (parent).
 */
public class Node {
    public volatile Thread ownerThread;
    public volatile Node parent;
}
