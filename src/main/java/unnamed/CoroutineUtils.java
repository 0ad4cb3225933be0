/*
 * A single check that does nothing; callers invoke it before constructing by reflection, and it
 * never throws.
 */
package unnamed;

/**
 * Shared checks of the JSON reader's reflection.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /**
     * Applies the reflection access filters before a constructor is used. None are registered in
     * this program, so every type may be made by reflection.
     */
    public static void checkFilters() {
    }
}
