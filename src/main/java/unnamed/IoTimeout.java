/*
 * Plain mutable deadline state; the fields start at false and 0, which is why NONE has no
 * deadline.
 */
package unnamed;

/**
 * How long an I/O operation may block. NONE never times out; the base class sets no deadline.
 */
public class IoTimeout {
    public static final IoTimeout NONE = new IoTimeout();

    public boolean hasDeadline;
    public long deadlineNanoTime;
    public long timeoutNanos;
}
