/*
 * Draws and handles a SeekBar turned on its side by swapping width and height when measuring and
 * sizing, rotating the canvas, and mapping touch Y to progress with the top as maximum.
 */
package com.talvotro.motorcar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs) { super(context, attrs); }

	@Override
	public final void onDraw(Canvas c) {
		// Draw the horizontal bar rotated to a vertical orientation
		c.rotate(-90F);
		c.translate(-getHeight(), 0F);

		super.onDraw(c);
	}

	@Override
	public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) { super.onSizeChanged(h, w, oldh, oldw); }

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				// Example: max 15, height 300, touch at y 100 gives 15 - (100*15/300) = 10, while
				// y 0 gives 15.
				setProgress(getMax() - (int) (event.getY() * getMax() / getHeight()));
				super.onSizeChanged(getHeight(), getWidth(), 0, 0);
			break;

			default:
		}
		return true;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Rerunning size handling with the sides swapped makes the thumb redraw at the new
		// progress.
		super.onSizeChanged(getHeight(), getWidth(), 0, 0);
	}
}
