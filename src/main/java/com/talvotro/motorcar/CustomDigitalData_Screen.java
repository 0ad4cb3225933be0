/*
 * A TextView that shows the weekday name with the full day and month, refreshed once a second
 * while attached to a window. With the system on 24-hour time the pattern is "EEEE, d MMMM", which
 * puts the weekday first. Otherwise it is "MMMM d, EEEE", with month and day first and the weekday
 * last. A settings observer recomputes the pattern on any system settings change, and each tick
 * formats with whichever pattern is current.
 */
package com.talvotro.motorcar;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDigitalData_Screen extends TextView {

    Calendar calendar;
    private ScreenSettingsObserver settingsObserver;
    String format;
    private boolean detached = false;
    private Handler handler;
    private Runnable ticker;

    public CustomDigitalData_Screen(Context context) {
        super(context);
        init(context);
    }

    public CustomDigitalData_Screen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        context.getResources();
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        settingsObserver = new ScreenSettingsObserver();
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
                if (detached) {
                    return;
                }

                calendar.setTimeInMillis(System.currentTimeMillis());

                setText(DateFormat.format(format, calendar));
                invalidate();
                long now = SystemClock.uptimeMillis();
                // This rounds up to the next full second of uptime, for example now 7250 gives
                // 7250 + 750 = 8000.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(ticker, next);
            }
        };
        // The text is shown immediately instead of waiting up to a second for the first tick.
        ticker.run();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // Settings callbacks stop once the view leaves the window, and the detached flag stops the
        // tick loop.
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
    }

    private boolean get24HourMode() {
        return android.text.format.DateFormat.is24HourFormat(getContext());
    }

    private void updateFormat() {
        if (get24HourMode()) {
            format = "EEEE, d MMMM";
        } else {
            format = "MMMM d, EEEE";
        }
    }

    private class ScreenSettingsObserver extends ContentObserver {

        public ScreenSettingsObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateFormat();
        }
    }

}
