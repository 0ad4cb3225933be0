/*
 * Subclasses PercentRelativeLayout without adding behaviour: each of its three constructors passes
 * straight to the superclass, so children are laid out as in the base layout.
 */
package com.talvotro.motorcar.ThemeCreate;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

public class Weather extends PercentRelativeLayout {

    public Weather(Context context) {
        super(context);
    }

    public Weather(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Weather(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
