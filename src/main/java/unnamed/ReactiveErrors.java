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
}
