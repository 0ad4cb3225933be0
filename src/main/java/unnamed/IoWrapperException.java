package unnamed;

import java.io.IOException;

/**
 * Wraps an {@link IOException} in an unchecked exception.
 */
public final class IoWrapperException extends RuntimeException {
    public final IOException cause;
    /**
     * The exception to rethrow; starts out as {@code cause}.
     */
    public IOException rethrowCause;

    /**
     * cause and rethrowCause start as the same exception. Only rethrowCause can be reassigned
     * later.
     */
    public IoWrapperException(IOException cause) {
        super(cause);
        this.cause = cause;
        this.rethrowCause = cause;
    }
}
