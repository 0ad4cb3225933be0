/*
 * A LinearLayoutManager that keeps an owner and an orientation value. E0 builds an op from the
 * RecyclerView's context, sets its a to the requested position and hands it to F0. H0 fills both
 * slots of the given array with one size from owner.o0, width or height as orientation selects.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PreviewLayoutManager extends LinearLayoutManager {

    public final bm1 owner;
    public final int orientation;

    /**
     * layout goes to the superclass; target is stored as orientation and is not passed on.
     */
    public PreviewLayoutManager(bm1 context, int layout, int target) {
        super(layout);
        this.owner = context;
        this.orientation = target;
    }

    @Override
    public void E0(RecyclerView recyclerView, int position) {
        fe1 controller = new op(recyclerView.getContext());
        controller.a = position;
        F0(controller);
    }

    @Override
    public void H0(k92 state, int[] arrayOfInt) {
        // 0 is the horizontal orientation
        final boolean horizontal = orientation == 0;
        final View visibleView = owner.o0;
        // With orientation 0 both slots get o0's width, for example 1080 and 1080. Any other value
        // gives its height in both slots.
        if (horizontal) {
            int width = visibleView.getWidth();

            arrayOfInt[0] = width;
            arrayOfInt[1] = owner.o0.getWidth();

        } else {
            int height = visibleView.getHeight();
            arrayOfInt[0] = height;
            arrayOfInt[1] = owner.o0.getHeight();
        }
    }
}
