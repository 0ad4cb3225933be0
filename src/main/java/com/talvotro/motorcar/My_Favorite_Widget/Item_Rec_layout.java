/*
 * Percent relative layout that always measures with EXACTLY specs. It can divide the offered width
 * (mode 1) or the offered height (mode 2) by an integer ratio.
 */
package com.talvotro.motorcar.My_Favorite_Widget;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

public class Item_Rec_layout extends PercentRelativeLayout {
    private int ratioMode = 0;
    private int ratio;

    public Item_Rec_layout(Context context) {
        super(context);
    }

    public Item_Rec_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Item_Rec_layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the size part of each spec is kept. The incoming mode is replaced by EXACTLY below,
        // so an AT_MOST limit is taken as the final size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Integer division: an offered width of 1080 with ratio 3 in mode 1 gives 360. Any mode
        // other than 1 or 2 leaves both sizes as offered. In modes 1 and 2 the ratio must be
        // nonzero, or the division throws ArithmeticException.
        if (ratioMode == 1)
            width = width / ratio;
        else if (ratioMode == 2)
            height = height / ratio;

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setRatio(int ratio, int ratioMode) {
        this.ratio = ratio;
        this.ratioMode = ratioMode;
    }
}
