/*
 * RecyclerView that, once given a nonzero ratio through setMyCoaff, sets uniform padding to that
 * ratio times its shorter side before measuring. A ratio of 0, the default, keeps whatever padding
 * the view already has.
 */
package com.talvotro.motorcar.My_Favorite_Widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class FavoriteRecLayout extends RecyclerView{

    private double paddingRatio = 0;

    public FavoriteRecLayout(Context context) {
        super(context);
    }

    public FavoriteRecLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteRecLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width and height read here are the last measured values, since super.onMeasure is
        // called below. So the padding lags one pass behind and is 0 on the first one. Example:
        // 100x400 with ratio 0.05 takes the width, giving (int) 5.0 = 5px padding.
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
