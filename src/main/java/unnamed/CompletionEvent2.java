/*
 * A mutable record of one attempt's state. The flags are volatile, so a change made on one thread
 * is seen by threads that read them afterwards.
 */
package unnamed;

/**
 * One attempt of a call that may be retried or hedged (RequestState). attempt counts from 0;
 * overLimit is set when the attempt's buffered messages went over the retry buffer limit, which
 * rules out retrying it; closed when the attempt has ended or lost to another.
 */
public final class CompletionEvent2 {
    public final int attempt;
    public volatile boolean overLimit;
    public volatile boolean closed;

    public CompletionEvent2(int attempt) {
        this.attempt = attempt;
    }
}
