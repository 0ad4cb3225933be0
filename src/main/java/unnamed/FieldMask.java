/*
 * Holds a set of field paths and gives masks value semantics: two masks are equal, and hash alike,
 * exactly when their sets are equal.
 */
package unnamed;

import java.util.HashSet;

public final class FieldMask {

    public static final FieldMask EMPTY = new FieldMask(new HashSet<String>());

    public final HashSet mask;

    public FieldMask(HashSet fieldPaths) {
        // The set is stored as given, so later changes by the caller alter this mask's equality
        // and hash.
        this.mask = fieldPaths;
    }

    @Override
    public final int hashCode() {
        return this.mask.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FieldMask.class != o.getClass()) {
            return false;
        }
        FieldMask that = (FieldMask) o;
        return this.mask.equals(that.mask);
    }

    @Override
    public final String toString() {
        return "FieldMask{mask=" + this.mask.toString() + "}";
    }
}
