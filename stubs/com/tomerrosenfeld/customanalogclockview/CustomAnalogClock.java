package com.tomerrosenfeld.customanalogclockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import unnamed.ClockHandsDrawer;

/**
 * Stand-in for the CustomAnalogClock view of com.tomerrosenfeld.customanalogclockview (the library
 * is not served here), written from the program's callers: a dial drawable with hour and minute
 * hand drawables, drawn for a given time or, with auto update on, for the current time. The hands
 * are drawn by the program's own ClockHandsDrawer.
 */
public class CustomAnalogClock extends View {
    /**
     * Hour mode of the dial, read by ClockHandsDrawer; 0 is the 12 hour dial this view draws.
     */
    public static int z = 0;

    private Drawable face;
    private ClockHandsDrawer hands;
    private Calendar calendar = Calendar.getInstance();
    private boolean autoUpdate;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Redraws with the current time every second while auto update is on. */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            setTime(Calendar.getInstance());
            if (autoUpdate) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CustomAnalogClock(Context context) {
        super(context);
    }

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAnalogClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the dial and the hour and minute hands from drawable resources, then redraws.
     */
    public void a(int faceRes, int hourRes, int minuteRes, Context context) {
        face = context.getDrawable(faceRes);
        hands = new ClockHandsDrawer(context.getDrawable(hourRes), context.getDrawable(minuteRes));
        invalidate();
    }

    /** Shows the given time. */
    public void setTime(Calendar time) {
        calendar = time;
        invalidate();
    }

    /** With true the clock follows the current time, ticking once a second while attached. */
    public void setAutoUpdate(boolean update) {
        autoUpdate = update;
        handler.removeCallbacks(ticker);
        if (update && isAttachedToWindow()) {
            ticker.run();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoUpdate) {
            handler.removeCallbacks(ticker);
            ticker.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (face == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        // The dial keeps its aspect ratio and fills the smaller side of the view; the hands get
        // the same scale so they keep their length relative to the dial.
        float scale = 1f;
        int faceWidth = face.getIntrinsicWidth();
        int faceHeight = face.getIntrinsicHeight();
        if (faceWidth > 0 && faceHeight > 0) {
            scale = Math.min((float) width / faceWidth, (float) height / faceHeight);
        } else {
            faceWidth = width;
            faceHeight = height;
        }
        int halfWidth = (int) (faceWidth * scale) / 2;
        int halfHeight = (int) (faceHeight * scale) / 2;
        face.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        face.draw(canvas);
        if (hands != null) {
            hands.scale = scale;
            hands.drawHands(canvas, centerX, centerY, calendar, true);
        }
    }
}
