/*
 * Creates one plain thread per runnable with the stored priority; a null name leaves the default
 * thread name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {
    public final int priority;
    public final String threadName;

    public NamedThreadFactory2(int i, String str) {
        this.priority = i;
        this.threadName = str;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // Thread.setPriority throws IllegalArgumentException for values outside 1 to 10.
        thread.setPriority(this.priority);
        String str = this.threadName;
        if (str != null)
            thread.setName(str);
        return thread;
    }
}
