/*
 * PercentFrameLayout subclass that adds nothing of its own: each constructor forwards its context,
 * attributes and default style to the matching superclass constructor, so percentage-based child
 * sizing is inherited unchanged.
 */
package com.talvotro.motorcar.ViewPager;

import android.content.Context;
import android.support.percent.PercentFrameLayout;
import android.util.AttributeSet;

public class BasePercentFrameLayout extends PercentFrameLayout {

    public BasePercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePercentFrameLayout(Context context) {
        super(context);
    }

}
