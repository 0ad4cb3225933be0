/*
 * A TextView that shows the current hours and minutes and rewrites itself once a second while
 * attached to a window. An observer on all system settings recomputes the 12- or 24-hour pattern,
 * and the next tick uses the new pattern. Attaching registers the observer and starts a fresh
 * ticker. Detaching unregisters the observer and sets a flag that makes the pending tick return
 * without posting again.
 */
package com.talvotro.motorcar;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDigitalClock extends TextView {

    Calendar calendar;
    private ClockSettingsObserver settingsObserver;
    String format;
    private boolean detached = false;
    private Handler handler;
    private Runnable ticker;

    public CustomDigitalClock(Context context) {
        super(context);
        init(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        Log.i("Clock", "CustomDigitalClock");
    }

    private void init(Context context) {

        context.getResources();
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        settingsObserver = new ClockSettingsObserver();
        updateFormat();
    }

    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                settingsObserver);
        updateFormat();
        handler = new Handler();

        ticker = new Runnable() {
            @Override
            public void run() {
                Log.i("Clock", "mTicker");
                // This check ends the loop after detach, because the tick that is already posted
                // returns without rescheduling.
                if (detached) {
                    return;
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                setText(DateFormat.format(format, calendar));
                invalidate();
                long now = SystemClock.uptimeMillis();
                // This aligns the next tick to the next whole second of uptime, so next is always
                // later than now. For example, now 12345 gives 12345 + 655 = 13000, and now 13000
                // gives 14000.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(ticker, next);
            }
        };
        // The first tick runs at once so the time appears without waiting up to a second.
        ticker.run();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        Log.i("Clock", "onDetachedFromWindow");
    }

    private boolean get24HourMode() {
        return android.text.format.DateFormat.is24HourFormat(getContext());
    }

    private void updateFormat() {
        if (get24HourMode()) {
            format = "k:mm";
        } else {
            // This is a 12-hour pattern with no am/pm marker.
            format = "h:mm";
        }
    }

    private class ClockSettingsObserver extends ContentObserver {

        public ClockSettingsObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateFormat();
        }
    }

}
