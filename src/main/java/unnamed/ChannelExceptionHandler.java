/*
 * Logs any exception that escapes the channel's synchronization context, then puts the
 * ClientManager into panic mode: the idle timer is cancelled, the resolver and balancer are shut
 * down, pending work is reprocessed with a PanicPicker holding the error, and the state moves to
 * TRANSIENT_FAILURE.
 */
package unnamed;

import java.util.logging.Level;

public final class ChannelExceptionHandler implements Thread.UncaughtExceptionHandler {
  public final ClientManager channel;

  public ChannelExceptionHandler(ClientManager channel) {
    this.channel = channel;
  }

  @Override
  public final void uncaughtException(Thread t, final Throwable e) {
    ClientManager.logger.log(Level.SEVERE, "[" + channel.logId + "] Uncaught exception in the SynchronizationContext. Panic!", e);
    // The panicMode flag limits this to one run, so later exceptions are only logged.
    if (channel.panicMode) {
      return;
    }
    channel.panicMode = true;
    channel.cancelIdleTimer(true);
    channel.shutdownNameResolverAndLoadBalancer(false);
    PanicPicker picker = new PanicPicker(e);
    channel.panicPicker = picker;
    channel.delayedTransport.reprocess(picker);
    channel.realChannel.updateConfigSelector(null);
    channel.channelLogger.log(4, "PANIC! Entering TRANSIENT_FAILURE");
    channel.stateManager.gotoState(BindTarget.TRANSIENT_FAILURE);
  }
}
