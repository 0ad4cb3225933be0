/*
 * Wraps another connector. Each connection the delegate opens is passed to a new xn along with
 * this wrapper and options.a, and close goes straight to the delegate.
 */
package unnamed;

import java.net.SocketAddress;

public final class ConnectorWrapper implements ht {

    public final xi1 observer;

    /**
     * Upstream connector.
     */
    public final vw1 delegate;

    public ConnectorWrapper(final vw1 delegate,
                            final xi1 observer) {
        this.delegate = delegate;
        this.observer = observer;
    }

    @Override
    public final qx B(SocketAddress address, gt options, r71 logger) {
        // The delegate connects first with the unchanged address, options and logger; only its
        // result is wrapped.
        return new xn(this, this.delegate.B(address, options, logger), options.a);
    }

    @Override
    public final void close() {
        this.delegate.close();
    }
}
