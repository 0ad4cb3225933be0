/*
 * Observer contract for a source that yields exactly one value or one error.
 */
package unnamed;

/**
 * Receives the outcome of a single-value reactive source: onSubscribe first, then exactly one of
 * onSuccess or onError.
 */
public interface SingleCallback {
    void onSubscribe(Disposable d);

    void onSuccess(Object value);

    void onError(Throwable e);
}
