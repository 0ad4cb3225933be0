/*
 * A percent-based relative layout that can pad itself evenly on all four sides by a fraction of
 * its shorter side, set through setMyCoaff. With the default ratio of 0 it adds no padding of its
 * own.
 */
package com.talvotro.motorcar.weather_widget;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

public class Weather_Base_Layout extends PercentRelativeLayout {

	private double paddingRatio = 0;

	public Weather_Base_Layout(Context context) {
		super(context);
	}

	public Weather_Base_Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Weather_Base_Layout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The measured size read here is the one from the previous pass, because super.onMeasure
		// runs afterwards, so on the first pass both are 0 and so is the padding. Example: 400 by
		// 300 with ratio 0.1 gives (int)(300 * 0.1) = 30 on each side.
		if (paddingRatio != 0) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			int padding = width > height ? (int)(height * paddingRatio) : (int)(width * paddingRatio);
			setPadding(padding, padding, padding, padding);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The new ratio is used from the next measure pass; this setter does not request a layout
	 * itself.
	 */
	public void setMyCoaff(double paddingRatio) {
		this.paddingRatio = paddingRatio;
	}
}
