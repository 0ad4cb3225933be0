/*
 * A task queue made of a chain of LockFreeRingBuffer segments, with _cur naming the segment in
 * use. poll, addTask and close each work on the current segment. When that segment cannot serve
 * the call (poll sees the frozen marker, offerLast answers 1, or close returns false), the method
 * takes the segment's next(), installs it in _cur with a compare-and-swap, and retries. The same
 * field is reached both through CURRENT_UPDATER and through Unsafe at CUR_OFFSET.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeTaskQueue {
    public static final long CUR_OFFSET;
    static {
        try {
            CUR_OFFSET = UnsafeProvider.unsafe.objectFieldOffset(LockFreeTaskQueue.class.getDeclaredField("_cur"));
        } catch (Throwable ex) {
            // sneakyThrow rethrows the reflection failure without wrapping it, and its declared
            // return type lets the final field's initializer end in a throw.
            throw sneakyThrow(ex);
        }
    }
    public static final AtomicReferenceFieldUpdater CURRENT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeTaskQueue.class, Object.class, "_cur");
    private volatile Object _cur = new LockFreeRingBuffer(8, false);

    public final int size() {
        LockFreeRingBuffer LockFreeRingBufferVar = (LockFreeRingBuffer) CURRENT_UPDATER.get(this);
        // head and tail indices are packed into the buffer's state word
        long state = LockFreeRingBuffer.stateUpdater.get(LockFreeRingBufferVar);
        // The head is the low 30 bits, and the tail is bits 30 to 59 shifted down. Masking the
        // difference handles counter wrap: head 0x3ffffffe and tail 1 give 3.
        int head = (int) (0x3fffffffL & state);
        int tail = (int) ((state & 0xfffffffc0000000L) >> 30);
        return (tail - head) & 0x3fffffff;
    }

    public final Object poll() {
        while (true) {
            Object buffer = _cur;
            LockFreeRingBuffer LockFreeRingBufferVar = (LockFreeRingBuffer) buffer;
            Object result = LockFreeRingBufferVar.pollFirst();
            if (result != LockFreeRingBuffer.frozenMarker) {
                return result;
            }
            // the buffer is frozen: move on to its successor
            LockFreeRingBuffer next = (LockFreeRingBuffer) LockFreeRingBufferVar.next();

            // If the CAS fails and _cur no longer holds the old segment, another thread has
            // already advanced it. Either way, the outer loop re-reads _cur.
            while (!UnsafeProvider.unsafe.compareAndSwapObject(this, CUR_OFFSET, LockFreeRingBufferVar, next)) {
                if (UnsafeProvider.unsafe.getObjectVolatile(this, CUR_OFFSET) != LockFreeRingBufferVar) {
                    break;
                }
            }
        }
    }


    public final boolean addTask(Runnable runnable) {
        while (true) {
            LockFreeRingBuffer LockFreeRingBufferVar = (LockFreeRingBuffer) CURRENT_UPDATER.get(this);
            // A result of 0 means the task was added. A result of 1 advances to the next segment
            // and retries, 2 reports false, and any other value retries on the same _cur.
            switch (LockFreeRingBufferVar.offerLast(runnable)) {
                case 0:
                    return true;
                case 1:
                    LockFreeRingBuffer next = LockFreeRingBufferVar.next();

                    while (!UnsafeProvider.unsafe.compareAndSwapObject(this, CUR_OFFSET, LockFreeRingBufferVar, next)) {
                        if (UnsafeProvider.unsafe.getObjectVolatile(this, CUR_OFFSET) != LockFreeRingBufferVar) {
                            break;
                        }
                    }
                    break;
                case 2:
                    return false;
                default:
                    break;
            }
        }
    }


    public final void close() {
        while (true) {
            LockFreeRingBuffer LockFreeRingBufferVar = (LockFreeRingBuffer) CURRENT_UPDATER.get(this);
            // A false result means this segment hands off to its successor, so close is repeated
            // there until some segment accepts.
            if (LockFreeRingBufferVar.close()) {
                return;
            }
            LockFreeRingBuffer next = LockFreeRingBufferVar.next();

            while (!UnsafeProvider.unsafe.compareAndSwapObject(this, CUR_OFFSET, LockFreeRingBufferVar, next)) {
                if (UnsafeProvider.unsafe.getObjectVolatile(this, CUR_OFFSET) != LockFreeRingBufferVar) {
                    break;
                }
            }
        }
    }

    /**
     * Because of erasure, the cast to T is unchecked, so any Throwable, checked or not, propagates
     * unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
