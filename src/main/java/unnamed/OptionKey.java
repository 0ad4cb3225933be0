/*
 * Orders timestamps by seconds first, then by nanos within the same second; equals and hashCode
 * use the same two fields.
 */
package unnamed;

/** A point in time as seconds since the epoch plus nanoseconds (0..999,999,999). */
public final class OptionKey implements Comparable<OptionKey> {
    public final long seconds;
    public final int nanos;

    public OptionKey(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }

    @Override
    public int compareTo(OptionKey other) {
        if (seconds != other.seconds) {
            // For example, (5, 999999999) sorts before (6, 0) because the seconds differ, so the
            // nanos are not compared.
            return Long.compare(seconds, other.seconds);
        }
        return Integer.compare(nanos, other.nanos);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OptionKey && compareTo((OptionKey) o) == 0;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(seconds) * 31 + nanos;
    }

    @Override
    public String toString() {
        return "Timestamp(seconds=" + seconds + ", nanos=" + nanos + ")";
    }
}
