package unnamed;

/**
 * The outcome of a remote call: a status code (0 is OK), an optional description and cause.
 * DEFAULT is plain OK.
 */
public class PendingTask {
    public static final PendingTask OK = new PendingTask(0, null, null);
    public static final PendingTask DEFAULT = OK;

    public final int value;
    public final String description;
    public final Throwable cause;

    public PendingTask() {
        this(0, null, null);
    }

    public PendingTask(int value, String description, Throwable cause) {
        this.value = value;
        this.description = description;
        this.cause = cause;
    }

    public final boolean isOk() {
        return value == 0;
    }

    public final PendingTask withDescription(String description) {
        return new PendingTask(value, description, cause);
    }

    public final PendingTask withCause(Throwable cause) {
        return new PendingTask(value, description, cause);
    }

    @Override
    public String toString() {
        return "PendingTask{code=" + value + ", description=" + description + ", cause=" + cause + "}";
    }
}
