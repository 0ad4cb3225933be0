/*
 * Each accept posts a BackgroundTask2 to the executor instead of calling the listener directly, so
 * the listener runs on the executor's thread. closed is volatile, so a mute() on another thread is
 * seen there.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Hands each value (or error) a source reports to listener on executor (BackgroundTask2 kind 1),
 * until mute() is called: after that nothing more reaches the listener, even values already on
 * their way.
 */
public final class AsyncEventListener implements ValueConsumer {
    public final Executor executor;
    public final ValueConsumer listener;
    public volatile boolean closed = false;

    public AsyncEventListener(Executor executor, ValueConsumer listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void accept(Object value, DataException error) {
        executor.execute(new BackgroundTask2(this, value, error, 1));
    }

    public void mute() {
        closed = true;
    }
}
