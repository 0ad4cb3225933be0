/*
 * Ties a connecting client to its set-up listener; deliver only forwards the result to
 * onSetupFinished and never touches the client.
 */
package unnamed;

/**
 * A connection set-up under way: client is the billing client connecting, listener hears how
 * the set-up ended.
 */
public final class RpcCallHolder {
    public final RpcHolder client;
    public final BillingCallback listener;

    public RpcCallHolder(RpcHolder client, BillingCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    public void deliver(BillingResult result) {
        listener.onSetupFinished(result);
    }
}
