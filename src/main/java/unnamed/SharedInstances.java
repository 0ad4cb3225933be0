/*
 * Holds one shared SharedHolder, created when the class loads.
 */
package unnamed;

public abstract class SharedInstances {
    public static final SharedHolder INSTANCE = new SharedHolder();
}
