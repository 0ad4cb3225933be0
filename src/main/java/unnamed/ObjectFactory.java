/*
 * Supplies a fresh empty container through one call with no arguments.
 */
package unnamed;

/**
 * Makes a new, empty instance of one type (a collection, a map, an object), as a JSON reader
 * needs it before it fills it.
 */
public interface ObjectFactory {
    Object construct();
}
