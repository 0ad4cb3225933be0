/*
 * Scales each visible child of a linear list by its distance from the list's centre, so the middle
 * item is full size and items shrink towards the edges. Each scroll method first lets the
 * superclass move the views and then rescales them. Scaling runs only when the layout's
 * orientation matches that scroll direction. Horizontal scrolling can be switched off through the
 * shared TouchState.scrollLocked flag. setZoomFactor rescales at once using the same horizontal
 * measures.
 */
package com.talvotro.motorcar.Add_Move_Fragment;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class CenterZoomLayoutManager extends LinearLayoutManager
{
    // how much the items shrink at the edge of the focus area
    private float zoomFactor = 0.3f;
    /**
     * Share of half the list's height or width over which the scale falls from 1 to its minimum. A
     * child whose centre is farther from the middle than this stays at the minimum.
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
    public boolean canScrollHorizontally()
    {
        // The shared static flag is read on every call, so setting TouchState.scrollLocked
        // anywhere blocks horizontal scrolling in every instance until it is cleared.
        return !TouchState.scrollLocked;
    }

    @Override
    public int scrollVerticallyBy(final int dx, final RecyclerView.Recycler recycler, final RecyclerView.State state)
    {
        // Returns 0 without calling the superclass unless the orientation is 1 (vertical).
        if (getOrientation() == 1)
        {
            // Scaling runs after the superclass scroll so it uses the children's new positions.
            int scrolled = super.scrollVerticallyBy(dx, recycler, state);

            final float midpoint = getHeight() / 2.f;
            final float d0 = focusRatio * midpoint;
            final float minScale = 1.0f - zoomFactor;

            for (int i = 0; i < getChildCount(); i++)
            {
                final View child = getChildAt(i);
                final float childMidpoint =
                    (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f;
                final float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
                // Linear drop from 1 at the centre to minScale at d0. With height 1000 and
                // zoomFactor 0.3: midpoint 500, d0 450, minScale 0.7. A child centred at 275 has d
                // 225, so scale 225*(-0.3)/450+1 = 0.85.
                final float scale = (d - 0f) * (minScale - 1.0f) / (d0 - 0f) + 1.0f;
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        }
        return 0;
    }

    @Override
    public int scrollHorizontallyBy(final int dy, final RecyclerView.Recycler recycler, final RecyclerView.State state)
    {
        int scrolled = 0;
        // Orientation 0 is horizontal; in any other orientation nothing scrolls and 0 is returned.
        if (getOrientation() == 0)
        {
            scrolled = super.scrollHorizontallyBy(dy, recycler, state);
            final float midpoint = getWidth() / 2.f;
            final float d0 = focusRatio * midpoint;
            final float minScale = 1.0f - zoomFactor;

            for (int i = 0; i < getChildCount(); i++)
            {
                final View child = getChildAt(i);
                final float childMidpoint =
                    (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
                final float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
                // Same interpolation as the vertical case, measured along the width. A child
                // centred exactly in the middle gets 1, and one 450 or more pixels away on a
                // 1000-wide list gets 0.7.
                final float scale = (d - 0f) * (minScale - 1.0f) / (d0 - 0f) + 1.0f;

                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }

        return scrolled;
    }

    /**
     * Rescales the current children at once, using the same width and left/right edges as scrollHorizontallyBy, so a
     * new factor shows without waiting for a scroll.
     */
    public void setZoomFactor(float zoomFactor)
    {
        this.zoomFactor = zoomFactor;
        final float midpoint = getWidth() / 2.f;
        final float d0 = focusRatio * midpoint;
        final float minScale = 1.0f - this.zoomFactor;

        for (int i = 0; i < getChildCount(); i++)
        {
            final View child = getChildAt(i);
            final float childMidpoint =
                (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
            final float d = Math.min(d0, Math.abs(midpoint - childMidpoint));
            // With a factor of 0, minScale is 1 and every child ends at full size; a factor above
            // 1 gives a negative minimum scale at the edges.
            final float scale = (d - 0f) * (minScale - 1.0f) / (d0 - 0f) + 1.0f;

            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
