/*
 * Builds ReviewTasks that are already settled, one holding a result and one holding an exception,
 * for callers that need a task but already know the outcome.
 */
package unnamed;

/** Tasks that are complete from the start. */
public final class TaskUtils {
    private TaskUtils() {
    }

    public static <T> ReviewTask<T> forResult(T result) {
        ReviewTask<T> task = new ReviewTask<>();
        task.setResult(result);
        return task;
    }

    public static <T> ReviewTask<T> forException(Exception exception) {
        ReviewTask<T> task = new ReviewTask<>();
        task.setException(exception);
        return task;
    }
}
