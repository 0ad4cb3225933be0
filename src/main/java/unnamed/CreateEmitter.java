/*
 * Emitter for a create-style source that forwards each non-null value downstream. It reports a
 * null value as a NullPointerException and handles a lack of demand according to mode.
 */
package unnamed;

public final class CreateEmitter extends yo0 {
    public final int mode;

    public CreateEmitter(DownstreamSubscriber observerEmitter, int mode) {
        super(observerEmitter);
        this.mode = mode;
    }

    private final void clearState() {
    }

    @Override
    public final void a(Object obj) {
        // Nothing happens once m.a() is true. When get() is non-zero, the value goes to l.onNext
        // and then ObjectToString.n(this, 1L) runs. When get() is zero, mode 0 drops the value
        // silently and any other mode reports a BackpressureException through d.
        if (!m.a()) {
            if (obj == null) {
                d(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            } else if (get() != 0) {
                this.l.onNext(obj);
                ObjectToString.n(this, 1L);
            } else {
                switch (this.mode) {
                    case 0:
                        break;
                    default:
                        d(new BackpressureException("create: could not emit value due to lack of requests"));
                        break;
                }
            }
        }
    }
}
