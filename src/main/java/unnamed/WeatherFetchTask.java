/*
 * Runs entirely on the service's executor. It tries the first forecast source and falls back to
 * the second when element 0 of the first result is null. It then reports the outcome.
 * fetchInProgress is cleared only after both attempts, so it stays true for the whole fetch.
 */
package unnamed;

import android.content.Context;

import com.talvotro.motorcar.weather_widget.Weather_Service;

/**
 * One forecast fetch of Weather_Service, run on its executor. It asks met.no first and, when that
 * gives nothing, OpenWeatherMap; either one stores its hours in the "Weather_forecast"
 * preferences. It then clears the service's fetchInProgress and broadcasts "Weather_Update" with
 * "action" "update", or "error" when neither service answered.
 */
public final class WeatherFetchTask implements Runnable {

    public final Weather_Service service;
    public final Context context;
    public final LocalBroadcaster broadcaster;
    public final double latitude;
    public final double longitude;

    public WeatherFetchTask(Weather_Service service, Context context, LocalBroadcaster broadcaster,
                            double latitude, double longitude) {
        this.service = service;
        this.context = context;
        this.broadcaster = broadcaster;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        String[] current = Weather_Service.fetchMetForecast(service, latitude, longitude);
        // Element 0 of the returned array is the success test: null means this source gave
        // nothing.
        if (current[0] == null) {
            current = Weather_Service.fetchOpenWeatherForecast(service, latitude, longitude);
        }
        service.fetchInProgress = false;
        // The action reflects the last source tried, so success from either source gives update.
        String action = current[0] != null ? "update" : "error";
        // As in onStartCommand, the service stops itself when no receiver takes the broadcast.
        if (!broadcaster.sendBroadcast(ColorPrefsHelper.createUpdateIntent("Weather_Update", "action", action))) {
            service.stopSelf();
        }
    }
}
