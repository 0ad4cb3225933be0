/*
 * Text view that shows the current date and refreshes itself once per second while attached to a
 * window. The date pattern follows the system's 24-hour setting and is chosen at construction, on
 * each attach, and whenever a system setting changes. Attaching starts a self-rescheduling tick on
 * a Handler. Detaching sets a flag that makes the next tick return without posting another, and
 * unregisters the observer.
 */
package com.talvotro.screensaver;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import java.util.Calendar;

public class CustomDigitalData extends AppCompatTextView {

// format strings
    String format;
    Calendar calendar;
    /**
     * true once the view has been detached from its window
     */
    private boolean detached = false;
    private Handler handler;
    private Runnable ticker;
    /**
     * Listener watching for settings changes
     */
    private SettingsObserver observer;

    public CustomDigitalData (Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize (Context context) {
        context.getResources();

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        // Created once per view and reused; it is registered only between attach and detach.
        observer = new SettingsObserver();

        updateFormat();
    }

    @Override
    protected void onAttachedToWindow () {
        detached = false;
        super.onAttachedToWindow();
        // monitor changes in settings
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, observer);
        updateFormat();
        handler = new Handler();
        // requests a tick on the next hard-second boundary
        ticker = new Runnable() {

            public void run () {
                // Ends the chain: once detached, this tick neither updates the text nor posts
                // another.
                if (detached) return;

                calendar.setTimeInMillis(System.currentTimeMillis());
                CustomDigitalData.this.setText(
                        DateFormat.format(format, calendar));
                invalidate();

                long now = SystemClock.uptimeMillis();
                // Rounds up to the next whole second of uptime. For example, now 12345 gives 12345
                // + (1000 - 345) = 13000, and now 13000 gives 14000, so the next tick is always
                // later than now.
                long next = now + (1000 - now % 1000);
                handler.postAtTime(ticker, next);
            }
        };
        // Runs the first tick at once, so the text is set without waiting for a second boundary.
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();
        detached = true;
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

    private boolean get24HourMode () {
        return DateFormat.is24HourFormat(getContext());
    }

    /**
     * The 24-hour mode puts the weekday first and the 12-hour mode puts the month first. Neither
     * pattern holds a time, so the hour setting only changes the order.
     */
    private void updateFormat () {
        if (get24HourMode()) {
            format = "EEEE, d MMM";
        } else {
            format = "MMM d, EEEE";
        }
    }

    private class SettingsObserver extends ContentObserver {
        public SettingsObserver () {
            super(new Handler());
        }

        @Override
        public void onChange (boolean selfChange) {
            updateFormat();
        }
    }
}
