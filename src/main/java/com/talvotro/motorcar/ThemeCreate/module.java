/*
 * A FrameLayout with nothing added. The two-argument constructor is the one used when a layout
 * inflates it from XML, so removing it breaks inflation of these widget layouts.
 */
package com.talvotro.motorcar.ThemeCreate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root view of a widget layout that TextWidget and Favorite inflate and add as their
 * match_parent child; written from those callers, which only cast to it and add it as a view.
 */
public class module extends FrameLayout {

    public module(Context context) {
        super(context);
    }

    public module(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
