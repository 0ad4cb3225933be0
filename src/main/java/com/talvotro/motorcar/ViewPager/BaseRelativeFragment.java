/*
 * A PercentRelativeLayout view, not a fragment: its constructors forward to the superclass, and
 * its touch-dispatch and measure overrides only delegate.
 */
package com.talvotro.motorcar.ViewPager;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseRelativeFragment extends PercentRelativeLayout {

    public BaseRelativeFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseRelativeFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRelativeFragment(Context context) {
        super(context);
    }

    /**
     * Returns the superclass result, so whether a touch is consumed depends only on normal
     * dispatch to the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        super.onMeasure(wms, hms);
    }
}
