/*
 * Tracks transport activity as a state number from 1 to 5 and schedules a ping task on the given
 * scheduler after pingDelay nanoseconds. onTransportActive and onTransportIdle move between states
 * and create or cancel futures. All three transport methods synchronize on the manager, so the
 * tasks built with this manager can share its state. The stopwatch is reset when the transport
 * goes idle and read when a ping is scheduled from state 1.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class KeepAliveManager {
    public ScheduledFuture disconnectFuture;
    /**
     * Both tasks hold this manager; KeepAliveTask gets 0 for idleTask and 1 for pingTask, and each
     * is wrapped in LogExceptionRunnable.
     */
    public final LogExceptionRunnable idleTask = new LogExceptionRunnable(new KeepAliveTask(this, 0));
    public ScheduledFuture pingFuture;
    public final LogExceptionRunnable pingTask = new LogExceptionRunnable(new KeepAliveTask(this, 1));
    /**
     * Both values are passed to the scheduler in nanoseconds.
     */
    public final long pingDelay;
    public final long pingTimeout;
    public final ScheduledExecutorService scheduler;
    public final Stopwatch stopwatch;
    public int state;
    public final LegacyLocationSource transport;

    public KeepAliveManager(LegacyLocationSource transportOrig, ScheduledExecutorService scheduler, long pingDelay, long pingTimeout) {
        Stopwatch stopwatch = new Stopwatch();
        this.state = 1;
        this.transport = transportOrig;
        Preconditions.checkNotNull(scheduler, "scheduler");
        this.scheduler = scheduler;
        this.stopwatch = stopwatch;
        this.pingDelay = pingDelay;
        this.pingTimeout = pingTimeout;
        // The stopwatch starts stopped and at zero, and the state starts at 1.
        stopwatch.running = false;
        stopwatch.reset();
    }

    public final synchronized void onTransportIdle() {
        Stopwatch stopwatch = this.stopwatch;
        stopwatch.running = false;
        stopwatch.reset();
        int currentState = this.state;
        // From 2 the manager only moves to 3. From 4 or 5 a pending disconnect is cancelled
        // without interrupting it; then 5 returns to 1, and 4 returns to 2 with a new ping after
        // the full pingDelay.
        if (currentState == 2) {
            this.state = 3;
        } else if (currentState == 4 || currentState == 5) {
            ScheduledFuture scheduledFuture = this.disconnectFuture;
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
            }
            if (this.state == 5) {
                this.state = 1;
            } else {
                this.state = 2;
                // Only one ping may be pending; an existing pingFuture here fails the state check.
                Preconditions.checkState("There should be no outstanding pingFuture", this.pingFuture == null);
                this.pingFuture = this.scheduler.schedule(this.pingTask, this.pingDelay, TimeUnit.NANOSECONDS);
            }
        }
    }

    public final synchronized void onTransportActive() {
        Stopwatch stopwatch;
        TimeUnit timeUnit;
        int currentState = this.state;
        if (currentState == 1) {
            this.state = 2;
            if (this.pingFuture == null) {
                ScheduledExecutorService scheduledExecutorService = this.scheduler;
                LogExceptionRunnable logExceptionRunnable = this.pingTask;
                long delay = this.pingDelay;
                stopwatch = this.stopwatch;
                timeUnit = TimeUnit.NANOSECONDS;
                // The ping is due pingDelay minus the stopwatch's elapsed time; e.g. a 10,000 ns
                // delay with 4,000 ns elapsed schedules it 6,000 ns out. No ping is scheduled if
                // one is already pending.
                this.pingFuture = scheduledExecutorService.schedule(logExceptionRunnable, delay - stopwatch.elapsed(), timeUnit);
            }
        } else if (currentState == 5) {
            // State 5 becomes 4; states 2, 3 and 4 are left unchanged.
            this.state = 4;
        }
    }

    public final synchronized void onTransportShutdown() {
    }
}
