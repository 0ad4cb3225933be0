/*
 * Holds one process-wide constant, read when the class initializes.
 */
package unnamed;

/**
 * Base of the buffered streams. bufferSize is the default number of items an operator keeps
 * queued: the system property "rx2.buffer-size", 128 when unset, and never below 1.
 */
public abstract class StreamBufferSize {
    /**
     * Read only once; a value of 0 or below becomes 1.
     */
    public static final int bufferSize = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));
}
