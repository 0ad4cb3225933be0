/*
 * Contract for an asynchronous web request that reports to a Callback and can be cancelled.
 */
package unnamed;

/**
 * One request to a web service, made by an API interface (see ApiInvocationHandler). enqueue sends
 * it in the background and tells the callback the outcome on the main thread.
 */
public interface Call<T> {
    /**
     * Starts the request and returns at once; the outcome arrives later through callback.
     */
    void enqueue(Callback<T> callback);

    /** A cancelled call tells its callback nothing more. */
    void cancel();

    /** True once cancel() was called. */
    boolean isCanceled();
}
