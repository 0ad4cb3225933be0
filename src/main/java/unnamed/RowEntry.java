/*
 * An immutable value passed to RowState.add, which stores its target, rank and timestamp; mode is
 * carried along but not read there.
 */
package unnamed;

/**
 * A target newly allocated in the local cache: its target id (rank), the listen sequence number
 * at which it was allocated (timestamp) and why it is listened to.
 */
public final class RowEntry {
    public final EventSource target;
    public final int rank;
    public final long timestamp;
    public final ListenMode mode;

    public RowEntry(EventSource target, int rank, long timestamp, ListenMode mode) {
        this.target = target;
        this.rank = rank;
        this.timestamp = timestamp;
        this.mode = mode;
    }
}
