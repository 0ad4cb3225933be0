/*
 * Lends out reusable char buffers from a small fixed set of slots, each with its own minimum size.
 * A caller gets a buffer of at least the requested length, reusing the one parked in the slot when
 * it is big enough.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class AtomicCharArrayPool {
    public static final int[] EMPTY_INTS = {};
    public static final int[] MIN_SIZES = {4000, 4000, 200, 200};
    public final AtomicReferenceArray reserved = new AtomicReferenceArray(4);
    public final AtomicReferenceArray slots = new AtomicReferenceArray(4);

    /**
     * Raises the request to the slot's minimum, so a request for 10 chars in slot 2 gets at least
     * 200. The slot is emptied atomically, so two callers never get the same array. A parked array
     * that is too short is not put back.
     */
    public final char[] takeChars(int slot, int i) {
        int i3 = MIN_SIZES[slot];
        if (i < i3) {
            i = i3;
        }
        char[] cArr = (char[]) this.slots.getAndSet(slot, null);
        return (cArr == null || cArr.length < i)
                ? new char[i]
                : cArr;
    }
}
