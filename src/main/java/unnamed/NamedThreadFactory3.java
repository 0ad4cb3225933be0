package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link ThreadFactory} that names its threads with a fixed prefix followed by
 * a running counter.
 */
public final class NamedThreadFactory3 implements ThreadFactory {
    public final AtomicInteger threadCounter;

    public final boolean daemon;

    public NamedThreadFactory3(final boolean deamon) {
        this.daemon = deamon;
        this.threadCounter = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        // Throws NullPointerException for a null runnable before any thread is made.
        runnable.getClass();

        // The flag only picks the name prefix and does not make the thread a daemon. Numbering
        // starts at 1, for example "WM.task-1".
        final String name = daemon ? "WM.task-" : "androidx.work-";

        return new Thread(runnable, MessageBuilder.newBuilder(name)
            .append(threadCounter.incrementAndGet()).toString());
    }
}
