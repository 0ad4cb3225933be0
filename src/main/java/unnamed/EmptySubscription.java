package unnamed;

/** Represents an empty, invalid subscription. */
public enum EmptySubscription implements QueueSubscription {
    /**
     * The single shared instance; the static helpers hand it to subscribers that will receive no
     * values.
     */
    INSTANCE;

    /**
     * Complete the actual subscriber.
     * @param actual the actual subscriber
     */
    public static void complete(Subscriber actual) {
        // onSubscribe comes before the terminal signal so the subscriber has a subscription before
        // completing.
        actual.onSubscribe(INSTANCE);
        actual.onComplete();
    }

    /**
     * Signal the error to the actual subscriber.
     * @param error the error to signal
     * @param actual the actual subscriber
     */
    public static void error(Throwable error, Subscriber actual) {
        actual.onSubscribe(INSTANCE);
        actual.onError(error);
    }

    @Override
    public final void request(long n) {
        // The amount is still validated even though nothing is ever emitted.
        RequestHelper.checkRequest(n);
    }

    @Override
    public final void cancel() {
        // no-op
    }

    @Override
    public final int requestFusion(int mode) {
        // Grants mode 2 for any requested mode; poll always yields null and isEmpty is always
        // true.
        return 2;
    }

    @Override
    public final Object poll() {
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final void clear() {
        // no-op
    }

    @Override
    public final boolean offer(Object value) {
        // This subscription never holds values, so offering one is rejected.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final String toString() {
        return "EmptySubscription";
    }
}
