/*
 * Emits one fixed value to a subscriber, either on request or by being polled. The inherited int
 * holds the state: 0 means not yet emitted, 1 means emitted or cleared and 2 means cancelled.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarSubscription extends AtomicInteger implements FusedQueueSubscription {
    public final ValueSubscriber subscriber;
    public final Object value;

    public ScalarSubscription(ValueSubscriber subscriber, Object value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public final void cancel() {
        lazySet(2);
    }

    @Override
    public final void clear() {
        lazySet(1);
    }

    @Override
    public final void request(long j) {
        // The CAS from 0 to 1 lets only the first valid request emit; later requests do nothing.
        // If cancel runs during onNext, the state becomes 2 and onComplete is skipped.
        if (RequestUtils.validate(j) && compareAndSet(0, 1)) {
            ValueSubscriber subscriber = this.subscriber;
            subscriber.onNext(this.value);
            if (get() != 2) {
                subscriber.onComplete();
            }
        }
    }

    @Override
    public final int requestFusion(int i) {
        // Returns 1 whatever mode is asked for.
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        // Reports empty as soon as the value has been taken, cleared or cancelled.
        return get() != 0;
    }

    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final Object poll() {
        // In polled use the value is handed out once and every later poll returns null.
        if (get() == 0) {
            lazySet(1);
            return this.value;
        }
        return null;
    }
}
