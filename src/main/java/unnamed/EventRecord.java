/*
 * Immutable value holding one timestamp; equality and hashing depend on that timestamp alone.
 */
package unnamed;

public final class EventRecord {
    public final long timestamp;

    public EventRecord(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EventRecord)) {
            return false;
        }
        EventRecord that = (EventRecord) other;
        return this.timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        // XORs the high and low 32 bits of the timestamp, then a fixed constant, so equal
        // timestamps always hash alike.
        return (int) (timestamp ^ timestamp >>> 32)
                ^ 0xd4d2d6c0;
    }

    @Override
    public String toString() {
        // The event type printed is the constant 3, not a stored field.
        return "EventRecord{"
                + "eventType="
                + 3
                + ", eventTimestamp="
                + timestamp
                + "}";
    }
}
