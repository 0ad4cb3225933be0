/*
 * Supplies ParcelHelper's atomic operations through sun.misc.Unsafe, working on fields of Node and
 * Entry located once by raw offset in the static initializer. The three compare methods pass the
 * Unsafe instance, the object and the matching offset to RefCas, ValueCas or EntryCas and return
 * the result. getNode and getEntry retry compareRefs or compareEntries until the field holds NONE,
 * returning the value taken. If Unsafe cannot be obtained, the failure is reported, unsafe stays
 * null and every offset stays 0.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

public final class UnsafeAtomicHelper extends ParcelHelper {
    public static final long listenersOffset;
    public static final long valueOffset;
    public static final long waiterNextOffset;
    public static final long waiterThreadOffset;
    public static final long waitersOffset;
    public static final Unsafe unsafe;

    static {
        long waiters = 0L;
        long listeners = 0L;
        long waiterNext = 0L;
        long waiterThread = 0L;
        long value = 0L;
        Unsafe initialized = null;
        Unsafe instance;
        init: {
            try {
                instance = Unsafe.getUnsafe();
            } catch (SecurityException securityException) {
                try {
                    instance = (Unsafe) AccessController.doPrivileged(new UnsafeAction());
                } catch (PrivilegedActionException privilegedActionException) {
                    Logger3.report("Could not initialize intrinsics", privilegedActionException.getCause());
                    break init;
                }
            }

            try {
                waiters = instance.objectFieldOffset(Node.class.getDeclaredField("n"));
                listeners = instance.objectFieldOffset(Node.class.getDeclaredField("m"));
                value = instance.objectFieldOffset(Node.class.getDeclaredField("l"));
                waiterThread = instance.objectFieldOffset(Entry.class.getDeclaredField("a"));
                waiterNext = instance.objectFieldOffset(Entry.class.getDeclaredField("b"));
                // unsafe is set only after all five offsets resolve, so it is never left set
                // alongside a partial set of offsets.
                initialized = instance;
            } catch (NoSuchFieldException noSuchFieldException) {
                DiagnosticLog.propagate(noSuchFieldException);
            } catch (RuntimeException runtimeException) {
                throw runtimeException;
            }
        }
        valueOffset = value;
        waitersOffset = waiters;
        listenersOffset = listeners;
        waiterThreadOffset = waiterThread;
        waiterNextOffset = waiterNext;
        unsafe = initialized;
    }

    @Override
    public final boolean compareRefs(Node future, Status old, Status new0) { return RefCas.a(unsafe, future, listenersOffset, old, new0); }

    @Override
    public final boolean compareValues(Node future, Object expected, Object update) { return ValueCas.a(unsafe, future, valueOffset, expected, update); }

    @Override
    public final boolean compareEntries(Node future, Entry entry, Entry next) { return EntryCas.a(unsafe, future, waitersOffset, entry, next); }

    @Override
    public final Status getNode(Node node) {
        Status currentStatus;
        do {
            currentStatus = node.m;
            // Returns at once if the field already holds NONE. Otherwise a failed swap means the
            // field changed under it, so it rereads and retries.
            if (Status.NONE == currentStatus) {
                return currentStatus;
            }
        } while(!compareRefs(node, currentStatus, Status.NONE));

        return currentStatus;
    }

    @Override
    public final Entry getEntry(Node node) {
        Entry currentEntry;
        do {
            currentEntry = node.n;
            // Same swap loop as getNode, applied to field "n" through compareEntries.
            if (Entry.NONE == currentEntry) {
                return currentEntry;
            }
        } while(!compareEntries(node, currentEntry, Entry.NONE));

        return currentEntry;
    }

    @Override
    public final void setParentNode(Entry entry, Entry next) { unsafe.putObject(entry, waiterNextOffset, next); }

    @Override
    public final void setOwnerThread(Entry entry, Thread newValue) { unsafe.putObject(entry, waiterThreadOffset, newValue); }
}
