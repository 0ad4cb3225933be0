/*
 * Image view that can pad itself equally on all four sides by a fraction of its shorter measured
 * side, applied just before each measure pass. The fraction is set through setMyCoaff and defaults
 * to 0, which leaves any existing padding as it is.
 */
package com.talvotro.motorcar.LogotipWidget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ImageLogotip extends AppCompatImageView {

    private double paddingRatio = 0;

    public ImageLogotip(Context context) {
        super(context);
    }

    public ImageLogotip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLogotip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes read here come from the previous measure pass, because super.onMeasure runs
        // only afterwards; on the first pass both are 0, so the padding is 0. Example: a 200x100
        // view with ratio 0.1 picks the height, giving 10px on every side.
        if (paddingRatio != 0) {
            int with = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            int myPadding;
            if (with > height) {
                myPadding = (int) (height * paddingRatio);
                this.setPadding(myPadding, myPadding, myPadding, myPadding);
            } else {
                myPadding = (int) (with * paddingRatio);
                this.setPadding(myPadding, myPadding, myPadding, myPadding);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMyCoaff(double myCoaff) {
        this.paddingRatio = myCoaff;
    }
}
