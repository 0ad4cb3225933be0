/*
 * A FrameLayout that pads itself equally on every side by a fraction of its shorter measured side,
 * set through setMyCoaff; a fraction of zero leaves the padding as it is.
 */
package com.talvotro.motorcar.SistemWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FrameForSistem extends FrameLayout {
    private double coefficient = 0.0;

    public FrameForSistem(Context context) {
        super(context);
    }

    public FrameForSistem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameForSistem(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The size read here comes from the previous measure pass, because super.onMeasure runs
        // afterwards. For example, 400 by 300 with 0.1 gives 30 pixels of padding.
        if (coefficient != 0) {

            int mWidthView = getMeasuredWidth();
            int mHeightView = getMeasuredHeight();
            int pad;

            if (mWidthView > mHeightView) {
                pad = (int) (mHeightView * coefficient);
            } else {
                pad = (int) (mWidthView * coefficient);
            }

            setPadding(pad, pad, pad, pad);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMyCoaff(double coaff) {
        this.coefficient = coaff;
    }
}
