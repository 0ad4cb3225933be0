package com.talvotro.motorcar.Add_Move_Fragment;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * Scales each child by its distance from the middle, so the item nearest the centre shows at full
 * size.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager
{
    // how much the items shrink at the edge of the focus area
    private float zoomFactor = 0.3f;
    /**
     * Fraction of the half-size within which items are still shrinking; beyond it they stay at the
     * minimum scale.
     */
    private final float focusRatio=0.9f;

    public CenterZoomLayoutManager(Context context)
    {
        super(context);
    }

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean d()
    {
        // Returns false while TouchState.scrollLocked is set.
        return !TouchState.scrollLocked;
    }

    @Override
    public int b(final int dx, final RecyclerView.Recycler recycler, final RecyclerView.State state)
    {
        // Returns 0 without calling the superclass unless f() is 1.
        if (f() == 1)
        {
            int scrolled = super.b(dx, recycler, state);

            final float midpoint = A() / 2.f;
            final float d0 = focusRatio * midpoint;
            final float minScale = 1.0f - zoomFactor;

            for (int i = 0; i < w(); i++)
            {
                final View child = i(i);
                final float childMidpoint =
                    (k(child) + i(child)) / 2.0f;
                final float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
                // Linear from 1 at the midpoint down to 1 - zoomFactor at d0. Example: zoomFactor
                // 0.3 and midpoint 500 give d0 = 450. A child 225 away gets 0.85, and one 450 or
                // more away gets 0.7.
                final float scale = (d - 0f) * (minScale - 1.0f) / (d0 - 0f) + 1.0f;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        }
        return 0;
    }

    @Override
    public int a(final int dy, final RecyclerView.Recycler recycler, final RecyclerView.State state)
    {
        int scrolled = 0;
        if (f() == 0)
        {
            scrolled = super.a(dy, recycler, state);
            final float midpoint = z() / 2.f;
            final float d0 = focusRatio * midpoint;
            final float minScale = 1.0f - zoomFactor;

            for (int i = 0; i < w(); i++)
            {
                final View child = i(i);
                final float childMidpoint =
                    (j(child) + h(child)) / 2.0f;
                final float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
                final float scale = (d - 0f) * (minScale - 1.0f) / (d0 - 0f) + 1.0f;

                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }

        return scrolled;
    }

    /**
     * Rescales the current children at once, using the same z(), j() and h() measures as a(), so a
     * new factor shows without waiting for a scroll.
     */
    public void setZoomFactor(float zoomFactor)
    {
        this.zoomFactor = zoomFactor;
        final float midpoint = z() / 2.f;
        final float d0 = focusRatio * midpoint;
        final float minScale = 1.0f - this.zoomFactor;

        for (int i = 0; i < w(); i++)
        {
            final View child = i(i);
            final float childMidpoint =
                (j(child) + h(child)) / 2.0f;
            final float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
            final float scale = (d - 0f) * (minScale - 1.0f) / (d0 - 0f) + 1.0f;

            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
