/*
 * Creates two process-wide executors once, when the class first loads: a BackgroundExecutor2
 * constructed with 1 and a SerialExecutor, both exposed as final static fields.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public abstract class AsyncExecutors {
    public static final BackgroundExecutor2 BACKGROUND_EXECUTOR;
    public static final SerialExecutor SERIAL_EXECUTOR;

    public AsyncExecutors() {
    }

    static {
        ConfigValue g = GlobalConfig.value;
        BackgroundExecutor2 e1 = new BackgroundExecutor2(1);
        BACKGROUND_EXECUTOR = e1;
        Executor e2 = AsyncTask.THREAD_POOL_EXECUTOR;
        SERIAL_EXECUTOR = new SerialExecutor();
    }
}
