/*
 * Returns a capacity hint for a collection built from an iterable: the exact size when it is
 * known, otherwise a fixed guess.
 */
package unnamed;

import java.util.Collection;

/** Helpers for sizing new collections from other iterables. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The size of iterable when it is a Collection, otherwise 10 as a first guess. */
    public static int collectionSizeOrDefault(Iterable iterable) {
        if (iterable instanceof Collection) {
            return ((Collection) iterable).size();
        }
        // A plain Iterable has no size unless it is walked, and this helper never walks it.
        return 10;
    }
}
