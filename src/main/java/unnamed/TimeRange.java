/*
 * Mutable pair of long bounds, both zero until a caller assigns them.
 */
package unnamed;

public final class TimeRange {
    public long rangeStart;
    public long rangeEnd;
    
    public TimeRange() {}

}
