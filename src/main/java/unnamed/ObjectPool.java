/*
 * A single-method supplier that returns a new object on each call.
 */
package unnamed;

/**
 * The factory of a pool: each call makes a new object for the pool to hand out.
 */
public interface ObjectPool {
    Object get();
}
