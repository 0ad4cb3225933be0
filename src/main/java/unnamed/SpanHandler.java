/*
 * Receives each emoji span during a text scan, can stop the scan early, and afterwards hands back
 * what it built.
 */
package unnamed;

/**
 * Called for each emoji found while scanning text; getResult gives what the scan built (null when
 * nothing was found).
 */
public interface SpanHandler {
    /** Handles the emoji span at start..end of text; returns false to stop the scan. */
    boolean applySpanText(CharSequence text, int start, int end, EmojiSpanInfo span);

    Object getResult();
}
