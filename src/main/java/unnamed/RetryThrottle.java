/*
 * Limits retries with a shared atomic token count. The constructor scales its float arguments by
 * 1000 into whole thousandths and fills the bucket. onQualifiedFailure then removes tokens with a
 * lock-free compare-and-set loop, so several threads can report failures at once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Token bucket that stops retries when too many calls fail. Counts are kept in thousandths:
 * tokenCount starts at maxTokens, each qualified failure takes 1000, each success gives back
 * tokenRatio; retrying is allowed while more than half of maxTokens is left.
 */
public final class RetryThrottle {
    public final int maxTokens;
    public final int tokenRatio;
    public final int threshold;
    public final AtomicInteger tokenCount = new AtomicInteger();

    /** Example: 10 tokens and ratio 0.1 give maxTokens 10000, tokenRatio 100, threshold 5000. */
    public RetryThrottle(float maxTokens, float tokenRatio) {
        // The cast truncates toward zero, so any fraction below a thousandth of a token is
        // dropped.
        this.tokenRatio = (int) (tokenRatio * 1000);
        this.maxTokens = (int) (maxTokens * 1000);
        // Integer halving: 10000 gives 5000, and an odd 10001 also gives 5000.
        this.threshold = this.maxTokens / 2;
        tokenCount.set(this.maxTokens);
    }

    /** Takes 1000 tokens (not below 0); returns whether retrying is still allowed. */
    public boolean onQualifiedFailure() {
        while (true) {
            int current = tokenCount.get();
            // An empty bucket refuses without writing, so the count never goes below zero.
            if (current == 0) {
                return false;
            }
            int decremented = Math.max(current - 1000, 0);
            // If another thread changed the count since the read, the loop rereads and tries
            // again; for example, from 5500 a failure leaves 4500, which is not above 5000, so
            // retrying stops.
            if (tokenCount.compareAndSet(current, decremented)) {
                return decremented > threshold;
            }
        }
    }
}
