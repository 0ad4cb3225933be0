/*
 * Relays broadcasts to a NaviMapFragment's map, with the behaviour fixed by the kind given at
 * construction. Kind 0 sets night mode from the day flag in MyMethods, and any other kind passes
 * the carried position and speed to updateRoute.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvotro.motorcar.MyMethods;

/**
 * Local broadcasts for the Yandex map widget (NaviMapFragment). Kind 0 listens to "day_night"
 * (sent when the sun rises or sets) and switches the map's night mode when the widget follows
 * the time of day (selected_maps_mode 0). Kind 1 listens to "yandex_service_update" from
 * navi_yandex_service and redraws the route for the position it carries (-1 values: route
 * changed or ended, redraw without moving the camera).
 */
public final class MapBroadcastReceiver extends BroadcastReceiver {
    public final NaviMapFragment fragment;
    public final int kind;

    public MapBroadcastReceiver(NaviMapFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives while the fragment has no map is dropped, not queued.
        if (fragment.map == null) return;
        switch (kind) {
            case 0:
                // Preference mode 0 is Context.MODE_PRIVATE, and a missing selected_maps_mode also
                // reads as 0, so by default the map follows the time of day.
                if (context.getSharedPreferences("widget_pref", 0).getInt("selected_maps_mode", 0) == 0) {
                    // MyMethods.enabled is true in daylight.
                    fragment.map.setNightModeEnabled(!MyMethods.enabled);
                }
                return;
            default:
                // A missing extra falls back to -1.0, the same value a sender uses for a route
                // change, so an intent without a position redraws without moving the camera.
                double lat = intent.getDoubleExtra("lat", -1.0);
                double lon = intent.getDoubleExtra("lon", -1.0);
                double speed = intent.getDoubleExtra("speedMS", -1.0);
                fragment.updateRoute(lat, lon, speed);
        }
    }
}
