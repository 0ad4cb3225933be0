/*
 * Scroll listener that mirrors RecyclerView scroll states into the shared static
 * Custom_Pager.isScrolling flag: idle (0) clears it, dragging (1) sets it, and other states leave
 * it alone. Any kind other than 0 also gives the list a software layer while idle and removes the
 * layer while dragging.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.ViewPager.Custom_Pager;

public final class PagerScrollListener extends RecyclerViewScrollListener {
    /**
     * Kind 0 only updates the flag; kind 1 and every other value behave the same.
     */
    public final int kind;

    public PagerScrollListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onStateChanged(RecyclerView recyclerView, int i) {
        switch (this.kind) {
            case 0:
                if (i == 0) {
                    Custom_Pager.isScrolling = false;
                    return;
                } else if (i == 1) {
                    Custom_Pager.isScrolling = true;
                    return;
                } else {
                    return;
                }
            case 1:
                if (i == 0) {
                    // Layer type 1 is the software layer, set once the list is idle.
                    recyclerView.setLayerType(1, null);
                    Custom_Pager.isScrolling = false;
                    return;
                } else if (i == 1) {
                    // Layer type 0 removes the layer for the drag.
                    recyclerView.setLayerType(0, null);
                    Custom_Pager.isScrolling = true;
                    return;
                } else {
                    // A settling list (state 2) leaves isScrolling as it was, so it stays true
                    // from the drag until idle.
                    return;
                }
            default:
                if (i == 0) {
                    recyclerView.setLayerType(1, null);
                    Custom_Pager.isScrolling = false;
                    return;
                } else if (i == 1) {
                    recyclerView.setLayerType(0, null);
                    Custom_Pager.isScrolling = true;
                    return;
                } else {
                    return;
                }
        }
    }
}
