/*
 * Observer operator that either filters or maps items, chosen by kind. Kind 0 tests each item with
 * a CacheExpiryOperator and forwards those that pass; any other kind applies a Mapper and forwards
 * its non-null result. Items reach it on the push path, onNext, or are pulled through poll from
 * the inherited queue. On the push path a throw from the function cancels upstream and goes to
 * onError; in poll it escapes to the caller.
 */
package unnamed;

public final class FilterMapSubscriber extends BaseFuseableObserver {

    public final int kind;
    public final Object function;

    public FilterMapSubscriber(ItemObserver actual, Object function, int k) {
        super(actual);
        this.kind = k;
        this.function = function;
    }

    @Override
    public final void onNext(Object t) {
        boolean b;
        switch (kind) {
            case 0: {
                // sourceMode 0 is plain push mode; any other mode means values are read through
                // poll, so only a null signal is passed on here.
                if (sourceMode == 0) {
                    try {
                        b = ((CacheExpiryOperator) function).test(t);
                    } catch (Throwable ex) {
                        ReactiveErrors.throwIfFatal(ex);
                        upstream.cancel();
                        onError(ex);
                        return;
                    }

                    if (b) {
                        downstream.onNext(t);
                    }
                }
                else {
                    downstream.onNext(null);
                }
                return;
            }
            default: {
                // Once terminated, further items are dropped in the mapping case.
                if (done) {
                    return;
                }

                if (sourceMode != 0) {
                    downstream.onNext(null);
                    return;
                }

                Object v;

                try {
                    v = ((Mapper) function).apply(t);
                    // A null from the mapper is turned into an error here, so it takes the same
                    // cancel-then-onError path as a throwing mapper.
                    Preconditions2.requireNonNull(v, "The mapper function returned a null value.");
                } catch (Throwable ex) {
                    ReactiveErrors.throwIfFatal(ex);
                    upstream.cancel();
                    onError(ex);
                    return;
                }

                downstream.onNext(v);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object poll() {
        switch (kind) {
            case 0: {
                // Rejected items are discarded and polling continues. For example, a queue of 1,
                // 2, 3 with an even-only test returns 2 and drops 1. A null return means the queue
                // is empty.
                for (; ; ) {
                    Object v = queue.poll();

                    if (v == null) {
                        return null;
                    }

                    if (((CacheExpiryOperator) function).test(v)) {
                        return v;
                    }
                }
            }
            default: {
                // An empty queue gives null without calling the mapper.
                Object t = queue.poll();
                Object v;
                if (t != null) {
                    v = ((Mapper) function).apply(t);
                    Preconditions2.requireNonNull(v, "The mapper function returned a null value.");
                } else {
                    v = null;
                }
                return v;
            }
        }
    }
}
