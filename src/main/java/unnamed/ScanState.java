/*
 * Plain mutable state with no methods: counters, an index range, an int buffer with read and write
 * positions, and a child list.
 */
package unnamed;

import java.util.ArrayList;

public final class ScanState {
    public int depth;
    public boolean is;
    public int count;
    public int limit;
    public ScanOwner owner;

    public int startIndex;

    public int endIndex;
    public int[] data = null;
    public int readPos = 0;
    public int writePos = 0;
    public final ArrayList children = new ArrayList<>();
}
