/*
 * Holds the next free even target id in counter.
 */
package unnamed;

/**
 * Hands out target ids. The local store's ids are even (the sync engine's are odd), so counter
 * steps by 2; it starts at the first even id after the highest one already used.
 */
public final class TargetIdGenerator {
    public int counter;

    public TargetIdGenerator(int highestTargetId) {
        // Adding 2 and then clearing the low bit gives the next even number: a highest id of 4
        // gives 6, and a highest id of 5 also gives 6.
        this.counter = (highestTargetId + 2) & ~1;
    }
}
