/*
 * Extends BaseEntry2 with one mutable timestamp field stored as a long.
 */
package unnamed;

public final class TimedEntry extends BaseEntry2 {
    public long timestamp;
}
