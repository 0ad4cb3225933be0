/*
 * Runs the attempts of one remote call under a single lock: createSubstream counts an attempt in
 * flight, drain adds it to the running set, and commit picks the attempt whose result counts.
 * commit returns its cleanup as a Runnable to be run after the lock is released. Retries and
 * hedges wait on scheduler in FutureCanceller slots (scheduledRetry, scheduledHedging), which
 * commit, freezeHedging and pushbackHedging cancel. Every change reassigns the volatile state
 * field, so isReady reads it once without the lock. Once closeListener has run, createSubstream
 * returns null and no new attempt can begin.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A remote call that may be attempted more than once: one after another (retryPolicy) or side by
 * side (hedgingPolicy, hedging true). Each attempt's events reach a MultiHolder made for it, which
 * decides whether to retry, hedge or commit; the committed attempt (state.winner) alone speaks to
 * listener. inFlight counts the attempts still running; closing the listener adds
 * Integer.MIN_VALUE, so the close is delivered once the last running attempt has finished.
 */
public final class RequestState {
    public static final HeaderKey ATTEMPTS_KEY = new HeaderKey("grpc-previous-rpc-attempts");
    public static final HeaderKey PUSHBACK_KEY = new HeaderKey("grpc-retry-pushback-ms");
    public static final Random RANDOM = new Random();

    /**
     * Guards state, scheduledRetry and scheduledHedging; the FutureCancellers made here share it,
     * so their cancelled flag is read and set under the same lock.
     */
    public final Object lock = new Object();
    public final Executor callExecutor;
    /** Runs listener calls one at a time, in order. */
    public final Executor listenerExecutor;
    public final ScheduledExecutorService scheduler;
    public final RetrySettings retryPolicy;
    public final HedgingSettings hedgingPolicy;
    public final boolean hedging;
    public final RetryThrottle throttle;
    public StreamCallback listener;

    public volatile StreamState state = StreamState.initial();
    public final InsightLog insight = new InsightLog();
    /**
     * Attempts made by createSubstream. closeListener adds Integer.MIN_VALUE, which leaves the
     * count negative for as long as the listener is closed; createSubstream refuses to start an
     * attempt while it is negative.
     */
    public final AtomicInteger inFlight = new AtomicInteger();
    public final AtomicInteger transparentRetries = new AtomicInteger();
    public final AtomicBoolean noMoreTransparentRetry = new AtomicBoolean();
    public long nextBackoffNanos;
    public FutureCanceller scheduledRetry;
    public FutureCanceller scheduledHedging;

    private PendingTask closeStatus;
    private ProgressState closeProgress;
    private ResultInfo closeTrailers;

    /** Pass a null policy for the kind of repetition the call does not use; throttle may be null. */
    public RequestState(Executor callExecutor, Executor listenerExecutor, ScheduledExecutorService scheduler,
                        RetrySettings retryPolicy, HedgingSettings hedgingPolicy, RetryThrottle throttle) {
        this.callExecutor = callExecutor;
        this.listenerExecutor = listenerExecutor;
        this.scheduler = scheduler;
        this.retryPolicy = retryPolicy;
        this.hedgingPolicy = hedgingPolicy;
        // Derived from the policy alone: a call with a hedging policy is a hedging call.
        this.hedging = hedgingPolicy != null;
        this.throttle = throttle;
        // With no retry policy the backoff starts at zero.
        this.nextBackoffNanos = retryPolicy != null ? retryPolicy.initialBackoff : 0L;
    }

    /** A new attempt, counted in flight; null once the listener has been closed. */
    public CompletionEvent2 createSubstream(int attempt, boolean transparent) {
        int running;
        // Uses a compare-and-set loop rather than incrementAndGet, so the count is never raised
        // once it has gone negative. A lost race simply rereads the count and tries again.
        do {
            running = inFlight.get();
            if (running < 0) {
                return null;
            }
        } while (!inFlight.compareAndSet(running, running + 1));
        return new CompletionEvent2(attempt);
    }

    /** Starts the attempt: it joins the running ones unless another attempt has already won. */
    public void drain(CompletionEvent2 substream) {
        synchronized (lock) {
            // If a different attempt has already been committed, this late attempt is closed at
            // once and never joins drained. The winner itself may still be drained.
            if (state.winner != null && state.winner != substream) {
                substream.closed = true;
                return;
            }
            state = state.withDrained(substream);
        }
    }

    /** The scheduled retry is due: starts it unless the call was committed meanwhile. */
    public void startRetry(CompletionEvent2 substream) {
        synchronized (lock) {
            // A null or cancelled slot means commit has already taken the retry. Checking and
            // clearing the slot under the lock lets only one caller go on.
            if (scheduledRetry == null || scheduledRetry.isCancelled()) {
                return;
            }
            scheduledRetry = null;
        }
        // The attempt is started on callExecutor, not on the scheduler thread that fired the
        // retry.
        callExecutor.execute(() -> drain(substream));
    }

    /**
     * Makes winner the attempt whose result counts. Returns the work that ends the others and
     * cancels pending retries and hedges, to be run outside the lock; null if an attempt had
     * already won.
     */
    public Runnable commit(CompletionEvent2 winner) {
        synchronized (lock) {
            // Only the first commit counts; later calls return null and change nothing.
            if (state.winner != null) {
                return null;
            }
            // The losers are copied from drained before the state changes, so the list is fixed at
            // the moment of commit.
            List<CompletionEvent2> losers = new ArrayList<>(state.drained);
            losers.remove(winner);
            state = state.committed(winner);
            // markCancelled flags the slot under the lock, so a startRetry or startHedge that
            // fires later sees it cancelled and returns. The Future itself is cancelled in the
            // returned Runnable, outside the lock.
            Future<?> retry = scheduledRetry != null ? scheduledRetry.markCancelled() : null;
            scheduledRetry = null;
            Future<?> hedge = scheduledHedging != null ? scheduledHedging.markCancelled() : null;
            scheduledHedging = null;
            return () -> {
                for (CompletionEvent2 loser : losers) {
                    loser.closed = true;
                }
                if (retry != null) {
                    retry.cancel(false);
                }
                if (hedge != null) {
                    hedge.cancel(false);
                }
            };
        }
    }

    /** Keeps the call's outcome and delivers it once no attempt is running any more. */
    public void closeListener(PendingTask status, ProgressState progress, ResultInfo trailers) {
        // These fields are written before addAndGet. Its atomic write publishes them to the thread
        // that later runs deliverClose.
        closeStatus = status;
        closeProgress = progress;
        closeTrailers = trailers;
        // The sum equals MIN_VALUE only if nothing was in flight. With 0 running the close is
        // scheduled here. With 1 running the sum is MIN_VALUE + 1, and nothing is scheduled here.
        if (inFlight.addAndGet(Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            // Goes through listenerExecutor, so the close is ordered after every listener call
            // already queued.
            listenerExecutor.execute(this::deliverClose);
        }
    }

    /** Tells the listener the outcome kept by closeListener. */
    public void deliverClose() {
        listener.onTransportComplete(closeStatus, closeProgress, closeTrailers);
    }

    /** No more hedges start; a scheduled one is cancelled. */
    public void freezeHedging() {
        Future<?> pending = null;
        synchronized (lock) {
            if (scheduledHedging != null) {
                pending = scheduledHedging.markCancelled();
                scheduledHedging = null;
            }
            // Freezing takes effect through the new state. hasPotentialHedging then returns false,
            // even though the cancel below runs after the lock is released.
            state = state.frozen();
        }
        if (pending != null) {
            pending.cancel(false);
        }
    }

    /** True while another hedge may still be started under s. */
    public boolean hasPotentialHedging(StreamState s) {
        // Needs hedgingPolicy to be non-null, so it is only meaningful for hedging calls. With
        // maxAttempts 3 and two hedges started it returns true, unless an attempt has won or
        // hedging is frozen.
        return s.winner == null && s.hedgingAttemptCount < hedgingPolicy.maxAttempts && !s.hedgingFrozen;
    }

    /**
     * The server asked for the next hedge after delayMillis: null leaves the schedule as it is,
     * a negative value stops hedging, otherwise the next hedge is moved to that delay.
     */
    public static void pushbackHedging(RequestState call, Integer delayMillis) {
        if (delayMillis == null) {
            return;
        }
        if (delayMillis < 0) {
            call.freezeHedging();
            return;
        }
        FutureCanceller next;
        Future<?> toCancel;
        synchronized (call.lock) {
            // Without a pending hedge there is nothing to move; a pushback never starts hedging by
            // itself.
            if (call.scheduledHedging == null) {
                return;
            }
            // The old slot is flagged and replaced under the lock, so if its task still fires, it
            // returns early.
            toCancel = call.scheduledHedging.markCancelled();
            next = new FutureCanceller(call.lock);
            call.scheduledHedging = next;
        }
        if (toCancel != null) {
            toCancel.cancel(false);
        }
        // The task is given next itself, so startHedge checks whether this very slot has been
        // cancelled.
        next.setFuture(call.scheduler.schedule(() -> call.startHedge(next), delayMillis, TimeUnit.MILLISECONDS));
    }

    /** The hedge scheduled as canceller is due: starts it and schedules the next one if allowed. */
    public void startHedge(FutureCanceller canceller) {
        CompletionEvent2 substream;
        FutureCanceller following = null;
        synchronized (lock) {
            // The slot was cancelled by commit, freezeHedging or a pushback.
            if (canceller.isCancelled()) {
                return;
            }
            // The hedge's attempt number is hedgingAttemptCount read before withHedge records this
            // hedge.
            substream = createSubstream(state.hedgingAttemptCount, false);
            // null means the listener is already closed; no further hedge is scheduled either.
            if (substream == null) {
                return;
            }
            state = state.withHedge(substream);
            scheduledHedging = null;
            // A following hedge is scheduled only while hasPotentialHedging holds and the
            // throttle, if there is one, has more tokens than its threshold.
            if (hasPotentialHedging(state) && (throttle == null || throttle.tokenCount.get() > throttle.threshold)) {
                following = new FutureCanceller(lock);
                scheduledHedging = following;
            }
        }
        if (following != null) {
            FutureCanceller scheduled = following;
            // The following hedge is scheduled outside the lock, with the policy's fixed delay.
            following.setFuture(scheduler.schedule(() -> startHedge(scheduled), hedgingPolicy.hedgingDelayNanos, TimeUnit.NANOSECONDS));
        }
        // drain comes last, after the next hedge is scheduled. It may close this attempt at once
        // if another attempt has already won.
        drain(substream);
    }

    /** The call can take more outgoing messages while an attempt is running. */
    public boolean isReady() {
        StreamState s = state;
        // The state is read once, so the loop walks one snapshot. The call counts as ready while
        // any drained attempt is still open.
        for (CompletionEvent2 substream : s.drained) {
            if (!substream.closed) {
                return true;
            }
        }
        return false;
    }
}
