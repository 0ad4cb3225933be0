/*
 * A checked exception, so callers must catch or declare it; both constructors pass straight to
 * Exception.
 */
package unnamed;

/** An error the app's libraries report to callers with a message and, optionally, its cause. */
public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
