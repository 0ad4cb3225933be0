/*
 * On d, wraps the observer in a jv built with 2 and config. That jv goes to the observer's b first
 * and then to the delegate's b.
 */
package unnamed;

public final class WrappingVisitor extends vv1 {

    public final qb0 config;
    public final om1 delegate;

    public WrappingVisitor(om1 child, qb0 config) {
        this.delegate = child;
        this.config = config;
    }

    @Override
    public final void d(nw1 observer) {
        jv cMaybeObserver = new jv(observer, 2, this.config);
        // The observer receives the wrapper before the delegate does.
        observer.b(cMaybeObserver);
        this.delegate.b(cMaybeObserver);
    }
}
