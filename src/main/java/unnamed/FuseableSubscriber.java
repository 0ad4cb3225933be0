/*
 * Base for subscribers that sit between an upstream source and a downstream one, passing requests
 * and cancellation up and terminal signals down. onSubscribe must come first: it stores upstream,
 * keeps it as queueFuseable when it supports fusion, then hands this object downstream. The done
 * flag lets only the first terminal signal through, and a later error is reported as undeliverable
 * instead.
 */
package unnamed;

public abstract class FuseableSubscriber implements FlowSubscriber, FusedSubscription {
  public final FlowSubscriber downstream;
  public FusedSubscription queueFuseable;
  public int sourceMode;
  public UpstreamSubscription upstream;
  public boolean done;

  public FuseableSubscriber(FlowSubscriber downstream) {
    this.downstream = downstream;
  }

  public final void fail(Throwable throwable) {
    ReactiveErrors.throwIfFatal(throwable);
    upstream.cancel();
    onError(throwable);
  }

  @Override
  public final void cancel() {
    upstream.cancel();
  }

  @Override
  public final void clear() {
    queueFuseable.clear();
  }

  @Override
  public final void onSubscribe(UpstreamSubscription subscription) {
    if (SubscriptionValidator.validate(upstream, subscription)) {
      upstream = subscription;
      if (subscription instanceof FusedSubscription)
        queueFuseable = (FusedSubscription) subscription;
      downstream.onSubscribe(this);
    }
  }

  @Override
  public final void request(long n) {
    upstream.request(n);
  }

  @Override
  public int requestFusion(int mode) {
    Fuseable qse = queueFuseable;
    // Fusion is refused with 0 when upstream is not fuseable or the requested mode has bit 4 set;
    // otherwise upstream's answer is returned and kept in sourceMode when nonzero.
    if (qse != null && (mode & 4) == 0) {
      mode = qse.requestFusion(mode);
      if (mode != 0)
        sourceMode = mode;
      return mode;
    }
    return 0;
  }

  @Override
  public final boolean isEmpty() {
    return queueFuseable.isEmpty();
  }

  @Override
  public final boolean offer(Object value) {
    throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  public void onComplete() {
    if (done)
      return;
    done = true;
    downstream.onComplete();
  }

  @Override
  public void onError(Throwable throwable) {
    if (done) {
      SearchHelpers.reportUndeliverableError(throwable);
      return;
    }
    done = true;
    downstream.onError(throwable);
  }
}
