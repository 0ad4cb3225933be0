/*
 * Wraps a request so that a runtime failure completes errorSource with that exception instead of
 * escaping the thread that runs it.
 */
package unnamed;

/**
 * Runs a review request on the client's thread; if the request throws, its task fails with that
 * exception instead.
 */
public final class RequestReviewRunnable implements Runnable {
    public final ReviewServiceClient client;
    public final TaskSource source;
    public final TaskSource errorSource;
    public final Runnable request;

    public RequestReviewRunnable(ReviewServiceClient client, TaskSource source, TaskSource errorSource, Runnable request) {
        this.client = client;
        this.source = source;
        this.errorSource = errorSource;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            request.run();
        } catch (RuntimeException e) {
            errorSource.trySetException(e);
        }
    }
}
