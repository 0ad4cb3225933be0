/*
 * Serves two roles chosen by kind and uses its own AtomicReference slot to hold a Disposable. Kind
 * 0, built with no arguments, keeps three callback objects and reports terminal events to them
 * after marking itself disposed. It routes any non-fatal failure from a callback to
 * reportUndeliverableError. Kind 1 maps a received value to a MaybeSource and subscribes a
 * MigrationRunner to that source. It keeps the upstream subscription in the upstream field and
 * forwards complete and error events straight downstream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeMapObserver extends AtomicReference implements ResultObserver, Disposable {

    public final int kind;
    public final Object downstream;
    public final Object mapper;
    public Object upstream;

    // kind 0 holds success, error and completion callbacks; kind 1 maps a value to a MaybeSource
    public MaybeMapObserver() {
        super();
        kind = 0;
        downstream = DefaultCallbacks.EMPTY_CONSUMER;
        mapper = DefaultCallbacks.ERROR_CONSUMER;
        upstream = DefaultCallbacks.EMPTY_ACTION;
    }

    public MaybeMapObserver(ResultObserver downstream, Mapper mapper) {
        super();
        kind = 1;
        this.downstream = downstream;
        this.mapper = mapper;
    }

    @Override
    public void onSubscribe(Disposable d) {
        int kind = this.kind;
        Object downstream = this.downstream;
        switch (kind) {
            case 0 -> {
                DisposableHelper.e(this, d);
            }
            default -> {
                // d is stored, and this observer handed downstream, only when validate accepts it
                // against the current upstream.
                if (DisposableHelper.validate((Disposable) upstream, d)) {
                    upstream = d;
                    ((ResultObserver) downstream).onSubscribe(this);
                }
            }
        }
    }

    @Override
    public void dispose() {
        int kind = this.kind;
        switch (kind) {
            case 0 -> {
                DisposableHelper.dispose(this);
            }
            default -> {
                // Kind 1 disposes both the reference held in its own slot and the upstream
                // subscription.
                DisposableHelper.dispose(this);
                ((Disposable) upstream).dispose();
            }
        }
    }

    @Override
    public void onComplete() {
        int kind = this.kind;
        Object downstream = this.downstream;
        switch (kind) {
            case 0 -> {
                // The slot is set to DISPOSED before the callback runs, so the observer counts as
                // finished even if the callback throws.
                lazySet(DisposableHelper.DISPOSED);
                try {
                    ((CodecAdapter) upstream).getClass();
                } catch (Throwable e) {
                    ReactiveErrors.throwIfFatal(e);
                    // throwIfFatal rethrows fatal throwables, and any other one is reported as
                    // undeliverable because a terminal callback has no downstream to pass it to.
                    SearchHelpers.reportUndeliverableError(e);
                }
            }
            default -> {
                ((ResultObserver) downstream).onComplete();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        int kind = this.kind;
        Object downstream = this.downstream;
        switch (kind) {
            case 0 -> {
                lazySet(DisposableHelper.DISPOSED);
                try {
                    ((AppSettingsHelper) mapper).accept(e);
                } catch (Throwable e2) {
                    ReactiveErrors.throwIfFatal(e2);
                    // When the error consumer itself throws, the original error and the new one
                    // are reported together as one CombinedException.
                    SearchHelpers.reportUndeliverableError(new CombinedException(e, e2));
                }
            }
            default -> {
                ((ResultObserver) downstream).onError(e);
            }
        }
    }

    @Override
    public void onSuccess(Object t) {
        int kind = this.kind;
        Object downstream = this.downstream;
        switch (kind) {
            case 0 -> {
                lazySet(DisposableHelper.DISPOSED);
                try {
                    ((ComponentHelper) downstream).getClass();
                } catch (Throwable e) {
                    ReactiveErrors.throwIfFatal(e);
                    SearchHelpers.reportUndeliverableError(e);
                }
            }
            default -> {
                MaybeSource maybeSource;
                try {
                    Object apply = ((Mapper) mapper).apply(t);
                    // If requireNonNull throws, that exception, like one from apply, goes to
                    // downstream onError and nothing is subscribed.
                    Preconditions2.requireNonNull(apply, "The mapper returned a null MaybeSource");
                    maybeSource = (MaybeSource) apply;
                } catch (Exception e) {
                    ReactiveErrors.throwIfFatal(e);
                    ((ResultObserver) downstream).onError(e);
                    return;
                }
                // If this observer was disposed while the mapper ran, the mapped source is never
                // subscribed.
                if (!DisposableHelper.isDisposed((Disposable) get())) {
                    maybeSource.subscribe(new MigrationRunner(13, this));
                }
            }
        }
    }
}
