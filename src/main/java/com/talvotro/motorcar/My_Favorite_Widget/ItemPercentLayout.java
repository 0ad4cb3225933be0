/*
 * Percent relative layout that measures once normally, derives a new size from its ratio pair, and
 * measures again with both specs fixed as EXACTLY. The ratio pair defaults to 1:1 and is changed
 * with setRatio.
 */
package com.talvotro.motorcar.My_Favorite_Widget;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

public class ItemPercentLayout extends PercentRelativeLayout {
    private int ratioWidth = 1;
    private int ratioHeight = 1;

    public ItemPercentLayout(Context context) {
        super(context);
    }

    public ItemPercentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemPercentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int with = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        // Example with the default 1:1 and a first-pass size of 300x200: myHeight = 200 and
        // myWidth = 300. Since 300 > 200, myWidth becomes 200, and both specs passed below are
        // exactly 200.
        int myHeight = (int) ((float) height * ratioWidth / ratioHeight);
        int myWidth = (int) ((float) with / ratioWidth / ratioHeight);
        if (with > myHeight) {
            myWidth = (int) ((float) myHeight / ratioWidth / ratioHeight);

        } else {
            myHeight = (int) ((float) myWidth * ratioWidth / ratioHeight);
        }

        // This second measure call replaces the result of the first one, which served only to
        // obtain the sizes used above.
        super.onMeasure(MeasureSpec.makeMeasureSpec(myHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.EXACTLY));
    }

    /**
     * New values apply at the next measure pass. Nothing here requests a layout.
     */
    public void setRatio(int ratioWidth, int ratioHeight) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }
}
