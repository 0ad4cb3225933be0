/*
 * Subclasses FrameLayout without changing its behaviour. Each constructor forwards to the matching
 * FrameLayout constructor, and the measure, child-measure and layout overrides only call the
 * superclass.
 */
package com.talvotro.motorcar.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BaseFrameLayout extends FrameLayout {

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BaseFrameLayout(Context context) {
        super(context);

    }

    /**
     * Passes the parent's measure specs through unchanged, so the measured size is whatever
     * FrameLayout computes for its children.
     */
    @Override
    protected void onMeasure(int wms, int hms) {

        super.onMeasure(wms, hms);


    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


    }
}
