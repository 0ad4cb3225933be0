/*
 * Subclass of t whose C passes each exception, together with p, to CoroutineRunner.h and returns
 * true to mark it handled.
 */
package unnamed;

public class LenientErrorHandler extends t {
    public LenientErrorHandler(p10 parentContext, boolean ignoreCoroutineException) {
        super(parentContext, ignoreCoroutineException);
    }

    @Override
    public final boolean C(Throwable e) {
        CoroutineRunner.h(this.p, e);
        return true;
    }
}
