/*
 * Subclasses PercentRelativeLayout with only the two constructors that take XML attributes, both
 * passing straight to the superclass.
 */
package com.talvotro.motorcar.ThemeCreate;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

public class Create_Sistem_Widget extends PercentRelativeLayout {

    public Create_Sistem_Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Create_Sistem_Widget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
