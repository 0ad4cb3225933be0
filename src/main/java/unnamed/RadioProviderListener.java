/*
 * Each check change maps the button id to a provider name and writes it at once with apply, so the
 * choice persists without waiting for the screen to close.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.settings.Setting_Navigation;

/**
 * The location provider choice of Setting_Navigation (group 1): stores "yandex", "fused" or
 * "system" as location_provider, which MyService reads each time it (re)starts tracking.
 */
public final class RadioProviderListener implements RadioGroup.OnCheckedChangeListener {
    public final Setting_Navigation activity;
    /** Which radio group of the screen this listens to; 1 is the location provider group. */
    public final int group;
    public final SharedPreferences prefs;

    public RadioProviderListener(Setting_Navigation activity, int group, SharedPreferences prefs) {
        this.activity = activity;
        this.group = group;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        String provider;
        if (checkedId == R.id.radio_yandex) {
            provider = "yandex";
        } else if (checkedId == R.id.radio_fused) {
            provider = "fused";
        } else {
            // Any id other than the first two falls back to system, so an unexpected id still
            // stores a usable value.
            provider = "system";
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the UI thread does not block.
        prefs.edit().putString("location_provider", provider).apply();
    }
}
