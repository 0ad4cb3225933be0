/*
 * ContentObserver that, on every change, asks its clock view to work out its time format again; it
 * does not look at which setting changed.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.talvotro.screensaver.CustomDigitalClock;
import com.talvotro.screensaver.CustomDigitalHour;

/**
 * Watches the system settings for a screensaver clock view and makes the view pick its time
 * format again (12 or 24 hours) when any setting changes. A view without a format of its own
 * (the minutes) is left as it is. Changes are delivered on the main thread.
 */
public class SettingsObserver extends ContentObserver {
    public final TextView clockView;

    public SettingsObserver(TextView clockView) {
        // A main-looper Handler makes onChange run on the main thread, where Android views must be
        // touched.
        super(new Handler(Looper.getMainLooper()));
        this.clockView = clockView;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Any other TextView falls through both checks and is left alone.
        if (clockView instanceof CustomDigitalClock) {
            ((CustomDigitalClock) clockView).updateFormat();
        } else if (clockView instanceof CustomDigitalHour) {
            ((CustomDigitalHour) clockView).updateFormat();
        }
    }
}
