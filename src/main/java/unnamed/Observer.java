/*
 * Callback contract with four events: subscription, each item, an error and completion.
 */
package unnamed;

public interface Observer {
    void onError(Throwable e);

    void onComplete();

    void onNext(Object t);
    
    void onSubscribe(Disposable d);
}
