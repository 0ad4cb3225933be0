/*
 * Calls target.onScrollSettled() once each time a RecyclerView comes to rest after actually
 * moving. onScrolled marks movement on any nonzero delta, and a state change to 0 (idle) fires the
 * target and clears the mark.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollSettleListener extends RecyclerViewScrollListener {
    public final ScrollSettleTarget target;
    public boolean scrolled;

    public ScrollSettleListener(ScrollSettleTarget target) {
        this.target = target;
        this.scrolled = false;
    }

    @Override
    public final void onStateChanged(RecyclerView recyclerView, int i) {
        if (i == 0 && this.scrolled) {
            this.scrolled = false;
            this.target.onScrollSettled();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // RecyclerView can report zero deltas after a layout, and these must not count as
        // movement.
        if (i != 0 || i2 != 0) {
            this.scrolled = true;
        }
    }
}
