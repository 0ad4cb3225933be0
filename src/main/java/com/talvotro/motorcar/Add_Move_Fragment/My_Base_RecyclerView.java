/*
 * RecyclerView whose touch handling follows shared static flags. It takes every gesture away from
 * its children while TouchState.interceptRecyclerTouch is set. It also keeps the public static
 * isDragging in step with the touch stream, which other code can read. The remaining overrides
 * only log or pass straight through to the superclass.
 */
package com.talvotro.motorcar.Add_Move_Fragment;

import android.content.Context;
import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class My_Base_RecyclerView extends RecyclerView
{
    /**
     * Static, so one value is shared by every instance. It is changed only by ACTION_UP and
     * ACTION_MOVE; other actions, such as ACTION_CANCEL, leave it as it was.
     */
    public static boolean isDragging = false;

    public My_Base_RecyclerView(Context context)
    {
        super(context);
    }

    public My_Base_RecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public My_Base_RecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e)
    {
        if (TouchState.interceptRecyclerTouch)
        {
            // Returning true here makes this list handle the whole gesture itself instead of its
            // item views.
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void setChildDrawingOrderCallback(RecyclerView.ChildDrawingOrderCallback childDrawingOrderCallback)
    {
        super.setChildDrawingOrderCallback(childDrawingOrderCallback);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime)
    {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener)
    {
        super.addOnItemTouchListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e)
    {
        Log.i("My_Base_RecyclerView", "dispatchTouchEvent ");
        // The flag is updated before the superclass dispatch, so listeners that run during this
        // event already see the new value.
        switch (e.getAction())
        {
            case MotionEvent.ACTION_UP:
                isDragging=false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!TouchState.dragSuppressed)
                {
                    isDragging=true;
                }
                else
                {
                    isDragging=false;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        Log.i("My_Base_RecyclerView", "onTouchEvent ");
        return super.onTouchEvent(e);
    }
}
