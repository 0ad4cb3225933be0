/*
 * Exposes a ChannelImpl's dispatcher, scheduler and transport, and routes task creation, closing
 * and state updates through the channel's transport. The calls that change state must come from
 * the transport's own thread. close and bindValue queue their work on the transport rather than
 * running it inline.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class ChannelHelper extends MiscUtils {
    public final ChannelImpl channel;
    public PickerHolder currentPicker;

    public ChannelHelper(final ChannelImpl channel) {
        this.channel = channel;
    }

    @Override
    public final TaskHandle createTask(final GeocoderClient task) {
        final ChannelImpl channel = this.channel;
        channel.transport.assertCurrentThread();
        Checks.checkState("Channel is being terminated", !channel.terminating);
        return new ChannelTask(channel, task);
    }

    @Override
    public final Dispatcher getDispatcher() {
        return this.channel.dispatcher;
    }

    @Override
    public final ScheduledExecutorService getScheduler() {
        return this.channel.scheduler;
    }

    @Override
    public final Transport getTransport() {
        return this.channel.transport;
    }

    @Override
    public final void close() {
        final Transport transport = this.channel.transport;
        transport.assertCurrentThread();
        transport.execute(new LayoutRunnable(6, this));
    }

    @Override
    public final void bindValue(final ChannelState state, final SearchHelpers searchHelpers) {
        final Transport transport = this.channel.transport;
        transport.assertCurrentThread();
        // Both arguments are checked before anything is queued, so a null fails in the caller
        // rather than later on the transport.
        Checks.checkNotNull(state, "newState");
        Checks.checkNotNull(searchHelpers, "newPicker");
        transport.execute(new FlingRunnable(this, searchHelpers, state, 6, false));
    }

}
