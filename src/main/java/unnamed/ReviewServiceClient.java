/*
 * Starts one background HandlerThread on first use and hands out its Handler; getHandler is
 * synchronized so two first callers cannot start two threads.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/** The connection to the Play Store's review service; requests run in order on its own thread. */
public final class ReviewServiceClient {
    private Handler handler;

    /** The handler of the client's thread, started on first use. */
    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("ReviewService", 10);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
