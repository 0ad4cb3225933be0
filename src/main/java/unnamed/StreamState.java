/*
 * Copy-on-write state for a call with several attempts. Each transition builds fresh lists and a
 * new instance, so a reader holding an older snapshot never sees it change, and the caller swaps
 * in the returned one. committed collapses everything to the winner, and frozen stops further
 * hedges from starting.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable snapshot of a retriable call (RequestState): the attempts running (drained), the hedges
 * started, the winner once one is committed (null before), how many hedges were started and
 * whether more may start. Each with... method returns a changed copy.
 */
public final class StreamState {
    public final List<CompletionEvent2> drained;
    public final Collection<CompletionEvent2> activeHedges;
    public final CompletionEvent2 winner;
    public final int hedgingAttemptCount;
    public final boolean hedgingFrozen;

    public StreamState(List<CompletionEvent2> drained, Collection<CompletionEvent2> activeHedges,
                       CompletionEvent2 winner, int hedgingAttemptCount, boolean hedgingFrozen) {
        // Wrapped as unmodifiable; every with... method copies into a new ArrayList before it
        // changes anything.
        this.drained = Collections.unmodifiableList(drained);
        this.activeHedges = Collections.unmodifiableCollection(activeHedges);
        this.winner = winner;
        this.hedgingAttemptCount = hedgingAttemptCount;
        this.hedgingFrozen = hedgingFrozen;
    }

    public static StreamState initial() {
        // Starts with no attempts, no hedges, no winner, a hedge count of zero and hedging
        // allowed.
        return new StreamState(new ArrayList<>(), new ArrayList<>(), null, 0, false);
    }

    /** The attempt is running. */
    public StreamState withDrained(CompletionEvent2 substream) {
        List<CompletionEvent2> next = new ArrayList<>(drained);
        next.add(substream);
        return new StreamState(next, activeHedges, winner, hedgingAttemptCount, hedgingFrozen);
    }

    /** The attempt has ended. */
    public StreamState withClosed(CompletionEvent2 substream) {
        // The one change made to shared state: the substream itself is marked closed, so older
        // snapshots see the flag too.
        substream.closed = true;
        List<CompletionEvent2> next = new ArrayList<>(drained);
        // remove works by equals; an attempt that is not in the list leaves the list unchanged.
        next.remove(substream);
        return new StreamState(next, activeHedges, winner, hedgingAttemptCount, hedgingFrozen);
    }

    /** A transparent retry takes the old attempt's place among the hedges. */
    public StreamState withReplaced(CompletionEvent2 oldOne, CompletionEvent2 newOne) {
        List<CompletionEvent2> hedges = new ArrayList<>(activeHedges);
        // If oldOne is absent, newOne is still added, so the hedge list grows.
        hedges.remove(oldOne);
        hedges.add(newOne);
        return new StreamState(drained, hedges, winner, hedgingAttemptCount, hedgingFrozen);
    }

    /** A new hedge has started; it counts towards the policy's maximum. */
    public StreamState withHedge(CompletionEvent2 substream) {
        List<CompletionEvent2> hedges = new ArrayList<>(activeHedges);
        hedges.add(substream);
        // Only this transition raises the count; withReplaced and withoutHedge leave it as it is,
        // so three hedges started and one removed still count as 3.
        return new StreamState(drained, hedges, winner, hedgingAttemptCount + 1, hedgingFrozen);
    }

    public StreamState withoutHedge(CompletionEvent2 substream) {
        List<CompletionEvent2> hedges = new ArrayList<>(activeHedges);
        hedges.remove(substream);
        return new StreamState(drained, hedges, winner, hedgingAttemptCount, hedgingFrozen);
    }

    /** winner is the attempt whose result the call keeps; the others are dropped. */
    public StreamState committed(CompletionEvent2 substream) {
        List<CompletionEvent2> kept = new ArrayList<>();
        // The winner stays in drained only if it was already running there; every other attempt
        // and every hedge is dropped.
        if (drained.contains(substream)) {
            kept.add(substream);
        }
        // The hedge count and the frozen flag carry over unchanged.
        return new StreamState(kept, new ArrayList<>(), substream, hedgingAttemptCount, hedgingFrozen);
    }

    /** No more hedges start. */
    public StreamState frozen() {
        // No method here ever resets the flag once it is set.
        return new StreamState(drained, activeHedges, winner, hedgingAttemptCount, true);
    }
}
