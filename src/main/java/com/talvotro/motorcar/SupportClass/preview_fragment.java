/*
 * A ConstraintLayout whose onTouchEvent consumes every event that reaches it, so touches not taken
 * by a child stop here.
 */
package com.talvotro.motorcar.SupportClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class preview_fragment extends ConstraintLayout {
    //remove touch on panel preview
    public preview_fragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
