/*
 * Counts finished calls. On each completion event, the success or failure counter in the call
 * context's stats goes up by one.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class RequestCounter extends StatusTracer
{


    public final CallContext callContext;

    @Override
    public final void onComplete(final DrivingEvent event) {
        final CallStats stats = this.callContext.stats;
        final boolean success = event.isSuccess();
        final StatsConfig config = stats.config;
        // With neither sink configured, nothing is counted.
        if (config.primarySink == null && config.secondarySink == null) {
            return;
        }
        final StatsCounters counters = stats.counters;
        if (success) {
            ((AtomicLong)counters.successCount).getAndIncrement();
            return;
        }
        ((AtomicLong)counters.failureCount).getAndIncrement();
    }


    public RequestCounter(final CallContext callContext) {
        this.callContext = callContext;
    }
}
