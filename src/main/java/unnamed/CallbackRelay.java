/*
 * Relay whose dispatch wraps each observer in a DelegatingObserver built with 1 and subscribes it
 * to the inherited source.
 */
package unnamed;

public final class CallbackRelay
extends RelayBase {
    @Override
    public final void dispatch(ResultObserver observer) {
        DelegatingObserver delegatingObserver = new DelegatingObserver(observer, 1);
        source.subscribe(delegatingObserver);
    }

    protected CallbackRelay() {
        super(null);
    }
}
