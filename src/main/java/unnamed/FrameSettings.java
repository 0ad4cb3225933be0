/*
 * put records a value and its bit together and drops ids outside 0..9 without error. Example:
 * put(4, 100) sets bit 1 << 4 in set and stores 100 in values[4].
 */
package unnamed;

/**
 * The values of an HTTP/2 SETTINGS frame, indexed by setting id (1..9). set has bit id on for
 * each setting the frame carries; the others are absent, not zero.
 */
public final class FrameSettings {
    public int set;
    public final int[] values = new int[10];

    public boolean isSet(int id) {
        return ((1 << id) & set) != 0;
    }

    public FrameSettings put(int id, int value) {
        if (id >= 0 && id < values.length) {
            set |= 1 << id;
            values[id] = value;
        }
        return this;
    }
}
