package com.talvotro.motorcar.Add_Move_Fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FrameFragment extends FrameLayout
{
    // y coord in this View's context where last touch happened
    private float lastY;
    // x coord in this View's context where last touch happened
    private float lastX;

    public FrameFragment(Context context)
    {
        super(context);
    }

    public FrameFragment(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FrameFragment(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Records the position for every event that passes through, even when the gesture is taken
     * over. Once it is taken over, Android stops calling this method for that gesture. getXY then
     * keeps the point where the takeover began.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // remember where the touch happened so getXY() can report it
        lastX = ev.getX();
        lastY = ev.getY();
        if (TouchState.interceptFrameTouch)
        {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent)
    {
        return super.dispatchTouchEvent(motionEvent);
    }
    public float[] getXY()
    {
        // Returns a new array in this view's coordinates, ordered x then y.
        return new float[]{lastX, lastY};
    }
}
