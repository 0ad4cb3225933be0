/*
 * Maps each queued upstream item to a publisher and subscribes the shared inner subscriber to one
 * publisher at a time, passing inner values on to downstream. The drain loop is serialized by wip
 * and maps no new item while innerActive is set. Callable publishers are evaluated on the spot,
 * and their scalar is emitted directly or through a ScalarEmitter. The object's own atomic counter
 * guards downstream emission: innerNext moves it from 0 to 1 around onNext and the error paths
 * increment it, so an error that arrives mid-emission is delivered by the emitting thread.
 * Upstream demand is replenished in batches of limit, while downstream requests go to the inner
 * subscriber.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public final class FlatMapSubscriber extends AbstractFlatMapSubscriber
{
    public final Subscriber downstream;
    /**
     * Drain work counter: the thread that moves it from 0 runs the loop, and other callers only
     * bump it so that the loop makes another pass.
     */
    public final AtomicInteger wip;

    public FlatMapSubscriber(Subscriber downstream, DownstreamSubscriber mapper, int bufferSize)
    {
        super(mapper, bufferSize);
        this.downstream = downstream;
        wip = new AtomicInteger();
    }

    /**
     * Hands this object to downstream as its subscription, so downstream request and cancel calls
     * land on the methods below.
     */
    @Override
    public final void start()
    {
        downstream.onSubscribe(this);
    }

    @Override
    public final void onError(Throwable t)
    {
        ErrorReference err = errors;

        // When the accumulator refuses the throwable, it goes to the undeliverable-error hook
        // instead of downstream.
        if (ErrorAccumulator.addError(err, t))
        {
            // An upstream failure cancels the inner side. The error is sent now only if no onNext
            // is in flight (counter was 0); otherwise the emitting thread sees its
            // compareAndSet(1, 0) fail and delivers it.
            inner.cancel();

            if (getAndIncrement() == 0)
            {
                Throwable exception = ErrorAccumulator.takeError(err);
                downstream.onError(exception);
            }
        } else SearchHelpers.reportUndeliverableError(t);
    }

    @Override
    public final void innerError(Throwable t)
    {
        ErrorReference err = errors;

        if (ErrorAccumulator.addError(err, t))
        {

            // The mirror of onError: an inner failure cancels the upstream side instead, with the
            // same counter check before emitting.
            upstream.cancel();

            if (getAndIncrement() == 0)
            {
                Throwable exception = ErrorAccumulator.takeError(err);
                downstream.onError(exception);
            }
        } else
        {
            SearchHelpers.reportUndeliverableError(t);
        }
    }

    @Override
    public final void drain()
    {
        // Only the caller that moves wip from 0 enters the loop; concurrent calls just record that
        // another pass is needed.
        if (wip.getAndIncrement() != 0)
        {
            return;
        }

        // "continue" re-checks cancellation without leaving the drain loop
        while (!cancelled)
        {
            if (!innerActive)
            {
                // done is read before polling, so an empty poll after seeing done means nothing
                // more can arrive and completion can be signalled.
                boolean endOfSource = done;

                Object item;
                try
                {
                    item = queue.poll();
                } catch (Throwable ex)
                {
                    // A failing poll ends the sequence: report the throwable, cancel upstream,
                    // fold it into the accumulated error and emit the combined error. The mapper
                    // and Callable failures below follow the same steps.
                    ReactiveErrors.reportError(ex);
                    upstream.cancel();
                    ErrorReference errRef = errors;
                    ErrorAccumulator.addError(errRef, ex);
                    Subscriber subscriber = downstream;
                    ErrorReference errRef2 = errors;
                    Throwable aggrError = ErrorAccumulator.takeError(errRef2);
                    subscriber.onError(aggrError);
                    return;
                }

                boolean itemIsNull = (item == null);

                if (endOfSource && itemIsNull)
                {
                    downstream.onComplete();
                    return;
                }

                if (!itemIsNull)
                {
                    ResultCallback6 publisherObj;
                    try
                    {
                        Object mapped = mapper.apply(item);
                        Preconditions2.checkNotNull(mapped, "The mapper returned a null Publisher");
                        publisherObj = (ResultCallback6) mapped;
                    } catch (Throwable ex)
                    {
                        ReactiveErrors.reportError(ex);
                        upstream.cancel();

                        ErrorReference errRef = errors;
                        ErrorAccumulator.addError(errRef, ex);
                        Subscriber subscriber = downstream;
                        ErrorReference errRef2 = errors;
                        Throwable aggrError = ErrorAccumulator.takeError(errRef2);
                        subscriber.onError(aggrError);
                        return;
                    }

                    // Unless fusionMode is 1, every mapped item counts toward replenishment. With
                    // limit 3, items one and two only count, and the third resets consumed to 0
                    // and requests 3 more from upstream.
                    if (fusionMode != 1)
                    {
                        int updatedCount = consumed;
                        consumed = ++updatedCount;
                        if (updatedCount == limit)
                        {
                            consumed = 0;
                            int req = updatedCount;
                            upstream.request(req);
                        }
                    }

                    // A Callable publisher is evaluated directly instead of being subscribed to.
                    if (publisherObj instanceof Callable)
                    {
                        Callable<?> callable = (Callable) publisherObj;
                        Object scalar;
                        try
                        {
                            scalar = callable.call();
                        } catch (Throwable ex)
                        {
                            ReactiveErrors.reportError(ex);
                            upstream.cancel();
                            ErrorReference errRef = errors;
                            ErrorAccumulator.addError(errRef, ex);
                            Subscriber subscriber = downstream;
                            ErrorReference errRef2 = errors;
                            Throwable aggrError = ErrorAccumulator.takeError(errRef2);
                            subscriber.onError(aggrError);
                            return;
                        }

                        // A null scalar emits nothing, and the loop goes on to the next queued
                        // item.
                        if (scalar == null)
                        {
                            continue;
                        }

                        InnerSubscriber innerSub = inner;
                        if (innerSub.fastPath)
                        {
                            // On the fast path the scalar goes straight to downstream under the
                            // same 0-to-1 guard as innerNext. A failed return to 0 means an error
                            // arrived meanwhile, so that error is delivered and the loop ends.
                            if (get() == 0 && compareAndSet(0, 1))
                            {
                                Subscriber subscriber = downstream;
                                subscriber.onNext(scalar);
                                if (!compareAndSet(1, 0))
                                {
                                    ErrorReference errRef = errors;
                                    Throwable aggrError = ErrorAccumulator.takeError(errRef);
                                    subscriber.onError(aggrError);
                                    return;
                                }
                            }
                            continue;
                        }

                        // Otherwise the scalar is scheduled on the inner subscriber, and no
                        // further item is mapped while innerActive stays true.
                        innerActive = true;
                        InnerSubscriber subscriber = inner;
                        subscriber.schedule(new ScalarEmitter(subscriber, scalar));
                    } else
                    {
                        // A real publisher gets the shared inner subscriber; innerActive keeps the
                        // loop from mapping the next item meanwhile.
                        innerActive = true;
                        publisherObj.subscribe(inner);
                    }
                }
            }
            // Leaves only when no call to drain arrived during this pass; otherwise it loops
            // again.
            if (wip.decrementAndGet() == 0)
            {
                return;
            }
        }
    }

    @Override
    public final void innerNext(Object value)
    {
        // Emits only when no emission or error holds the counter. If the counter is no longer 1
        // afterwards, an error was recorded during onNext and is delivered now.
        if (get() == 0 && compareAndSet(0, 1))
        {
            Subscriber subscriber = downstream;
            subscriber.onNext(value);
            if (!compareAndSet(1, 0))
            {
                ErrorReference errRef = errors;
                Throwable aggrError = ErrorAccumulator.takeError(errRef);
                subscriber.onError(aggrError);
            }
        }
    }

    @Override
    public final void cancel()
    {
        // The flag makes cancel idempotent and also stops the drain loop at its next check.
        if (!cancelled)
        {
            cancelled = true;
            inner.cancel();
            upstream.cancel();
        }
    }

    @Override
    public final void request(long n)
    {
        // Downstream demand goes to the inner subscriber; upstream demand comes from the
        // replenishment in drain.
        inner.request(n);
    }
}
