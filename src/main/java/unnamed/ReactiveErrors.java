package unnamed;

/**
 * Error handling for the reactive streams.
 */
public final class ReactiveErrors {

    private ReactiveErrors() {
    }

    /**
     * Rethrows errors that must never be swallowed (virtual machine errors such as out of memory,
     * ThreadDeath, linkage errors). Any other throwable returns, so the caller can route it on.
     */
    public static void reportError(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /**
     * Throws IllegalArgumentException with template filled in with arg (String.format) when
     * expression is false.
     */
    public static void checkArgument(Object arg, String template, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(template, arg));
        }
    }

    /**
     * The continuation to resume a coroutine step through. This program's coroutines run on the
     * thread that resumes them (no dispatcher wraps them), so that is the continuation itself.
     */
    public static Continuation2 toFuture(Continuation2 continuation) {
        return continuation;
    }
}
