/*
 * Pairs the creation of a shared executor instance with its shutdown; the instance is passed back
 * to be released.
 */
package unnamed;

/**
 * A shared resource made on first demand and released when the last user is done, such as a
 * timer executor.
 */
public interface ObjectFunction {
    Object createScheduledExecutor();

    void shutdownExecutor(Object instance);
}
