/*
 * Single-method cancellation contract; callers expect repeated dispose calls to be harmless.
 */
package unnamed;

/**
 * A resource or subscription that can be cancelled: a subscription handed to onSubscribe, a task
 * given to a worker, or a worker itself. dispose may be called more than once.
 */
public interface Disposable {
    void dispose();
}
