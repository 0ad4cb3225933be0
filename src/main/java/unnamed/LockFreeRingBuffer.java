/*
 * A bounded array queue whose head index, tail index, frozen flag and closed flag share one atomic
 * long, changed only by compare-and-set. offerLast reserves the tail slot by CAS and then writes
 * it; pollFirst reads the head slot, advances head by CAS and then clears the slot. When a buffer
 * is full, next() freezes it and links a successor of twice the capacity through _next, copying
 * the live slots into it. After freezing, offers return 1 and polls return frozenMarker, so
 * callers carry on in next(). close() sets the closed flag unless the buffer is already frozen.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import sun.misc.Unsafe;

/**
 * State word layout: head index in bits 0-29, tail index in bits 30-59,
 * frozen flag in bit 60, closed flag in bit 61.
 */
public final class LockFreeRingBuffer {
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeRingBuffer.class, Object.class, "_next");
    public static final long nextOffset;
    /**
     * Successor buffer; allocateNext publishes it once, by CAS from null.
     */
    private volatile Object _next;
    private volatile long _state;
    public final AtomicReferenceArray array;
    public final int capacity;
    public final int mask;
    public final boolean singleProducer;
    public static final AtomicLongFieldUpdater stateUpdater = AtomicLongFieldUpdater.newUpdater(LockFreeRingBuffer.class, "_state");
    /**
     * Returned by pollFirst once this buffer is frozen.
     */
    public static final ReviewLogger frozenMarker = new ReviewLogger("REMOVE_FROZEN", 2);

    static {
        try {
            // Gives Unsafe the field offset it uses to read _next and to CAS it. A failure is
            // rethrown unchanged through sneakyThrow.
            nextOffset = UnsafeHolder.unsafe.objectFieldOffset(LockFreeRingBuffer.class.getDeclaredField("_next"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Capacity must be a power of two with capacity - 1 no larger than 2^30 - 1. For example, 8
     * gives mask 7, while 6 fails because 6 & 5 is nonzero.
     */
    public LockFreeRingBuffer(int capacity, boolean singleProducer) {
        this.capacity = capacity;
        this.singleProducer = singleProducer;
        int capacity2 = capacity - 1;
        this.mask = capacity2;
        this.array = new AtomicReferenceArray(capacity);
        if (!(capacity2 <= 1073741823)) {
            InsetsListener.checkFailed("Check failed.");
            throw null;
        }
        if ((capacity & capacity2) != 0) {
            InsetsListener.checkFailed("Check failed.");
            throw null;
        }
    }

    /**
     * Returns 0 when the value is stored, 1 when the buffer is full or frozen (the caller must
     * grow or move on) and 2 when it is closed.
     */
    public final int offerLast(Object value) {
        while (true) {
            AtomicLongFieldUpdater atomicLongFieldUpdater = stateUpdater;
            long j = atomicLongFieldUpdater.get(this);
            if ((j & 3458764513820540928L) != 0) {
                return (j & 2305843009213693952L) != 0 ? 2 : 1;
            }
            // Indices are stored modulo 2^30 and only reduced by mask when used as slots. This
            // stays consistent across wraparound because the capacity divides 2^30.
            int i = (int) (j & 1073741823);
            int i2 = (int) ((1152921503533105152L & j) >> 30);
            int i3 = this.mask;
            // Full when tail + 2 meets head, so two slots stay empty. With capacity 8 and head 0,
            // a tail of 6 returns 1 with six elements stored.
            if (((i2 + 2) & i3) == (i3 & i)) {
                return 1;
            }
            // With several producers, a non-null tail slot means a consumer has moved head past
            // that slot but not yet cleared it, so the producer must not reserve it yet.
            if (this.singleProducer || this.array.get(i2 & i3) == null) {
                long j2 = ((long) ((i2 + 1) & 1073741823)) << 30;
                long j3 = j & (-1152921503533105153L);
                if (atomicLongFieldUpdater.compareAndSet(this, j, j2 | j3)) {
                    // The slot is written only after the CAS reserves it. Until then a consumer
                    // sees null and the copying in allocateNext puts a placeholder there instead.
                    this.array.set(i2 & i3, value);
                    LockFreeRingBuffer lockFreeRingBuffer = this;
                    // If this buffer was frozen while the value was being written, the successor
                    // may hold a SlotPlaceholder for this index. The value is copied there, and on
                    // through further frozen buffers, until a slot no longer holds this index's
                    // placeholder.
                    while ((atomicLongFieldUpdater.get(lockFreeRingBuffer) & 1152921504606846976L) != 0) {
                        lockFreeRingBuffer = lockFreeRingBuffer.next();
                        AtomicReferenceArray atomicReferenceArray = lockFreeRingBuffer.array;
                        int i4 = i2 & lockFreeRingBuffer.mask;
                        Object obj = atomicReferenceArray.get(i4);
                        if (obj instanceof SlotPlaceholder && ((SlotPlaceholder) obj).index == i2) {
                            atomicReferenceArray.set(i4, value);
                        } else {
                            break;
                        }
                    }
                    return 0;
                }
                continue;
            }
            // A blocked slot triggers growth (return 1) in small buffers or when more than half
            // full. For example, with capacity 2048, head 10 and tail 20, ten elements are not
            // above 1024, so the loop retries.
            if (this.capacity < 1024 || ((i2 - i) & 1073741823) > (this.capacity >> 1)) {
                break;
            }
        }
        return 1;
    }

    /**
     * Returns the existing successor if there is one. Otherwise it builds one from the frozen
     * snapshot j and races to publish it; the loser's copy is dropped and the winner is returned
     * on the next pass.
     */
    public final LockFreeRingBuffer allocateNext(long j) {
        while (true) {
            nextUpdater.getClass();
            Unsafe unsafe = UnsafeHolder.unsafe;
            long j2 = nextOffset;
            LockFreeRingBuffer lockFreeRingBuffer = (LockFreeRingBuffer) unsafe.getObjectVolatile(this, j2);
            if (lockFreeRingBuffer != null) {
                return lockFreeRingBuffer;
            }
            LockFreeRingBuffer lockFreeRingBuffer2 = new LockFreeRingBuffer(this.capacity * 2, this.singleProducer);
            // Copies slots from head up to tail into the new array at index & newMask. For
            // example, with capacity 4, head 5 and tail 7, indices 5 and 6 land in slots 5 and 6
            // of the 8-slot array.
            int i = (int) (j & 1073741823);
            int i2 = (int) ((1152921503533105152L & j) >> 30);
            while (true) {
                int i3 = this.mask;
                if ((i3 & i) == (i3 & i2)) {
                    break;
                }
                Object obj = this.array.get(i3 & i);
                // A null slot here was reserved but not yet written, so a SlotPlaceholder records
                // its index for offerLast to fill in later.
                if (obj == null) {
                    obj = new SlotPlaceholder(i);
                }
                lockFreeRingBuffer2.array.set(lockFreeRingBuffer2.mask & i, obj);
                i++;
            }
            // The successor keeps the same head, tail and closed bits but is not frozen.
            stateUpdater.set(lockFreeRingBuffer2, j & (-1152921504606846977L));
            Unsafe unsafe2;
            do {
                unsafe2 = UnsafeHolder.unsafe;
            } while (!unsafe2.compareAndSwapObject(this, nextOffset, null, lockFreeRingBuffer2) && unsafe2.getObjectVolatile(this, j2) == null);
        }
    }

    /**
     * Returns true when the buffer is closed, including when it was closed already. Returns false
     * when it is frozen, in which case the caller must close the successor instead.
     */
    public final boolean close() {
        long j;
        do {
            j = stateUpdater.get(this);
            if ((j & 2305843009213693952L) != 0) {
                return true;
            }
            if ((j & 1152921504606846976L) != 0) {
                return false;
            }
        } while (!stateUpdater.compareAndSet(this, j, j | 2305843009213693952L));
        return true;
    }

    /**
     * Freezing makes every later CAS that expects the unfrozen state fail, so head and tail here
     * stop moving. The snapshot handed to allocateNext is therefore final.
     */
    public final LockFreeRingBuffer next() {
        while (true) {
            AtomicLongFieldUpdater atomicLongFieldUpdater = stateUpdater;
            long j = atomicLongFieldUpdater.get(this);
            if ((j & 1152921504606846976L) != 0) {
                return allocateNext(j);
            }
            long j2 = j | 1152921504606846976L;
            if (atomicLongFieldUpdater.compareAndSet(this, j, j2)) {
                return allocateNext(j2);
            }
        }
    }

    /**
     * Returns the element, null when empty or when the head slot is not yet usable, or
     * frozenMarker when frozen.
     */
    public final Object pollFirst() {
        while (true) {
            AtomicLongFieldUpdater atomicLongFieldUpdater = stateUpdater;
            long j = atomicLongFieldUpdater.get(this);
            if ((j & 1152921504606846976L) != 0) {
                return frozenMarker;
            }
            int i = (int) (j & 1073741823);
            int i2 = this.mask;
            int i3 = i & i2;
            // Head equal to tail, both under mask, means the buffer is empty.
            if (i3 == (i2 & ((int) ((1152921503533105152L & j) >> 30)))) {
                return null;
            }
            AtomicReferenceArray atomicReferenceArray = this.array;
            Object obj = atomicReferenceArray.get(i3);
            boolean z = this.singleProducer;
            // A null head slot means a producer has reserved it but not written it yet. In
            // singleProducer mode the method returns null; otherwise it rereads the state and
            // tries again.
            if (obj == null) {
                if (z) {
                    return null;
                }
                continue;
            } else if (obj instanceof SlotPlaceholder) {
                return null;
            }
            int i4 = i + 1;
            long j2 = 1073741823 & i4;
            // Keeps the tail and flag bits (30 and up) and replaces only the head with i + 1.
            long j3 = j & (-1073741824);
            if (atomicLongFieldUpdater.compareAndSet(this, j, j3 | j2)) {
                // The slot is cleared after head moves, which is why multi-producer offers wait on
                // non-null slots.
                atomicReferenceArray.set(i3, null);
                return obj;
            }
            // In singleProducer mode a failed CAS does not reread the element. Instead head is
            // moved to i + 1 in the first unfrozen buffer of the chain, that buffer's old head
            // slot is cleared and the element already read is returned.
            if (z) {
                LockFreeRingBuffer lockFreeRingBuffer = this;
                while (true) {
                    long j4 = atomicLongFieldUpdater.get(lockFreeRingBuffer);
                    int i5 = (int) (j4 & 1073741823);
                    if ((j4 & 1152921504606846976L) != 0) {
                        lockFreeRingBuffer = lockFreeRingBuffer.next();
                    } else if (!atomicLongFieldUpdater.compareAndSet(lockFreeRingBuffer, j4, (j4 & (-1073741824)) | j2)) {
                        continue;
                    } else {
                        lockFreeRingBuffer.array.set(lockFreeRingBuffer.mask & i5, null);
                        lockFreeRingBuffer = null;
                    }
                    if (lockFreeRingBuffer == null) {
                        return obj;
                    }
                }
            }
        }
    }

    /**
     * The cast is erased at runtime, so the throwable propagates as is without being wrapped.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
