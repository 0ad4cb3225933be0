/*
 * Supplies its result only when get is called, dispatching on kind. Only kind 12 does work, and
 * the casts require second to be a GarbageCollector and first a QueryCoordinator.
 */
package unnamed;

import java.util.function.Supplier;

/**
 * A unit of database work picked by kind, run inside a transaction. Kind 12: one garbage
 * collection of the local store (first) by the collector (second), giving a GarbageResult.
 */
public final class ComponentFactory implements Supplier<Object> {
    public final Object first;
    public final int kind;
    public final Object second;

    public ComponentFactory(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 12:
                return ((GarbageCollector) second).collect((QueryCoordinator) first);
            default:
                // Any other kind fails when get is called, not when the factory is built.
                throw new IllegalStateException("ComponentFactory kind " + kind + " has no work");
        }
    }
}
