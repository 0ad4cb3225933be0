/*
 * Routes new calls through whichever config selector is current in state, which starts as the
 * shared ClientManager.PENDING_SELECTOR. While it is still pending, newStream returns a
 * ConnectionTask queued on the manager's serial executor. Once updateState installs a real
 * selector, each call in the manager's pendingCalls is reprocessed. newStreamFromState picks how a
 * call is built: straight from fallbackSelector when the selector is null, through a
 * ConfigSelectingCall for a general selector, or with a method config resolved from a
 * MapProviderFactory's service config.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

public final class AuthorityChannel extends RpcChannel {
    public final String authority;
    public final PerformerFactory fallbackSelector;
    public final ClientManager channelImpl;
    /**
     * Holds the current ConfigSelector and is compared by identity against PENDING_SELECTOR. It
     * may be set to null, which sends calls straight to fallbackSelector.
     */
    public final AtomicReference state;

    public AuthorityChannel(ClientManager clientManager, String str) {
        this.channelImpl = clientManager;
        this.state = new AtomicReference(ClientManager.PENDING_SELECTOR);
        this.fallbackSelector = new PerformerFactory(this);
        Preconditions.j(str, "authority");
        this.authority = str;
    }

    @Override
    public final String getAuthority() {
        return this.authority;
    }

    @Override
    public final PairValue newStream(RpcMethod method, RpcCallOptions options) {
        ClientManager clientManager = this.channelImpl;
        Transport transport = clientManager.serialExecutor;
        ConfigSelector selector = (ConfigSelector) this.state.get();
        PendingConfigSelector pending = ClientManager.PENDING_SELECTOR;
        if (selector != pending) {
            return newStreamFromState(method, options);
        }
        // After work is queued on the serial executor, the state is read again because it may have
        // left the pending value in the meantime. Only a still-pending channel falls through to
        // the shutdown check and a queued task.
        transport.execute(new ChannelRunnable(this, 2));
        if (((ConfigSelector) this.state.get()) != pending) {
            return newStreamFromState(method, options);
        }
        // A shut-down manager gets a NoopCall instead of a task that would wait for a selector.
        if (clientManager.shutdown.get()) {
            return new NoopCall(2);
        }
        RpcContext context = RpcContext.current();
        // The RpcContext is captured on the calling thread and handed to the task that is queued
        // for later.
        ConnectionTask task = new ConnectionTask(this, context, method, options);
        transport.execute(new DispatchRunnable(this, 7, task));
        return task;
    }

    public final PairValue newStreamFromState(RpcMethod method, RpcCallOptions options) {
        ConfigSelector selector = (ConfigSelector) this.state.get();
        PerformerFactory fallback = this.fallbackSelector;
        if (selector == null) {
            return fallback.createStream(method, options);
        }
        if (!(selector instanceof MapProviderFactory)) {
            return new ConfigSelectingCall(selector, fallback, this.channelImpl.callExecutor, method, options);
        }
        ServiceConfig config = ((MapProviderFactory) selector).config;
        // Per-method config first, then per-service, then the default one
        MethodConfig methodConfig = (MethodConfig) config.methodConfigs.get(method.fullMethodName);
        // Example: if a method's full name is absent from methodConfigs but its service name is in
        // serviceConfigs, the service entry is used. With neither, defaultConfig is used. When
        // that is null too, the options pass through unchanged.
        if (methodConfig == null) {
            String serviceName = method.serviceName;
            methodConfig = (MethodConfig) config.serviceConfigs.get(serviceName);
        }
        if (methodConfig == null) {
            methodConfig = config.defaultConfig;
        }
        return fallback.createStream(method,
                methodConfig != null ? options.withOption(MethodConfig.KEY, methodConfig) : options);
    }

    public final void updateState(ConfigSelector selector) {
        Collection<ConnectionTask> collection;
        ConfigSelector previous = (ConfigSelector) this.state.get();
        this.state.set(selector);
        // Pending calls are replayed only on the first switch away from PENDING_SELECTOR. Later
        // updates just swap the selector, and a null pendingCalls collection skips the replay.
        if (previous != ClientManager.PENDING_SELECTOR || (collection = this.channelImpl.pendingCalls) == null) {
            return;
        }
        for (ConnectionTask task : collection) {
            task.reprocess();
        }
    }
}
