/*
 * Creates threads whose type is chosen by kind, which is fixed at construction. Kind 0 wraps the
 * runnable and names the thread glide-active-resources. Kind 1 gives a PriorityThread with 1, kind
 * 2 a SimpleThread, and any other kind a PriorityThread with 4.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class PoolThreadFactory implements ThreadFactory {

    public final int kind;

    public PoolThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0:
                return new Thread(new WrappedRunnable(runnable, 0), "glide-active-resources");
            case 1:
                return new PriorityThread(runnable, 1);
            case 2:
                return new SimpleThread(runnable);
            default:
                return new PriorityThread(runnable, 4);
        }
    }
}
