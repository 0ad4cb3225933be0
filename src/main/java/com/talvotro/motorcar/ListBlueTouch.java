/*
 * Measures like a plain ListView unless expanded. setExpanded stores the flag and requests a new
 * layout, so the next measure uses the full row height. Setting the public field directly changes
 * nothing until something else triggers a layout.
 */
package com.talvotro.motorcar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of paired Bluetooth devices in the automation settings. It sits inside a scrolling
 * screen, so when expanded it measures itself tall enough for all its rows and lets the screen
 * do the scrolling, instead of showing one row in a scroll box of its own.
 */
public class ListBlueTouch extends ListView {
    public boolean expanded = false;

    public ListBlueTouch(Context context) {
        super(context);
    }

    public ListBlueTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListBlueTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest size a measure spec can carry, in AT_MOST mode: the list reports the
            // full height of its rows.
            int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, fullHeight);
            // The parent next measures from the layout params, so writing the full height there is
            // what makes it keep the whole list instead of clipping it.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
