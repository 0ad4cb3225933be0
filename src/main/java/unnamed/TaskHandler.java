/*
 * Declares one callback for chaining ReviewTask results.
 */
package unnamed;

/** Turns a finished ReviewTask into the next step's value. */
public interface TaskHandler {
    Object intercept(ReviewTask task);
}
