/*
 * A mutable pair of longs that a caller fills in and reads back.
 */
package unnamed;

/** A point with whole-number coordinates, filled in by TextEscaper.tryGetRoundedPoint. */
public final class RoundedPoint {
    public long x;
    public long y;
}
