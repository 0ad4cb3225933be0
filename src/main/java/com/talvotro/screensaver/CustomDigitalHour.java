/*
 * A text view for the hour alone, whose pattern follows the system 12/24-hour setting. On each
 * attach it registers its observer on the system settings URI with descendants included, rebuilds
 * the pattern, and creates a fresh Handler and a ticker built with 15 and this view, running it
 * once at once. Detaching unregisters the same observer and sets detached.
 */
package com.talvotro.screensaver;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

import unnamed.DispatchRunnable3;
import unnamed.SettingsObserver;

public class CustomDigitalHour extends AppCompatTextView {

    public Calendar calendar;
    public String format;
    public final SettingsObserver observer;
    public boolean detached = false;
    public static final int mode = 0;

    public Handler handler;

    public DispatchRunnable3 ticker;

    public CustomDigitalHour(Context context, AttributeSet attrs) {
        super(context, attrs);

        context.getResources();

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        // Final and created once, so every attach and detach registers and unregisters this same
        // instance.
        observer = new SettingsObserver(this);

        updateFormat();
    }

    private boolean get24HourMode() {
        return DateFormat.is24HourFormat(getContext());
    }

    /**
     * Runs in the constructor and on every attach, so a setting changed while detached is picked
     * up. k gives the 24-hour hour unpadded, while hh pads the 12-hour hour to two digits.
     */
    public final void updateFormat() {
        if (get24HourMode()) {
            format = "k";
        } else {
            format =  "hh";
        }
    }

    @Override
    public final void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        getContext().getContentResolver().registerContentObserver(
             Settings.System.CONTENT_URI, true, observer);
        updateFormat();
        // Created on the UI thread during attach, so it is bound to the main looper.
        handler = new Handler();
        ticker = new DispatchRunnable3(15, this);
        ticker.run();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(observer);
        detached = true;
    }
}
