/*
 * A percent-based RelativeLayout that can block touches to its children, driven by the app-wide
 * MyMethods.isActive flag.
 */
package com.talvotro.motorcar.SupportClass;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talvotro.motorcar.MyMethods;

public class BottonFrame extends PercentRelativeLayout {

    public long lastTime;

    public BottonFrame(Context context) {
        super(context);
    }

    public BottonFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottonFrame(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    /**
     * Checked on every touch event. While the flag is true the frame takes the events itself, and
     * children get a cancel for any gesture already under way.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return MyMethods.isActive; // Когда флаг установлен, ловим все касания и не пускаем их к детям
    }

}
