/*
 * Marks an accumulator as finished, carrying a message and an int kind.
 */
package unnamed;

/**
 * The marker ErrorAccumulator stores once its errors have been taken; no stack trace is filled
 * in, as it never leaves the accumulator.
 */
public final class TerminatedMarker extends Throwable {

    public final int kind;

    public TerminatedMarker(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
