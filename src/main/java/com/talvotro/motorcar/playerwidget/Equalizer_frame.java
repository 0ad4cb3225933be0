/*
 * Frame layout that, once given a nonzero ratio through setMyCoaff, pads itself before measuring.
 * The base padding is the ratio times the shorter side, and the top and bottom get three times
 * that amount.
 */
package com.talvotro.motorcar.PlayerWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Equalizer_frame  extends FrameLayout {
    private double paddingRatio = 0;

    public Equalizer_frame(Context context) {
        super(context);
    }

    public Equalizer_frame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Equalizer_frame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes read here are from the previous measure pass, because super.onMeasure comes
        // after, so the first pass yields no padding.
        if (paddingRatio != 0) {
            int with = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            int myPadding;
            if (with > height) {
                myPadding = (int) (height * paddingRatio);
                // Example: 300x200 with ratio 0.05 uses the height, giving base 10. That sets 10px
                // left and right and 30px top and bottom.
                this.setPadding(myPadding, myPadding * 3, myPadding, myPadding * 3);
            } else {
                myPadding = (int) (with * paddingRatio);
                this.setPadding(myPadding, myPadding * 3, myPadding, myPadding * 3);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMyCoaff(double myCoaff) {
        this.paddingRatio = myCoaff;
    }
}
