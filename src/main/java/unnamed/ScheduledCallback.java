/*
 * Delayed task that carries a request and passes it to the listener when run; the constructor sets
 * the first fire time in nanoseconds and an index of -1.
 */
package unnamed;

public final class ScheduledCallback extends DelayedTask {
    public final Request request;
    public final RequestListener listener;

    public ScheduledCallback(Request request, long firstFireTimeNs, RequestListener listener) {
        this.request = request;
        nanoTime = firstFireTimeNs;
        index = -1;
        this.listener = listener;
    }

    @Override public final void run() {
        listener.onRequest(request);
    }

    @Override public final String toString() {
        return super.toString() + listener;
    }
}
