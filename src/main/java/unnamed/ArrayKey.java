/*
 * Identifies a pooled array by its element class and size, so two keys are equal when both fields
 * match. release hands the key back to the KindedFactory it was built with, for reuse.
 */
package unnamed;

public final class ArrayKey implements PoolableKey {
    public final KindedFactory pool;
    public Class arrayClass;
    public int size;

    public ArrayKey(final KindedFactory pool) {
        this.pool = pool;
    }

    @Override
    public final void release() {
        this.pool.offer(this);
    }

    @Override
    public final String toString() {
        return "Key{size=" + this.size + "array=" + this.arrayClass + "}";
    }

    @Override
    public final boolean equals(final Object o) {
        boolean b = false;
        if (o instanceof ArrayKey) {
            final ArrayKey arrayKey = (ArrayKey) o;
            // Classes are compared by reference, so arrays of the same type from one class loader
            // match.
            if (this.size == arrayKey.size && this.arrayClass == arrayKey.arrayClass) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public final int hashCode() {
        final int size = this.size;
        final Class arrayClass = this.arrayClass;
        final int classHash;
        if (arrayClass != null) {
            classHash = arrayClass.hashCode();
        } else {
            classHash = 0;
        }
        // Example: size 4 with a null class hashes to 124. Both fields are mutable, so a key must
        // not change while it sits in a hashed collection.
        return size * 31 + classHash;
    }
}
