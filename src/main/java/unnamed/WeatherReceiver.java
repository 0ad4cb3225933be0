/*
 * Handles the weather widget's local broadcasts for one WeatherWidgetFragment, and the mode fixed
 * at construction picks which one. In mode 0 the intent's content is ignored; the cached
 * temperature and symbol for the current hour come from "Weather_forecast" and go to the fragment.
 * In any other mode a colour change in edit mode either recolours the temperature at once or is
 * left as a flag for the fragment.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The weather widget's two local receivers. Mode 0 listens for "Weather_Update" from
 * Weather_Service and shows the current hour of the stored forecast again; mode 1 listens for
 * "Color_Update" in edit mode and recolours the temperature text.
 */
public final class WeatherReceiver extends BroadcastReceiver {

    /**
     * The fragment whose views, preferences and flags every broadcast reads and writes; the
     * receiver keeps no state of its own.
     */
    public final WeatherWidgetFragment owner;
    /**
     * 0 takes the weather branch; every other value takes the colour branch.
     */
    public final int mode;

    public WeatherReceiver(WeatherWidgetFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WeatherWidgetFragment fragment = owner;
        if (mode == 0) {
            // "update", "none" and "error" all end here: the stored forecast is read again for
            // the current hour, which also schedules the next refresh in 15 minutes. After an
            // error the hours of an older forecast still show, or 0 degrees when there are none.
            if (fragment.temperatureView == null || fragment.weatherIcon == null || fragment.hostActivity == null) {
                return;
            }
            // Keys are "T" or "S" plus the hour exactly as hourFormat prints it; a key never
            // written reads as 0.
            String hour = fragment.hourFormat.format(System.currentTimeMillis());
            SharedPreferences forecast = fragment.hostActivity.getSharedPreferences("Weather_forecast", Context.MODE_PRIVATE);
            int temperature = forecast.getInt("T" + hour, 0);
            int symbol = forecast.getInt("S" + hour, 0);
            // Any unit string other than exactly "CELSIUS" is shown converted by toFahrenheit.
            String text = fragment.unit.equals("CELSIUS")
                    ? String.valueOf(temperature)
                    : String.valueOf(WeatherWidgetFragment.toFahrenheit(temperature));
            // The delay in milliseconds: 1000 * 60 * 15 = 900000.
            fragment.updateWeather(text, symbol, 1000 * 60 * 15);
            return;
        }
        // Only the colour branch reads extras, so a null intent is dropped here and nowhere
        // earlier.
        if (intent == null) {
            return;
        }
        String action = intent.getStringExtra("action");
        String tip = intent.getStringExtra("tip");
        // Leaving edit mode ends this receiver; it is registered again on the next start in edit
        // mode.
        if ("exit_edit_mode".equals(action)) {
            fragment.broadcastHub().unregister(fragment.colorReceiver);
        } else if ("color_name".equals(tip)) {
            // The temperature is coloured like the widget's values ("color_name"). While the
            // fragment is paused only the flag is set; onResume then reads the colour from
            // "widget_pref".
            if (fragment.resumed) {
                if (fragment.temperatureView != null) {
                    // A missing "color" extra gives 0, which as an ARGB colour is fully
                    // transparent.
                    fragment.temperatureView.setTextColor(intent.getIntExtra("color", 0));
                }
            } else {
                fragment.colorChanged = true;
            }
        }
    }
}
