/*
 * A one-shot handoff: deliver stores the answer and releases the latch, and await blocks until
 * then or until the timeout.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * Waits for what a measurement request answers with: the packed bytes of an event, or the list of
 * matching conditional user properties (null when nothing came back).
 */
public final class ResultHolder2 {
    private final CountDownLatch done = new CountDownLatch(1);
    private Object result;

    public void deliver(Object result) {
        // result is written before countDown, which makes it visible to a thread returning from
        // await.
        this.result = result;
        done.countDown();
    }

    /** The answer, waiting at most timeoutMillis; null when it did not come in time. */
    public Object await(long timeoutMillis) throws InterruptedException {
        // Whether the wait timed out is not checked. result is simply read, and it is still null
        // if nothing was delivered.
        done.await(timeoutMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        return result;
    }
}
