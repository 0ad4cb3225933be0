/*
 * Keeps the phase of a server stream and closes it through load(). load cancels the pending timer,
 * resets the restart backoff after a clean close, sets the final phase, and then calls the
 * subclass's onClose. The backoff itself doubles on each use, up to one minute.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A long-lived server stream. It goes Initial -> Starting -> Open (-> Healthy) and is closed back
 * to Initial, or to Error after a failure, from which it restarts only after the backoff delay.
 * An open stream left idle is closed by its idle timer (DispatchRunnable3 kind 0).
 */
public abstract class LoadTask {

    /** Runs tasks after a delay on the stream's worker; timerId names the timer for tracing. */
    public static final class Scheduler {
        public final ScheduledExecutorService executor;

        public Scheduler(ScheduledExecutorService executor) {
            this.executor = executor;
        }

        /**
         * Runs the task once after delayMs milliseconds on the executor; the returned future can
         * cancel it.
         */
        public final ScheduledFuture<?> schedule(Object timerId, long delayMs, Runnable task) {
            return executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    /** Restart delay after errors: doubles from initialDelay up to maxDelay, reset on success. */
    public static final class Backoff {
        public final long initialDelay;
        public final long maxDelay;
        public long currentDelay;

        public Backoff(long initialDelay, long maxDelay) {
            this.initialDelay = initialDelay;
            this.maxDelay = maxDelay;
        }

        public final void reset() {
            currentDelay = 0;
        }

        /** The delay to wait now; the next one is twice as long. */
        public final long next() {
            // Traced from a reset, successive calls return 0, 1000, 2000, 4000, 8000, 16000,
            // 32000, then 60000 until the next reset, since doubling 32000 is capped at maxDelay.
            long delay = currentDelay;
            currentDelay = delay == 0 ? initialDelay : Math.min(delay * 2, maxDelay);
            return delay;
        }
    }

    public LoadPhase phase = LoadPhase.Initial;
    /**
     * A fresh or reset backoff hands out 0 first; after that the delays run from one second to one
     * minute.
     */
    public final Backoff lock = new Backoff(1000L, 60000L);
    public final Scheduler scheduler;
    /** The pending health check or idle timer, or null. */
    public ScheduledFuture<?> timeoutFuture;

    public LoadTask(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** Whether the stream is connected, so the idle timer may close it. */
    public final boolean shouldLoad() {
        return phase == LoadPhase.Open || phase == LoadPhase.Healthy;
    }

    /**
     * Closes the stream into finalPhase (Initial or Error) with the given outcome: pending timers
     * are cancelled, a clean close resets the backoff, and onClose hears the outcome.
     */
    public final void load(LoadPhase finalPhase, PendingTask status) {
        if (timeoutFuture != null) {
            // The timer is cancelled without interrupting, so one already running finishes;
            // clearing the field marks that no timer is pending.
            timeoutFuture.cancel(false);
            timeoutFuture = null;
        }
        if (status.isOk()) {
            lock.reset();
        }
        // The phase is set before onClose runs, so onClose and anything it calls see the stream
        // already closed.
        phase = finalPhase;
        onClose(status);
    }

    /** Tears down the connection and tells the listener how the stream ended. */
    public abstract void onClose(PendingTask status);
}
