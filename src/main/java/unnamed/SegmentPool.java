/*
 * Keeps recycled Segments in stripes chosen by thread id, so buffers are reused without locks.
 * Each stripe is a linked list whose head's c field holds the pooled byte total. emptySegment is
 * swapped in with getAndSet as a busy marker while a thread edits the stripe.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SegmentPool {
    public static final Segment emptySegment = new Segment(new byte[0], 0, 0, false);

    public static final int stripeCount;
    public static final AtomicReference[] stripes;

    static {
        // Rounds 2×CPUs−1 down to a power of two so thread ids can be masked; 4 CPUs give 7, hence
        // 4 stripes.
        int highestOneBit = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
        stripeCount = highestOneBit;
        AtomicReference[] buckets = new AtomicReference[highestOneBit];
        for (int i = 0; i < highestOneBit; i++) {
            buckets[i] = new AtomicReference();
        }
        stripes = buckets;
    }

    public static final Segment obtain() {
        long thread = Thread.currentThread().getId();
        // For example, thread id 10 with 4 stripes picks stripe 10 & 3 = 2.
        AtomicReference stripe = stripes[(int) (thread & (stripeCount - 1L))];
        Segment emptySegment = SegmentPool.emptySegment;
        Segment segment = (Segment) stripe.getAndSet(emptySegment);

        // The empty-segment marker means another thread holds this stripe
        if (segment == emptySegment) {
            return new Segment();
        }

        if (segment == null) {
            stripe.set(null);
            return new Segment();
        }

        // Pops the head and publishes the rest, which also clears the busy marker. c is zeroed
        // because it held the stripe total.
        stripe.set(segment.next);
        segment.next = null;
        segment.c = 0;
        return segment;
    }

    public static final void recycle(Segment segment) {
        segment.getClass();
        if (!(segment.next == null && segment.prev == null)) {
            Logger3.require("Failed requirement.");
            return;
        }
        // Shared segments are not pooled.
        if (!segment.shared) {
            AtomicReference stripe = stripes[(int) (Thread.currentThread().getId() & (stripeCount - 1))];
            Segment emptySegment = SegmentPool.emptySegment;
            Segment segment2 = (Segment) stripe.getAndSet(emptySegment);

            // If the stripe is busy, the segment is simply not pooled.
            if (segment2 != emptySegment) {
                int size = segment2 != null ? segment2.c : 0;
                // A stripe keeps at most 64 KiB of pooled segments
                if (size >= 65536) {
                    stripe.set(segment2);
                } else {
                    segment.next = segment2;
                    segment.b = 0;
                    // Each pooled segment adds 8192. Totals from 0 through 57344 are accepted, so
                    // a stripe holds at most 8 segments.
                    size = size + 8192;
                    segment.c = size;
                    stripe.set(segment);
                }
            }
        }
    }
}
