/*
 * Single-method callback; each implementer decides what to do once scrolling ends.
 */
package unnamed;

/** Told by a ScrollSettleListener when a list has stopped after a scroll. */
public interface ScrollSettleTarget {
    void onScrollSettled();
}
