/*
 * Abstract listener for a session that takes start, progress, result, error and event
 * notifications.
 */
package unnamed;

public abstract class SessionCallback {
    public abstract void onError(String error, Throwable throwable);

    public abstract void onStart();

    public abstract void onProgress(int progress);

    public abstract void onResult(Request result);

    public abstract void onEvent(ErrorInfo event, ResultInfo info);
}
