/*
 * Forwards a resolver's error and message callbacks onto the transport's executor, as a
 * KindedRunnable of kind 5 for errors and kind 6 for results.
 */
package unnamed;

public final class ResolverCallback
extends CoroutineRunner {
    public final ClientManager transport;
    public final ChannelHelper state;
    public final DataSource resolver;

    public ResolverCallback(ClientManager clientManager, ChannelHelper channelHelper, ResolvingDataSource resolver) {
        this.transport = clientManager;
        this.state = channelHelper;
        Checks.checkNotNull(resolver, "resolver");
        this.resolver = resolver;
    }

    @Override
    public final void onError(DrivingEvent event) {
        boolean bl = !event.isOk();
        // An error event must carry a non-OK status; the negated isOk test is handed to
        // Checks.checkArgument with its message.
        Checks.checkArgument("the error status must not be OK", bl);
        this.transport.executor.execute(new KindedRunnable(this, 5, event));
    }

    @Override
    public final void onMessage(ResolutionResult result) {
        this.transport.executor.execute(new KindedRunnable(this, 6, result));
    }
}
