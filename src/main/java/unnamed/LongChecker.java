/*
 * Predicate over a primitive long, answering true or false.
 */
package unnamed;

public interface LongChecker {
    boolean test(long value);
}
