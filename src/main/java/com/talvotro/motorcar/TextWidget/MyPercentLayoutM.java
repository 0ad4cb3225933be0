/*
 * Pads this percent-based relative layout equally on all four sides by a fraction of its smaller
 * side. The fraction is set through setMyCoaff; while it is 0 the padding is left as it is.
 */
package com.talvotro.motorcar.TextWidget;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

public  class MyPercentLayoutM extends PercentRelativeLayout {
    public MyPercentLayoutM(Context context) {
        super(context);
    }

    public MyPercentLayoutM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPercentLayoutM(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    private double coefficient = 0;



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured width and height still hold the previous pass's result here, so the padding
        // follows the last measured size and is 0 before the first measure. Example: 400 by 200
        // with coefficient 0.1 gives 20 px on every side.
        if(coefficient != 0){
            int h = getMeasuredWidth();
            int hh = getMeasuredHeight();
            int diss = 0;
            // padding is a share of the smaller side
            if(h>hh){
                diss = (int) (hh*coefficient);
            }else{
                diss = (int) (h*coefficient);
            }
            setPadding(diss,diss,diss,diss);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMyCoaff(double coafff){
        this.coefficient = coafff;
    }


}
