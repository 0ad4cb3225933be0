/*
 * Stream factory bound to an AuthorityChannel. It reports the channel's authority as its name and
 * builds each CallStream from the request, the call options, and the channel's ClientManager.
 * Executor, scheduler, context supplier, tracker and listener come from that manager, with the
 * options' executor taking precedence.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

public final class PerformerFactory extends StreamFactory {
    public final AuthorityChannel owner;

    public PerformerFactory(AuthorityChannel owner) {
        this.owner = owner;
    }

    @Override
    public final String getRequestName() {
        return owner.authority;
    }

    @Override
    public final SessionCallback createStream(RequestInfo request, CallOptions options) {
        Object streamTag = CallStream.streamTag;

        ClientManager channelImpl = owner.channelImpl;
        Logger logger = ClientManager.logger;

        Executor executor = options.executorOverride;
        // A null executorOverride falls back to the manager's default executor.
        if (executor == null) {
            executor = channelImpl.defaultExecutor;
        }

        ContextSupplier contextSupplier = channelImpl.contextSupplier;

        ScheduledExecutorService scheduler;
        // A disabled manager gives the stream a null scheduler.
        if (channelImpl.isDisabled) {
            scheduler = null;
        } else {
            scheduler = owner.channelImpl.settings.config.scheduler;
        }

        ConnectivityTracker tracker = owner.channelImpl.tracker;

        CallStream stream = new CallStream(request, executor, options, contextSupplier, scheduler, tracker);

        // The listener is assigned after construction rather than passed to the constructor.
        stream.listener = owner.channelImpl.listener;

        return stream;
    }
}
