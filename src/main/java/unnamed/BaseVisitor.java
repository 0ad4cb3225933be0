/*
 * Base of observable streams: subscribe checks the observer, then a subclass's subscribeActual
 * drives its calls.
 */
package unnamed;

/**
 * A stream of values delivered to an Observer: onSubscribe first, then any number of onNext,
 * then at most one of onError or onComplete. Each subscribe starts a separate run of
 * subscribeActual.
 */
public abstract class BaseVisitor {

    public final void subscribe(Observer observer) {
        // The check runs before subscribeActual, so subclasses may assume a non-null observer.
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        subscribeActual(observer);
    }

    public abstract void subscribeActual(Observer observer);
}
