/*
 * Holds one shared SchedulerProvider built on a main-looper Handler; the private constructor
 * prevents instances.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The scheduler that delivers results on the main thread.
 */
public final class DefaultSchedulers {

    public static final SchedulerProvider provider = new SchedulerProvider(new Handler(Looper.getMainLooper()));

    private DefaultSchedulers() {
    }
}
