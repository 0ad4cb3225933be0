/*
 * Lets touches through to its children unchanged while noting them: with the screensaver flag set
 * it stores the current uptime in the static lastTouchTime, shared by all instances, and while
 * ActionType.running is true it sets SaveLoad_Service.clicked.
 */
package com.talvotro.motorcar;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ActionType;

public class SpeedBaseLayout extends ConstraintLayout {
	
	public boolean screensaverEnabled = false;
	public static long lastTouchTime;

	public SpeedBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.i("return_application324", "onInterceptTouchEvent");
		if (screensaverEnabled) lastTouchTime = SystemClock.uptimeMillis();

		if (ActionType.running) {
		Log.i("return_application324", "onInterceptTouchEvent click_cl");
			SaveLoad_Service.clicked = true;
		}

		// Deferring to super keeps the event with the children.
		return super.onInterceptTouchEvent(ev);
	}

	public void setScreensaver(boolean state) { screensaverEnabled = state; }
}
