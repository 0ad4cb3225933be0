/*
 * Robolectric tests of the clock screensaver that build real activities and advance their main
 * looper. They check that a speed broadcast reaches the clock's label, that the settings switch
 * stores its state in the "Setting" preferences, and that the desktop launches the clock once
 * screen_time minutes pass without a touch. That last test shares state with the app through those
 * preferences and the static SpeedBaseLayout.lastTouchTime.
 */
package com.talvotro.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talvotro.motorcar.SpeedBaseLayout;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.WallpaperHostShadow;
import com.talvotro.motorcar.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.LocalBroadcaster;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class ClockTest {

    @Test
    public void clockScreenShowsTheSpeedThatMyServiceBroadcasts() {
        // setup() runs create through resume, so anything the activity registers in those
        // callbacks exists before the broadcast goes out.
        Clock_Activity clock = Robolectric.buildActivity(Clock_Activity.class).setup().get();
        LocalBroadcaster.getInstance(clock).sendBroadcast(new Intent("BROADCAST_GPS_Update").putExtra("Speed", 42));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("42", ((TextView) clock.findViewById(R.id.speed_tv)).getText().toString());
    }

    @Test
    public void settingsSwitchStoresWhetherTheSpeedShows() {
        Setting_Clock settings = Robolectric.buildActivity(Setting_Clock.class).setup().get();
        SwitchCompat speed = settings.findViewById(R.id.switch_speed);
        speed.setChecked(true);
        speed.setChecked(false);
        // With a default of true, only a stored false passes, and a missing key fails.
        assertFalse(settings.getSharedPreferences("Setting", Context.MODE_PRIVATE).getBoolean("Speed", true));
    }

    @Test
    public void desktopOpensTheClockAfterTheSetMinutesWithoutATouch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE)
                .edit().putInt("screen_time", 2).commit();
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        // Resetting the static touch time makes the idle count start now, not at a time left by
        // another test.
        SpeedBaseLayout.lastTouchTime = SystemClock.uptimeMillis();

        // 2 minutes is 120 s: 119 s stays under it, and 2 more make 121 s, past it.
        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertFalse(startedClock(desktop));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(startedClock(desktop));
    }

    /**
     * getNextStartedActivity removes what it returns, so each call drains the queue and sees only
     * launches made since the previous call.
     */
    private static boolean startedClock(Speed_Activity desktop) {
        Intent next;
        while ((next = shadowOf(desktop).getNextStartedActivity()) != null) {
            if (Clock_Activity.class.getName().equals(next.getComponent().getClassName())) return true;
        }
        return false;
    }
}
