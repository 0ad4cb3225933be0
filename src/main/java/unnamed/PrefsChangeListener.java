/*
 * A preference listener that holds the accessibility service. When either gesture key changes, it
 * rereads both settings and removes the edge zones, adding them back only when all conditions
 * hold.
 */
package unnamed;

import android.content.SharedPreferences;

import com.talvotro.motorcar.SupportClass.MyAccessibilityService;

/**
 * Follows the gesture settings in "widget_pref" for the running accessibility service: when
 * "gestures_enabled" or "a11y_gesture_consent" changes, the edge zones are added or removed at
 * once (they exist only while both are on).
 */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MyAccessibilityService service;

    public PrefsChangeListener(MyAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (!"gestures_enabled".equals(key) && !"a11y_gesture_consent".equals(key)) {
            return;
        }
        // Both keys are reread, not only the changed one, so the service's flags always match the
        // stored pair. Gestures default to on and consent defaults to off.
        service.gesturesEnabled = prefs.getBoolean("gestures_enabled", true);
        service.gestureConsent = prefs.getBoolean("a11y_gesture_consent", false);
        // The zones are always removed first and added back only when every check passes, so
        // switching either setting off leaves them removed.
        service.removeGestureViews();
        // The zones need the window manager of a connected service.
        if (MyAccessibilityService.running && service.windowManager != null
                && service.gesturesEnabled && service.gestureConsent) {
            service.addGestureViews();
        }
    }
}
