/*
 * Passes signals from an upstream source on to a ResultObserver in one of two ways, chosen by
 * mode. In mode 0, completion and errors pass straight through, and upstream is replaced with
 * vb0.DISPOSED after a terminal signal or after disposal through c(). In any other mode,
 * completion becomes onSuccess(TRUE). In both modes, a success value from upstream becomes
 * onSuccess(FALSE). onSubscribe stores the new upstream and announces this observer downstream
 * only when vb0.f accepts it.
 */
package unnamed;

public final class DelegatingObserver implements CompletionObserver, tb0, ResultObserver {
    public final int mode;
    public final ResultObserver downstream;
    public tb0 upstream;

    public DelegatingObserver(ResultObserver downstream, int mode) {
        this.mode = mode;
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(tb0 d) {
        switch (this.mode) {
            case 0:
                if (vb0.f(this.upstream, d)) {
                    this.upstream = d;
                    this.downstream.onSubscribe(this);
                    return;
                }
                return;
            default:
                if (vb0.f(this.upstream, d)) {
                    this.upstream = d;
                    this.downstream.onSubscribe(this);
                    return;
                }
                return;
        }
    }

    @Override
    public final void c() {
        switch (this.mode) {
            case 0:
                this.upstream.c();
                this.upstream = vb0.DISPOSED;
                return;
            default:
                this.upstream.c();
                return;
        }
    }

    // In mode 0 completion is passed on; otherwise it is reported as a TRUE result.
    @Override
    public final void onComplete() {
        switch (this.mode) {
            case 0:
                this.upstream = vb0.DISPOSED;
                this.downstream.onComplete();
                return;
            default:
                this.downstream.onSuccess(Boolean.TRUE);
                return;
        }
    }

    @Override
    public final void onError(Throwable e) {
        switch (this.mode) {
            case 0:
                this.upstream = vb0.DISPOSED;
                this.downstream.onError(e);
                return;
            default:
                this.downstream.onError(e);
                return;
        }
    }

    /**
     * The value itself is discarded in every mode. For example, in a non-zero mode, a success
     * followed by completion reaches downstream as FALSE and then TRUE.
     */
    @Override
    public void onSuccess(Object obj) {
        this.downstream.onSuccess(Boolean.FALSE);
    }
}
