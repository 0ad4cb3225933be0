/*
 * Wraps a ClientManager as a ChannelBase and forwards every call to the manager or to its channel
 * field. On construction it creates a DelegateReference that is handed the static reference queue
 * and map shared by all instances. shutdownNow clears that reference and then shuts the manager
 * down.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public final class CleanableDelegate extends ChannelBase {

    /**
     * Shared by every instance and passed to each DelegateReference when it is created.
     */
    public static final ReferenceQueue referenceQueue = new ReferenceQueue();
    public static final ConcurrentHashMap references = new ConcurrentHashMap();
    public static final Logger logger = Logger.getLogger(CleanableDelegate.class.getName());

    public final ClientManager delegate;
    public final DelegateReference cleaner;

    public CleanableDelegate(ClientManager delegate) {
        this.delegate = delegate;
        this.cleaner = new DelegateReference(this, delegate, referenceQueue, references);
    }

    @Override
    public final String authority() {
        return this.delegate.channel.authority();
    }

    @Override
    public final CallHandle newCall(CallMethod method, CallSettings settings) {
        return this.delegate.channel.newCall(method, settings);
    }

    @Override
    public final void idle() {
        this.delegate.idle();
    }

    @Override
    public final ConnectionState getState() {
        return this.delegate.getState();
    }

    @Override
    public final void notifyWhenStateChanged(ConnectionState state, StateListener listener) {
        this.delegate.notifyWhenStateChanged(state, listener);
    }

    @Override
    public final ChannelBase shutdownNow() {
        // The atomic getAndSet makes clear() run on the first shutdown only, even if shutdownNow
        // is called again or from several threads.
        DelegateReference reference = this.cleaner;
        // clear the reference only once
        if (!reference.cleared.getAndSet(true)) {
            reference.clear();
        }

        ClientManager manager = this.delegate;
        manager.shutdownNow();
        // Returns the manager rather than this wrapper, so any further calls on the result skip
        // the wrapper.
        return manager;
    }

    @Override
    public final String toString() {
        ToStringBuilder builder = ToStringUtils.toStringBuilder(this);
        builder.add(this.delegate, "delegate");
        return builder.toString();
    }
}
