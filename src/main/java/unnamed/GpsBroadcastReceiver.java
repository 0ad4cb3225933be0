/*
 * Copies the fields carried by map broadcasts into the fragment and schedules the fragment's
 * update task; the camera itself is moved by updateTask on the fragment's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.talvotro.motorcar.MyMethods;

/**
 * Local broadcasts for the Google map widget (GoogleMapFragment). Kind 0 listens to "day_night"
 * (sent when the sun rises or sets) and restyles the map when it follows the time of day
 * (selected_maps_mode 0). Kind 1 listens to "BROADCAST_GPS_Update" from MyService and makes the
 * map follow the car: the camera goes to the fix, turned to the heading, and zooms out as the
 * speed rises.
 */
public final class GpsBroadcastReceiver extends BroadcastReceiver {
    public final GoogleMapFragment fragment;
    public final int kind;

    public GpsBroadcastReceiver(GoogleMapFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleMapFragment fragment = this.fragment;
        // Broadcasts that arrive before the map is ready are dropped.
        if (fragment.googleMap == null || intent == null) return;
        if (kind == 0) {
            // nightMode is true while the day style is shown, and MyMethods.enabled in daylight,
            // so they differ only when the style no longer fits the time of day.
            if (context.getSharedPreferences("widget_pref", 0).getInt("selected_maps_mode", 0) == 0
                    && MyMethods.enabled != fragment.nightMode) {
                fragment.applyMapStyle();
            }
            return;
        }
        // Not while the desktop is being edited.
        if (MyMethods.isActive) return;
        // Missing extras default to 0, so a broadcast without "Lat" and "Lon" puts the stored
        // location at 0, 0.
        fragment.location.latitude = intent.getDoubleExtra("Lat", 0.0);
        fragment.location.longitude = intent.getDoubleExtra("Lon", 0.0);
        // The heading from "corner_this" is kept in pendingValue for the update task.
        fragment.pendingValue = intent.getFloatExtra("corner_this", 0.0f);
        double speedMs = intent.getDoubleExtra("SpeedMS", 0.0);
        // The faster the car, the more of the road ahead shows: zoom 18 when standing or crawling,
        // down to 14 above 28 m/s (about 100 km/h). The zoom moves half a level a fix towards it.
        double target = speedMs > 28.0 ? 14.0 : speedMs > 17.0 ? 15.0 : speedMs > 10.0 ? 16.0 : speedMs > 4.0 ? 17.0 : 18.0;
        // At zoom 18 and 20 m/s the target is 15, so zoom goes 17.5, 17, 16.5, 16, 15.5, 15 over
        // six fixes; max and min stop it from overshooting the target. The bounds are strict, so
        // exactly 28 m/s targets 15.
        if (fragment.zoom > target) {
            fragment.zoom = Math.max(target, fragment.zoom - 0.5);
        } else if (fragment.zoom < target) {
            fragment.zoom = Math.min(target, fragment.zoom + 0.5);
        }
        // lastUpdate is wall-clock time, but the touch check below compares against
        // SystemClock.uptimeMillis, so MiscUtils.lastTimestamp has to come from that uptime clock.
        fragment.lastUpdate = System.currentTimeMillis();
        // The camera stays where the user left it for 6 s after the last touch of the map.
        if (MiscUtils.lastTimestamp + 6000L < SystemClock.uptimeMillis()) {
            // Removing the pending task before posting keeps at most one update queued when fixes
            // arrive quickly.
            fragment.handler.removeCallbacks(fragment.updateTask);
            fragment.handler.post(fragment.updateTask);
        }
    }
}
