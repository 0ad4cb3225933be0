/*
 * Callbacks that receive a value, an error, a disposable handle, or completion.
 */
package unnamed;

public interface ResultObserver {
    public abstract void onSuccess(Object value);
    public abstract void onError(Throwable t);
    public abstract void onSubscribe(Disposable d);
    public abstract void onComplete();
}
