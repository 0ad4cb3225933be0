/*
 * Subtype of AppException that only forwards a message and an optional cause.
 */
package unnamed;

public final class DataException extends AppException {

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
