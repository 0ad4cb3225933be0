/*
 * Thread factory that wraps each task in a WrappedRunnable and names threads with a counter, such
 * as GAC_Executor[0], then GAC_Executor[1].
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicInteger count = new AtomicInteger();
    public final String prefix = "GAC_Executor";

    @Override
    public final Thread newThread(Runnable r) {
        WrappedRunnable wrappedRunnable = new WrappedRunnable(r, 3);
        Thread t = defaultFactory.newThread(wrappedRunnable);
        // getAndIncrement gives each concurrent call its own number.
        int threadNumber = count.getAndIncrement();
        // Capacity is exact: for thread 7 it is 12 prefix chars plus two brackets plus one digit,
        // 15.
        StringBuilder name = new StringBuilder(prefix.length() + 1 + String.valueOf(threadNumber).length() + 1);
        name.append(prefix).append("[").append(threadNumber).append("]");
        t.setName(name.toString());
        return t;
    }
}
