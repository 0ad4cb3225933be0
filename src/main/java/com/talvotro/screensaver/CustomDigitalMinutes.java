/*
 * A text view for two-digit minutes, with the fixed pattern mm because minutes do not depend on
 * the 12/24-hour setting. Each attach registers its observer on the system settings URI, creates a
 * fresh Handler and a ticker built with 16 and this view, and runs the ticker once at once.
 * Detaching unregisters the observer and sets detached.
 */
package com.talvotro.screensaver;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

import unnamed.DispatchRunnable3;
import unnamed.SettingsObserver;

public class CustomDigitalMinutes extends AppCompatTextView {
    public Calendar calendar;
    public String format;
    public final SettingsObserver observer;
    public boolean detached = false;

    public Handler handler;
    public DispatchRunnable3 ticker;

    public CustomDigitalMinutes(Context context, AttributeSet attrs) {
        super(context, attrs);

        context.getResources();

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        // Final and created once, so every attach and detach pairs on the same instance.
        observer = new SettingsObserver(this);

        format = "mm";
    }

    @Override
    public final void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        getContext().getContentResolver().registerContentObserver(
             Settings.System.CONTENT_URI, true, observer);
        // Created on the UI thread during attach, so it is bound to the main looper.
        handler = new Handler();
        ticker = new DispatchRunnable3(16, this);
        ticker.run();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(observer);
        detached = true;
    }
}
