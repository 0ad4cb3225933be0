/*
 * A single-method test that answers true or false for any object passed in.
 */
package unnamed;

/**
 * A test on a value.
 */
public interface PayloadPredicate {
    boolean test(Object data);
}
