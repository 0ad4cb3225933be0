/*
 * An unchecked exception that keeps a numeric status code beside its message and optional cause.
 */
package unnamed;

/**
 * An unchecked failure that carries the status code it reports (13 is StatusCode.INTERNAL), for
 * instance when a service config names a status code that does not exist.
 */
public class ResultWrapper extends RuntimeException {
    /** The StatusCode value this failure reports. */
    public final int code;

    public ResultWrapper(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * The argument order differs from the three-argument constructor: message first, then code.
     */
    public ResultWrapper(String message, int code) {
        super(message);
        this.code = code;
    }
}
