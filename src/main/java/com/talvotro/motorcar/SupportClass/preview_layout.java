/*
 * A ConstraintLayout that intercepts every touch event, so its children never receive touches and
 * the events go to this layout's own onTouchEvent.
 */
package com.talvotro.motorcar.SupportClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class preview_layout extends ConstraintLayout {
    //remove touch on panel preview
    public preview_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
