/*
 * Carries a Throwable as an ordinary value, so a failure travels the same resumeWith(Object) path
 * as a result.
 */
package unnamed;

/**
 * A failed result handed to a continuation in place of a value: the continuation sees that the
 * computation it waited for threw exception.
 */
public final class ErrorWrapper {
    public final Throwable exception;

    public ErrorWrapper(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
